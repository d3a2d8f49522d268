/*
 * Clicks pass the stored TextView's tag, which must be an Int, and the sort key
 * "longest_owed_days" to the activity's onSortChange.
 */
package com.solsarex.saas.module.basic_version.custom_log

import android.view.View
import android.widget.TextView

class LongestOwedDaysListHeaderSortClickListener(val tv : TextView, val activity: BasicCustomerAmountsActivity, val dp108 : Int, val dp56 : Int, val dp80: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onSortChange(tv.tag as Int, "longest_owed_days")
    }
}
