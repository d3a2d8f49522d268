/*
 * Shows a plain list of strings, one per item_text row, with no selection state or click handling
 * of its own.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;

import java.util.List;

public class ChooseBatchOwnerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ChooseBatchOwnerAdapter(List<String> data) {
        super(R.layout.item_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text, item);
    }
}
