/*
 * Binds each Box to an item_sales_detail_box row, showing its name and its count followed by 个.
 * SalesDetailAdvancedAdapter fills the same tv_directional_number and tv_box_deposit ids with fee
 * data.
 */
package com.solsarex.saas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Box;

import java.util.List;

public class SalesDetailBoxAdapter extends BaseQuickAdapter<Box, BaseViewHolder> {

    public SalesDetailBoxAdapter(List<Box> list) {
        super(R.layout.item_sales_detail_box, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Box item) {
        helper.setText(R.id.tv_directional_number, item.getName())
                .setText(R.id.tv_box_deposit, item.getCount()+"个");
    }
}
