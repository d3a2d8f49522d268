/*
 * Checks the start and end dates shown in the dialog fields and, if they pass, closes the picker
 * and applies the range to the fragment section picked by the layout's type. The checks run in
 * order and stop at the first failure. Each failure shows a toast and leaves the picker open.
 */
package com.solsarex.saas.module.main

import android.os.Handler
import android.view.View

import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.TimeUtil

internal class CustomerDateConfirmClickListener(private val layout: CustomerDateCustomLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        // Field text goes through TimeUtil.convertTime2 before the checks. The fragment stores
        // these converted strings.
        val startDate = TimeUtil.convertTime2(layout.mTvStart.element?.text.toString())
        val endDate = TimeUtil.convertTime2(layout.mTvEnd.element?.text.toString())
        if (com.dralelin.cancertool.Util.TimeUtil.dateStr2Stamp(startDate) > com.dralelin.cancertool.Util.TimeUtil.dateStr2Stamp(endDate)) {
            ToastUtils.showShort("开始时间不能大于结束时间")
        } else if (TimeUtil.compareDateDay2(endDate, startDate) < 1 && layout.type == 2) {
            ToastUtils.showShort("时间范围最少包含2天")
        } else {
            // A true result from DateCompare with 12 is reported as exceeding the one-year
            // maximum.
            val isCount = DateUtil.DateCompare(startDate, endDate, 12)
            if (isCount) {
                ToastUtils.showShort("最大筛选范围为一年")
            } else {
                layout.fragment.mPickView?.dismiss()
                // The fragment update runs 200 ms after dismissal, on the current thread's looper.
                // Each branch stores the dates, refreshes that section's time labels, then reloads
                // its data with true.
                Handler().postDelayed({
                    when (layout.type) {
                        0 -> {
                            layout.fragment.startDateCustomerOverview = startDate
                            layout.fragment.endDateCustomerOverview = endDate
                            layout.fragment.setCustomerOverviewTimeAttr()
                            layout.fragment.getCustomOverviewData(true)
                        }
                        1 -> {
                            layout.fragment.startDateCustomerDealRank = startDate
                            layout.fragment.endDateCustomerDealRank = endDate
                            layout.fragment.setCustomerDealRankTimeAttr()
                            layout.fragment.getCustomDealRankData(true)
                        }
                        2 -> {
                            layout.fragment.startDateActiveTrend = startDate
                            layout.fragment.endDateActiveTrend = endDate
                            layout.fragment.setActiveTrendTimeAttr()
                            layout.fragment.getCustomActiveTrendData(true)
                        }
                    }
                }, 200)
            }
        }
    }
}
