/*
 * Validates the chosen start and end texts, closes the picker and, after a short delay, hands the
 * range to the fragment section chosen by parent.type. Types 0, 1 and 2 map to overview, customer
 * rank and trend. Each rule that fails shows a toast and returns before anything is dismissed or
 * stored.
 */
package com.solsarex.saas.module.main

import android.os.Handler
import android.view.View

import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.TimeUtil

class OwedSearchClickListener(private val parent: OwedDateLayoutListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        val startDate = TimeUtil.convertTime2(parent.mTvStart.element?.text.toString())
        val endDate =  TimeUtil.convertTime2(parent.mTvEnd.element?.text.toString())
        // The first check compares timestamps, so a start later than the end is rejected for every
        // type.
        if(com.dralelin.cancertool.Util.TimeUtil.dateStr2Stamp(startDate) > com.dralelin.cancertool.Util.TimeUtil.dateStr2Stamp(endDate)){
            ToastUtils.showShort("开始时间不能大于结束时间")
            return
        }
        // Only type 2 also rejects when compareDateDay2 of end against start is below 1.
        if (TimeUtil.compareDateDay2(endDate, startDate) < 1 && parent.type == 2){
            ToastUtils.showShort("时间范围最少包含2天")
            return
        }
        // A true result from DateCompare with the limit 12 rejects the range for all types.
        if (DateUtil.DateCompare(startDate, endDate, 12)){
            ToastUtils.showShort("最大筛选范围为一年")
            return
        }
        parent.fragment.mPickView.dismiss()
        // The Handler uses the clicking thread's looper and runs the refresh 200 ms after the
        // dismiss.
        Handler().postDelayed({
            // The dates are stored on the fragment before its time-label and data calls run. Any
            // type other than 0, 1 or 2 only closes the picker.
            when(parent.type){
                0 -> {
                    parent.fragment.startDateOwedOverview = startDate
                    parent.fragment.endDateOwedOverview = endDate
                    parent.fragment.setOwedOverviewTimeAttr()
                    parent.fragment.getOwedOverviewData(true)
                }
                1 -> {
                    parent.fragment.startDateCustomerOwedRank = startDate
                    parent.fragment.endDateCustomerOwedRank = endDate
                    parent.fragment.setCustomerOwedRankTimeAttr()
                    parent.fragment.getOwedRankData(true)
                }
                2 -> {
                    parent.fragment.startDateOwedTrend = startDate
                    parent.fragment.endDateOwedTrend = endDate
                    parent.fragment.setOwedTrendTimeAttr()
                    parent.fragment.getOwedTrendData(true)
                }
            }
        }, 200)
    }
}
