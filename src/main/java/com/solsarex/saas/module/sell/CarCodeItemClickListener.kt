/*
 * Picking a car-code row closes the selection dialog and copies that row's entry from the shared
 * list into the car-code field.
 */
package com.solsarex.saas.module.sell

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.orhanobut.dialogplus.DialogPlus
import com.solsarex.saas.R

class CarCodeItemClickListener (private val dialogCarCode:DialogPlus , private val listTemp:MutableList<*> , private val orderActivity:SalesOrderActivity):OnItemClickListener{
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        dialogCarCode.dismiss()
        val tvCarCodeValue = orderActivity.findViewById<TextView>(R.id.tv_car_code_value)
        // Indexing listTemp by the clicked position requires the list to keep the adapter's row
        // order.
        tvCarCodeValue.text = listTemp.get(position) as CharSequence?
    }
}
