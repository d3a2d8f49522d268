/*
 * Opens a date picker seeded with tv_date's current text and writes the picked date string back
 * into that same view.
 */
package com.solsarex.saas.module.purchase

import android.view.View
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.OnDateSetListener

class DateClickListener(private var activity: PurchaseOrderNewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = object : OnDateSetListener() {
            override fun onDateSet(date: String) {
                (activity.findViewById<TextView>(R.id.tv_date)).text = date
            }
        }
        // The current text is passed unchanged, so the picker gets whatever format tv_date holds.
        DatePickerDialogUtils.show(activity, listener, (activity.findViewById<TextView>(R.id.tv_date)).text.toString())
    }
}
