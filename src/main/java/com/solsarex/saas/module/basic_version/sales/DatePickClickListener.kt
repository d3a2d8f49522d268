/*
 * Opens a date dialog seeded with the current text of the activity's tv_date view and, once the
 * user confirms, writes the returned date string back into that same view.
 */
package com.solsarex.saas.module.basic_version.sales

import android.view.View
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.util.DateSelectUtils2

class DatePickClickListener(private val activity: SalesOrderAddActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {

        // A new helper is built on each click, so the text of tv_date is the only state kept
        // between picks.
        DateSelectUtils2(activity, booleanArrayOf(true, true, true, false, false, false), "yyyy-MM-dd")
            .showDateDialog(
                activity.findViewById<TextView>(R.id.tv_date).text.toString(),
                object : DateSelectUtils2.Listener {
                    override fun onConfirm(date: String?) {
                        activity.findViewById<TextView>(R.id.tv_date).text = date
                    }
                },
            )

    }
}
