/*
 * Makes the end field the one being edited. It gives the end field the highlight colours and the
 * start field the neutral ones, then moves the wheel to the end field's date so that scrolling
 * edits that field.
 */
package com.solsarex.saas.module.main

import android.view.View
import androidx.core.content.ContextCompat
import com.solsarex.saas.R
import com.solsarex.saas.util.TimeUtil

internal class ProductDateEndClickListener(private val parent: ProductDateLayoutListener): View.OnClickListener {
    override fun onClick(view: View?) {
        // Clicking the field that is already active does nothing, so the wheel keeps its position.
        if (parent.mCustomerDateIndex.element != 1) {
            parent.mCustomerDateIndex.element = 1
            val start = parent.mTvStart.element
            val end = parent.mTvEnd.element
            // Each context!! throws if the fragment is no longer attached when the field is
            // clicked.
            start?.setRvBackgroundColor(ContextCompat.getColor(parent.fragment.context!!, R.color.color_F9FAFB))
            start?.setRvStrokeColor(ContextCompat.getColor(parent.fragment.context!!, R.color.color_F9FAFB))
            start?.setTextColor(ContextCompat.getColor(parent.fragment.context!!, R.color.color_6B7280))
            end?.setRvBackgroundColor(ContextCompat.getColor(parent.fragment.context!!, R.color.color_FFEEEE))
            end?.setRvStrokeColor(ContextCompat.getColor(parent.fragment.context!!, R.color.color_F40C0C))
            end?.setTextColor(ContextCompat.getColor(parent.fragment.context!!, R.color.color_F40C0C))
            parent.fragment.mPickView.setDate(com.dralelin.cancertool.Util.TimeUtil.str2Calendar(TimeUtil.convertTime2(end?.text.toString())))
        }
    }
}
