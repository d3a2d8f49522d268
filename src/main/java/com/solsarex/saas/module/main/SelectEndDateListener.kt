/*
 * Switches the date dialog to editing the end date. It sets customerDateIndex to 1, gives tvEnd
 * the highlight background, stroke and text colors and tvStart the plain ones, then moves the
 * picker to the date in the end label. A tap while the end date is already active changes nothing.
 */
package com.solsarex.saas.module.main

import android.view.View

import androidx.core.content.ContextCompat

import com.solsarex.saas.R
import com.solsarex.saas.util.TimeUtil

/**
 * DataCenterManageFragment
 * 选择结束时间
 */
internal class SelectEndDateListener(private val state: CustomerDateDialogState) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (state.customerDateIndex != 1) {
            state.customerDateIndex = 1
            // context!! throws if the fragment is detached while the dialog is still open.
            state.tvStart?.setRvBackgroundColor(ContextCompat.getColor(state.fragment.context!!, R.color.color_F9FAFB))
            state.tvStart?.setRvStrokeColor(ContextCompat.getColor(state.fragment.context!!, R.color.color_F9FAFB))
            state.tvStart?.setTextColor(ContextCompat.getColor(state.fragment.context!!, R.color.color_6B7280))

            state.tvEnd?.setRvBackgroundColor(ContextCompat.getColor(state.fragment.context!!, R.color.color_FFEEEE))
            state.tvEnd?.setRvStrokeColor(ContextCompat.getColor(state.fragment.context!!, R.color.color_F40C0C))
            state.tvEnd?.setTextColor(ContextCompat.getColor(state.fragment.context!!, R.color.color_F40C0C))

            // The label text is converted by TimeUtil.convertTime2 before it is parsed into the
            // Calendar the picker shows.
            state.fragment.mPickView.setDate(com.dralelin.cancertool.Util.TimeUtil.str2Calendar(TimeUtil.convertTime2(state.tvEnd?.text.toString())))
        }
    }
}
