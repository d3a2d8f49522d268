/*
 * Shows each supplier's name and phone in a load-more list row by chaining both setText calls on
 * the holder. Nullable data is handed straight to the base adapter.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Supplier

class SupplierSelectAdapter(data: MutableList<Supplier>?) :
    BaseQuickAdapter<Supplier, BaseViewHolder>(R.layout.item_lv_supplier_select, data),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: Supplier) {
        helper.setText(R.id.tv_supplier_select_name, item.name)
            .setText(R.id.tv_supplier_select_phone, item.phone)
    }
}
