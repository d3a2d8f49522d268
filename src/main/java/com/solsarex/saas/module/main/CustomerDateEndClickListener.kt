/*
 * Switches the picker to editing the end date. It sets the shared index to 1, styles the end field
 * as selected and the start field as idle, then moves the wheel to the end field's date.
 */
package com.solsarex.saas.module.main

import android.view.View

import androidx.core.content.ContextCompat

import com.solsarex.saas.R
import com.solsarex.saas.util.TimeUtil

internal class CustomerDateEndClickListener(private val layout: CustomerDateCustomLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        // Tapping the end field again while it is already selected does nothing.
        if (layout.mCustomerDateIndex.element != 1) {
            layout.mCustomerDateIndex.element = 1
            layout.mTvStart.element?.run {
                // context!! throws if the fragment is detached when the field is tapped.
                setRvBackgroundColor(ContextCompat.getColor(this@CustomerDateEndClickListener.layout.fragment.context!!, R.color.color_F9FAFB))
                setRvStrokeColor(ContextCompat.getColor(this@CustomerDateEndClickListener.layout.fragment.context!!, R.color.color_F9FAFB))
                setTextColor(ContextCompat.getColor(this@CustomerDateEndClickListener.layout.fragment.context!!, R.color.color_6B7280))
            }
            layout.mTvEnd.element?.run {
                setRvBackgroundColor(ContextCompat.getColor(this@CustomerDateEndClickListener.layout.fragment.context!!, R.color.color_FFEEEE))
                setRvStrokeColor(ContextCompat.getColor(this@CustomerDateEndClickListener.layout.fragment.context!!, R.color.color_F40C0C))
                setTextColor(ContextCompat.getColor(this@CustomerDateEndClickListener.layout.fragment.context!!, R.color.color_F40C0C))
            }
            // The field text is parsed back through convertTime2 and str2Calendar, so the wheel
            // starts at the date currently shown.
            layout.fragment.mPickView?.setDate(com.dralelin.cancertool.Util.TimeUtil.str2Calendar(TimeUtil.convertTime2(layout.mTvEnd.element?.text.toString())))
        }
    }
}
