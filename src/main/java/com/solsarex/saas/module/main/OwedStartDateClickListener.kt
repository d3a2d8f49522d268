/*
 * Makes the start field the active one: sets the shared index to 0, highlights start, dims end and
 * moves the picker to the start field's date.
 */
package com.solsarex.saas.module.main

import android.view.View

import androidx.core.content.ContextCompat

import com.solsarex.saas.R
import com.solsarex.saas.util.TimeUtil

class OwedStartDateClickListener(private val parent: OwedDateLayoutListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The guard stops repeat clicks from restyling the fields or resetting the picker.
        if(parent.mCustomerDateIndex.element != 0){
            parent.mCustomerDateIndex.element = 0
            // context!! throws if the fragment is detached when clicked.
            parent.mTvStart.element?.setRvBackgroundColor(ContextCompat.getColor(parent.fragment.context!!,R.color.color_FFEEEE))
            parent.mTvStart.element?.setRvStrokeColor(ContextCompat.getColor(parent.fragment.context!!,R.color.color_F40C0C))
            parent.mTvStart.element?.setTextColor(ContextCompat.getColor(parent.fragment.context!!,R.color.color_F40C0C))
            parent.mTvEnd.element?.setRvBackgroundColor(ContextCompat.getColor(parent.fragment.context!!,R.color.color_F9FAFB))
            parent.mTvEnd.element?.setRvStrokeColor(ContextCompat.getColor(parent.fragment.context!!,R.color.color_F9FAFB))
            parent.mTvEnd.element?.setTextColor(ContextCompat.getColor(parent.fragment.context!!,R.color.color_6B7280))
            // The picker is set from the start field's current text, parsed through convertTime2
            // then str2Calendar.
            parent.fragment.mPickView.setDate(com.dralelin.cancertool.Util.TimeUtil.str2Calendar(TimeUtil.convertTime2(parent.mTvStart.element?.text.toString())))
        }
    }
}
