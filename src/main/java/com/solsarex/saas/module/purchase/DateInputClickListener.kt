/*
 * Opens the date picker for the purchase order's date field. It seeds the picker with the field's
 * current text and hands it a DateInputListener that writes the chosen date back.
 */
package com.solsarex.saas.module.purchase

import android.view.View
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.util.DatePickerDialogUtils

class DateInputClickListener(val activity: PurchaseOrderDetailNewActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = DateInputListener(this)
        val dateView = activity.findViewById<TextView>(R.id.tv_date_input)
        val date = dateView.text.toString()
        DatePickerDialogUtils.show(activity,listener,date)
    }
}
