/*
 * Binds paged ad-banner rows: a Picasso image, the title, a validity range and an action label
 * chosen by the list type.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.ShopAdBannerListEntity;

import java.util.List;

public class ShopBannerOnLineAdapter extends BaseQuickAdapter<ShopAdBannerListEntity.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Fixed at construction. A type of 0 labels the action 发布 (publish) and any other value 下线
     * (take offline).
     */
    int type;

    public ShopBannerOnLineAdapter(List<ShopAdBannerListEntity.DataBean.ListBean> data, int type) {
        super(R.layout.item_rv_shop_banner_on_line, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShopAdBannerListEntity.DataBean.ListBean item) {

        ImageView imageView = baseViewHolder.getView(R.id.iv_banner);
        Picasso.with(getContext()).load(item.getImage_url())
                .into(imageView);
        // The validity text joins start_date and end_date with a hyphen after the 有效期: label.
        baseViewHolder.setText(R.id.tv_off_line, type == 0 ? "发布" : "下线")
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_sub_title, "有效期:" + item.getStart_date() + "-" + item.getEnd_date());

    }
}
