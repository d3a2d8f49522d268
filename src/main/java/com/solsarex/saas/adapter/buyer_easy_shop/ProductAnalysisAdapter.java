/*
 * Shows a list of integers as colour blocks. Each value is set as the background colour of the
 * banner view in the banner row layout.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;

import java.util.List;

public class ProductAnalysisAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ProductAnalysisAdapter(List<Integer> data) {
        super(R.layout.item_rv_shop_banner_on_line, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer item) {
        baseViewHolder.setBackgroundColor(R.id.iv_banner, item);
    }
}
