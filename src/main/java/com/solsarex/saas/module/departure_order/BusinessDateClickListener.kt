/*
 * Opens a date picker seeded with the text currently shown in tv_business_date; the
 * BusinessDateSetListener it passes writes the picked date back to that same view.
 */
package com.solsarex.saas.module.departure_order

import android.view.View
import android.widget.TextView

import com.dralelin.cancertool.Util.DatePickerUtils
import com.solsarex.saas.R

class BusinessDateClickListener(val activity: DepartureOrderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        DatePickerUtils.initTime(activity.activityFragmentManager,
                BusinessDateSetListener(this),
                activity.findViewById<TextView>(R.id.tv_business_date).text.toString())
    }
}
