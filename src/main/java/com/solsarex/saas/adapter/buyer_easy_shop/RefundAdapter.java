/*
 * Binds an order's refund records: the note as the title, with create_time split at a space into
 * its two parts.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.OrderDetailEntity;

import java.util.List;

public class RefundAdapter extends BaseQuickAdapter<OrderDetailEntity.DataBean.ReturnInfoBean.ListBean, BaseViewHolder> {
    public RefundAdapter(List<OrderDetailEntity.DataBean.ReturnInfoBean.ListBean> list) {
        super(R.layout.item_refund, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderDetailEntity.DataBean.ReturnInfoBean.ListBean item) {
        // create_time must contain a space. A value "D T" puts T in tv_item_time and D in
        // tv_commodity_full_money. With no space, split[1] throws ArrayIndexOutOfBoundsException.
        String[] split = item.getCreate_time().split(" ");
        baseViewHolder.setText(R.id.tv_item_title, item.getNote())
                .setText(R.id.tv_item_time, split[1])
                .setText(R.id.tv_commodity_full_money, split[0]);

    }
}
