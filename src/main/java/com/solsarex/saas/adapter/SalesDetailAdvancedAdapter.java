/*
 * Binds each OtherFee to an item_sales_detail_box row, showing its payment type name and its
 * amount with a 元 suffix. SalesDetailBoxAdapter fills the same row views, so a change to that
 * layout affects both adapters.
 */
package com.solsarex.saas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.log.OtherFee;

import java.util.List;

public class SalesDetailAdvancedAdapter extends BaseQuickAdapter<OtherFee, BaseViewHolder> {

    public SalesDetailAdvancedAdapter(List<OtherFee> list) {
        super(R.layout.item_sales_detail_box, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OtherFee item) {
        helper.setText(R.id.tv_directional_number, item.getPayment_type_name())
                .setText(R.id.tv_box_deposit, item.getAmount()+"元");
    }
}
