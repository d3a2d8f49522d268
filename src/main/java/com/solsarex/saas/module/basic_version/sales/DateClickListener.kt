/*
 * Opens a date picker seeded from the tv_date2 text and writes the confirmed date back into that
 * view.
 */
package com.solsarex.saas.module.basic_version.sales

import android.view.View
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.util.DateSelectUtils2

/**
 * 日期点击事件
 */
internal class DateClickListener(private val activity: SalesDetailBasicActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The flag array and the format string are passed to DateSelectUtils2, and the current
        // text of tv_date2 becomes the dialog's starting value.
        DateSelectUtils2(activity, booleanArrayOf(true,true,true,false,false,false),
            "yyyy-MM-dd").showDateDialog(activity.findViewById<TextView>(R.id.tv_date2).text.toString(), object : DateSelectUtils2.Listener {
            override fun onConfirm(date: String?) {
                // The confirmed date is nullable and is assigned as it is.
                activity.findViewById<TextView>(R.id.tv_date2).text = date
            }
        })
    }
}
