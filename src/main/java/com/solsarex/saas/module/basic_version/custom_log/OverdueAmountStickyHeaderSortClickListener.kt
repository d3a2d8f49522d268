package com.solsarex.saas.module.basic_version.custom_log

import android.view.View
import android.widget.TextView

class OverdueAmountStickyHeaderSortClickListener(val tv : TextView, val activity: BasicCustomerAmountsActivity, val dp108 : Int, val dp56 : Int, val dp80: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Same key as OverdueAmountListHeaderSortClickListener; the tag must still hold an Int.
        activity.onSortChange(tv.tag as Int, "over_due_amount_owed")
    }
}
