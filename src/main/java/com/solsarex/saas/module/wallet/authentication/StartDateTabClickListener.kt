/*
 * Switches the activity's date-range picker to the start date. It records index 0 as the current
 * side, colours the start tab and underline with the color_F40C0C resource, greys the end tab, and
 * loads the start label's date into the picker.
 */
package com.solsarex.saas.module.wallet.authentication

import android.graphics.Color
import android.view.View
import com.solsarex.saas.R
import com.solsarex.saas.util.DateUtil

class StartDateTabClickListener(private val activity: AuthenticationActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A click on the start tab while it is already current does nothing, so the date the user
        // has scrolled to stays in the picker.
        if (activity.mCustomerDateIndex != 0) {
            activity.mCustomerDateIndex = 0
            activity.mTvStart.setTextColor(activity.resources.getColor(R.color.color_F40C0C))
            activity.mStartLine.setBackgroundColor(activity.resources.getColor(R.color.color_F40C0C))
            activity.mTvEnd.setTextColor(Color.parseColor("#666666"))
            activity.mEndLine.setBackgroundColor(Color.parseColor("#666666"))
            // The start label's text must be in a format DateUtil.str2Calendar can parse.
            activity.mPickView.setDate(DateUtil.str2Calendar(activity.mTvStart.text.toString()))
        }
    }
}
