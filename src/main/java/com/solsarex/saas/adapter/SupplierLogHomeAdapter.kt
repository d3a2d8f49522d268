/*
 * Binds each supplier's name, and its amount_topay inserted as-is after the balance label, in a
 * load-more list. Taps on the row's content view are routed to the adapter's item click listener.
 */
package com.solsarex.saas.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Supplier

class SupplierLogHomeAdapter(data: MutableList<Supplier>?) :
    BaseQuickAdapter<Supplier, BaseViewHolder>(R.layout.item_finance_supplier_home, data),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: Supplier) {
        helper.setText(R.id.tv_supplier_name, item.name)
            .setText(
                R.id.tv_payable_balance,
                String.format("应付余额： %s", item.amount_topay)
            )
        // The position is read when the tap happens, and the tap is ignored if no listener is set.
        helper.getView<View>(R.id.content).setOnClickListener {
            val onItemClickListener = getOnItemClickListener()
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, it, helper.layoutPosition)
            }
        }
    }
}
