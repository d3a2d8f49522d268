/*
 * Receives a picked date string and writes it into tv_date_input, reaching the view through the
 * click listener's activity.
 */
package com.solsarex.saas.module.purchase

import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.util.OnDateSetListener

class DateInputListener(private val parent: DateInputClickListener) : OnDateSetListener() {
    override fun onDateSet(date:String) {
        val dateView = parent.activity.findViewById<TextView>(R.id.tv_date_input)
        dateView.text = date
    }
}
