/*
 * Opens a date picker preset to tv_date's current text and writes the chosen date string back into
 * tv_date. The listener holds no state besides the owning activity, and each click shows a new
 * picker.
 */
package com.solsarex.saas.module.source

import android.view.View
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.OnDateSetListener

internal class ProductEnterDetailDateClickListener(private val owner: ProductEnterDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 选择时间
        DatePickerDialogUtils.show(owner.activityFragmentManager, object :
                OnDateSetListener() {
            override fun onDateSet(date: String) {
                owner.findViewById<TextView>(R.id.tv_date).text = date
            }
        }, owner.findViewById<TextView>(R.id.tv_date).text.toString())
    }
}
