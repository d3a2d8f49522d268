package com.solsarex.saas.module.basic_version.custom_log

import android.view.View
import android.widget.TextView

class PrepaidBalanceStickyHeaderSortClickListener(val tv : TextView, val activity: BasicCustomerAmountsActivity, val dp108 : Int, val dp56 : Int, val dp80: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Same key as PrepaidBalanceListHeaderSortClickListener; this cast fails on non-Int tags.
        activity.onSortChange(tv.tag as Int, "amount_prepare")
    }
}
