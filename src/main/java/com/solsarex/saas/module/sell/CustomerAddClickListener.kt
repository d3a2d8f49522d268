/*
 * Tapping add hides the customer list and opens the customer-creation screen, prefilled with the
 * text now typed in the customer field.
 */
package com.solsarex.saas.module.sell

import android.view.View
import com.solsarex.saas.R
import com.solsarex.saas.module.basic.customer_new.CustomerAddActivity
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.CustomerListView

class CustomerAddClickListener(private val customerList:CustomerListView , private val orderActivity:SalesOrderActivity ):CustomerListView.OnAddClickListener{
    override fun OnAddClick() {
        customerList.visibility = View.GONE
        CustomerAddActivity.start(orderActivity.activity, orderActivity.findViewById<ClearEditText>(R.id.et_customer_value).text.toString())
    }
}
