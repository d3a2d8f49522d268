/*
 * Clicks call onSortChange on the activity with the stored TextView's tag, cast to Int, and the
 * sort key "owed_count".
 */
package com.solsarex.saas.module.basic_version.custom_log

import android.view.View
import android.widget.TextView

class OwedCountListHeaderSortClickListener(val tv : TextView, val activity: BasicCustomerAmountsActivity, val dp108 : Int, val dp56 : Int, val dp80: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onSortChange(tv.tag as Int, "owed_count")
    }
}
