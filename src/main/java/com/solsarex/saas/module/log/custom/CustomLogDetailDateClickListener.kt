/*
 * Opens the date filter dropdown and turns the entry the user taps into a date range for the
 * search. The arrow icon points up while the pop is shown and back down when it closes. Tapping
 * the entry already selected only closes the pop. The last entry of mDateList does not change
 * mDateIndex; it opens the custom range dialog, whose confirm sets the index and dates itself.
 * Indices 0 to 4 each set a fixed start and end date in mCustomerSearch and then call onLoad.
 */
package com.solsarex.saas.module.log.custom

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.view.pop.CustomerDatePop

internal class CustomLogDetailDateClickListener(private val activity: CustomLogDetailActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.findViewById<ImageView>(R.id.img_date_arrow).setImageResource(R.mipmap.ic_arrow_up)
        val pop = CustomerDatePop(activity, activity.mDateList, activity.mDateIndex)
        pop.showAsDropDown(activity.findViewById<RelativeLayout>(R.id.view_date_anchor))
        pop.setListener(object : CustomerDatePop.Listener {
            override fun onItemclick(index: Int) {
                pop.dismiss()
                // An equal index, including the last entry, skips every branch, so the pop just
                // closes.
                if (activity.mDateIndex != index) {
                    if (index != activity.mDateList.size - 1) {
                        activity.mDateIndex = index
                        activity.findViewById<TextView>(R.id.tv_date).text = activity.mDateList[activity.mDateIndex]
                        activity.tvDateCustom.visibility = View.GONE
                        // Index 0 clears both dates. Index 3, for example, sets the start to
                        // getLast7Days() and the end to today. Any other index before the last
                        // entry keeps the old dates but still calls onLoad.
                        if (activity.mDateIndex == 0) {
                            activity.mCustomerSearch.start_date = null
                            activity.mCustomerSearch.end_date = null
                        } else if (activity.mDateIndex == 1) {
                            activity.mCustomerSearch.start_date = DateUtils.getToday()
                            activity.mCustomerSearch.end_date = DateUtils.getToday()
                        } else if (activity.mDateIndex == 2) {
                            activity.mCustomerSearch.start_date = DateUtils.getYesterday()
                            activity.mCustomerSearch.end_date = DateUtils.getYesterday()
                        } else if (activity.mDateIndex == 3) {
                            activity.mCustomerSearch.start_date = DateUtils.getLast7Days()
                            activity.mCustomerSearch.end_date = DateUtils.getToday()
                        } else if (activity.mDateIndex == 4) {
                            activity.mCustomerSearch.start_date = DateUtils.getLast30Days()
                            activity.mCustomerSearch.end_date = DateUtils.getToday()
                        }
                        activity.onLoad(false)
                    } else {
                        activity.showCustomerDateDialog()
                    }
                }
            }
        })
        // The arrow is restored however the pop closes, including the pop.dismiss() call made when
        // an item is tapped.
        pop.setOnDismissListener { activity.findViewById<ImageView>(R.id.img_date_arrow).setImageResource(R.mipmap.ic_arrow_down) }
    }
}
