/*
 * Choosing a customer hides the list and stores its id and name on the activity. It writes the
 * name into the customer field, then refreshes car-code visibility and loads that customer's
 * credit data.
 */
package com.solsarex.saas.module.sell

import android.view.View
import com.solsarex.saas.R
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.CustomerListView

class CustomerItemClickListener(private val customerList:CustomerListView , private val orderActivity:SalesOrderActivity):CustomerListView.OnItemClickListener{
    override fun OnItemClick(custom: Custom?) {
        customerList.visibility = View.GONE
        // Marks a customer as chosen; EditTextClickListener reads this flag on the next tap.
        orderActivity.isCheck = true
        orderActivity.customerId = custom!!.getCustom_id()
        orderActivity.customerName = custom!!.getName()
        val etCustomValue = orderActivity.findViewById<ClearEditText>(R.id.et_customer_value)
        // Search stays off while the name is set from code, and is turned back on afterwards.
        orderActivity.onCustomSearchEnable = false
        etCustomValue.setText(orderActivity.customerName)
        etCustomValue.requestFocus()
        etCustomValue.setSelection(etCustomValue.length())
        orderActivity.onCustomSearchEnable = true
        orderActivity.freshCarCodeVisibility()
        orderActivity.getCustomCreditData()
    }
}
