/*
 * Makes the end field the active one: sets the shared index to 1, swaps the highlight colours and
 * moves the picker to the end field's current date.
 */
package com.solsarex.saas.module.main

import android.view.View

import androidx.core.content.ContextCompat

import com.solsarex.saas.R
import com.solsarex.saas.util.TimeUtil

class OwedEndDateClickListener(private val parent: OwedDateLayoutListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clicking the field that is already active does nothing, so the picker keeps its
        // position.
        if(parent.mCustomerDateIndex.element != 1){
            parent.mCustomerDateIndex.element = 1
            // context!! throws if the fragment is no longer attached. Start is dimmed and end is
            // highlighted.
            parent.mTvStart.element?.setRvBackgroundColor(ContextCompat.getColor(parent.fragment.context!!,R.color.color_F9FAFB))
            parent.mTvStart.element?.setRvStrokeColor(ContextCompat.getColor(parent.fragment.context!!,R.color.color_F9FAFB))
            parent.mTvStart.element?.setTextColor(ContextCompat.getColor(parent.fragment.context!!,R.color.color_6B7280))
            parent.mTvEnd.element?.setRvBackgroundColor(ContextCompat.getColor(parent.fragment.context!!,R.color.color_FFEEEE))
            parent.mTvEnd.element?.setRvStrokeColor(ContextCompat.getColor(parent.fragment.context!!,R.color.color_F40C0C))
            parent.mTvEnd.element?.setTextColor(ContextCompat.getColor(parent.fragment.context!!,R.color.color_F40C0C))
            // The shown text is converted back through convertTime2 and str2Calendar, so the
            // picker opens on the date already chosen.
            parent.fragment.mPickView.setDate(com.dralelin.cancertool.Util.TimeUtil.str2Calendar(TimeUtil.convertTime2(parent.mTvEnd.element?.text.toString())))
        }
    }
}
