/*
 * Does the same for the start date: it sets the index to 0, highlights tvStart, returns tvEnd to
 * plain colors and sets the picker to the start label's date.
 */
package com.solsarex.saas.module.main

import android.view.View

import androidx.core.content.ContextCompat

import com.solsarex.saas.R
import com.solsarex.saas.util.TimeUtil

/**
 * DataCenterManageFragment
 * 选择开始时间
 */
internal class SelectStartDateListener(private val state: CustomerDateDialogState) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This guard skips restyling and leaves the picker where it is when the start field is
        // already active.
        if (state.customerDateIndex != 0) {
            state.customerDateIndex = 0
            state.tvStart?.setRvBackgroundColor(ContextCompat.getColor(state.fragment.context!!, R.color.color_FFEEEE))
            state.tvStart?.setRvStrokeColor(ContextCompat.getColor(state.fragment.context!!, R.color.color_F40C0C))
            state.tvStart?.setTextColor(ContextCompat.getColor(state.fragment.context!!, R.color.color_F40C0C))

            state.tvEnd?.setRvBackgroundColor(ContextCompat.getColor(state.fragment.context!!, R.color.color_F9FAFB))
            state.tvEnd?.setRvStrokeColor(ContextCompat.getColor(state.fragment.context!!, R.color.color_F9FAFB))
            state.tvEnd?.setTextColor(ContextCompat.getColor(state.fragment.context!!, R.color.color_6B7280))
            state.fragment.mPickView.setDate(com.dralelin.cancertool.Util.TimeUtil.str2Calendar(TimeUtil.convertTime2(state.tvStart?.text.toString())))
        }
    }
}
