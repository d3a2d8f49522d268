/*
 * Binds each supplier-type list entry from SupplierTypeEvent into a row inflated from
 * item_supplier_type, showing only the entry's name.
 */
package com.solsarex.saas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.SupplierTypeEvent;

public class SupplierTypeAdapter extends BaseQuickAdapter<SupplierTypeEvent.DataBean.ListBean, BaseViewHolder> {

    public SupplierTypeAdapter() {
        super(R.layout.item_supplier_type);
    }

    /**
     * Runs for each row that gets bound; only tv_supplier_type is set, so the row shows nothing
     * but the name.
     */
    @Override protected void convert(BaseViewHolder helper, SupplierTypeEvent.DataBean.ListBean item) {
        helper.setText(R.id.tv_supplier_type, item.getName());
    }
}
