package com.solsarex.saas.module.store

import android.view.View
import android.widget.TextView

/**
 * Sort header "total_amount" of StoreOperatingStatisticsActivity. The widths are those of the header row
 * it belongs to.
 */
class InlineHeaderTotalAmountSortClickListener(
    val tv: TextView,
    val activity: StoreOperatingStatisticsActivity,
    val titlePaddingRight: Int,
    val timeWidth: Int,
    val titlePaddingLeft: Int,
    val dealTypeWidth: Int,
    val goodsWidth: Int,
    val packageWidth: Int,
    val amountWidth: Int,
    val noteWidth: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The tag holds the column's index in the header lists, set when the header was built.
        activity.onSortChange(tv.tag as Int, "total_amount")
    }
}
