/*
 * Passes a tap on a child view of a car-code row to the presenter's deleteCarNumber. It gets the
 * customer id, the row position, the shared list, the adapter and both header labels to update.
 */
package com.solsarex.saas.module.sell

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.adapter.CarCodeSelectAdapter

class CarCodeItemChildClickListener(
        private val listTemp:MutableList<*>, private val adapter:CarCodeSelectAdapter , private val tvAdd:TextView , private val tvEdit:TextView , private val orderActivity:SalesOrderActivity):OnItemChildClickListener {
    /**
     * The adapter argument is unused; this.adapter from the constructor is passed instead.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        @Suppress("UNCHECKED_CAST")
        orderActivity.presenter.deleteCarNumber(orderActivity.customerId, position, listTemp as MutableList<String>, this.adapter, tvAdd, tvEdit)
    }
}
