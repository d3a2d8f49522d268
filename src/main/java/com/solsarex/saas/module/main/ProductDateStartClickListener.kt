/*
 * Makes the start field the one being edited. It gives the start field the highlight colours and
 * the end field the neutral ones, then moves the wheel to the start field's date so that scrolling
 * edits that field.
 */
package com.solsarex.saas.module.main

import android.view.View
import androidx.core.content.ContextCompat
import com.solsarex.saas.R
import com.solsarex.saas.util.TimeUtil

internal class ProductDateStartClickListener(private val parent: ProductDateLayoutListener): View.OnClickListener {
    override fun onClick(view: View?) {
        // Clicking the field that is already active does nothing, so the wheel keeps its position.
        if (parent.mCustomerDateIndex.element != 0) {
            parent.mCustomerDateIndex.element = 0
            val start = parent.mTvStart.element
            val end = parent.mTvEnd.element
            start?.setRvBackgroundColor(ContextCompat.getColor(parent.fragment.context!!, R.color.color_FFEEEE))
            start?.setRvStrokeColor(ContextCompat.getColor(parent.fragment.context!!, R.color.color_F40C0C))
            start?.setTextColor(ContextCompat.getColor(parent.fragment.context!!, R.color.color_F40C0C))
            end?.setRvBackgroundColor(ContextCompat.getColor(parent.fragment.context!!, R.color.color_F9FAFB))
            end?.setRvStrokeColor(ContextCompat.getColor(parent.fragment.context!!, R.color.color_F9FAFB))
            end?.setTextColor(ContextCompat.getColor(parent.fragment.context!!, R.color.color_6B7280))
            // The field text goes through convertTime2 before str2Calendar, the same conversion
            // the confirm handler applies.
            parent.fragment.mPickView.setDate(com.dralelin.cancertool.Util.TimeUtil.str2Calendar(TimeUtil.convertTime2(start?.text.toString())))
        }
    }
}
