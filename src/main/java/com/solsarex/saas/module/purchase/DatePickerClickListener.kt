/*
 * Opens a date picker seeded with tv_date's current text, then writes the picked date string back
 * into that TextView.
 */
package com.solsarex.saas.module.purchase

import android.view.View
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.OnDateSetListener

internal class DatePickerClickListener(private val activity: PurchaseOrderActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        DatePickerDialogUtils.show(activity, object : OnDateSetListener() {
            override fun onDateSet(date: String) {
                // The view is looked up again when the date arrives.
                val tv_date = activity.findViewById<View>(R.id.tv_date) as TextView
                tv_date.text = date
            }
        }, (activity.findViewById<View>(R.id.tv_date) as TextView).text.toString())
    }
}
