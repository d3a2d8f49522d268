/*
 * Shows only each supplier's name, in a single text view per row of a load-more list. No other
 * Supplier field is bound, and no listeners are attached here.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Supplier

class SupplierPopListAdapter(data: MutableList<Supplier>?) :
    BaseQuickAdapter<Supplier, BaseViewHolder>(R.layout.item_list_supplier, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: Supplier) {
        helper.getView<TextView>(R.id.tv_spiner_item).text = item.name
    }
}
