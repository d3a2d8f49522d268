package com.solsarex.saas.module.basic_version.custom_log

import android.view.View
import android.widget.TextView

class AmountOwedStickyHeaderSortClickListener(val tv : TextView, val activity: BasicCustomerAmountsActivity, val dp108 : Int, val dp56 : Int, val dp80: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Same key as AmountOwedListHeaderSortClickListener; the tag must be an Int.
        activity.onSortChange(tv.tag as Int, "amount_owed")
    }
}
