/*
 * Binds the rows of a paged store or address picker. Each row shows a name and a check icon, and
 * both the text colour and the icon follow the item's selected flag.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.GetAddressEntity;

import java.util.List;

public class StockStoreListAdapter extends BaseQuickAdapter<GetAddressEntity.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {

    public StockStoreListAdapter(List<GetAddressEntity.DataBean.ListBean> data) {
        super(R.layout.layout_item_stock_store, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GetAddressEntity.DataBean.ListBean item) {
        // Colour and icon read the same isSelected flag, so text and checkbox always agree on
        // whether the row is chosen.
        int color = ContextCompat.getColor(getContext(), item.isSelected() ? R.color.color_F40C0C : R.color.colorMainBody);
        Drawable drawable = ContextCompat.getDrawable(getContext(), item.isSelected() ? R.mipmap.ic_check_box_selected2 : R.mipmap.ic_check_box_unselected2);

        // Shows mention_name, and falls back to name when mention_name is null or empty.
        baseViewHolder.setText(R.id.tv_name, TextUtils.isEmpty(item.getMention_name()) ? item.getName() : item.getMention_name())
                .setTextColor(R.id.tv_name, color);
        baseViewHolder.setImageDrawable(R.id.iv_selected, drawable);

    }
}
