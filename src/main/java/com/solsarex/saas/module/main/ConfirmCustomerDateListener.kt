/*
 * Checks the start and end dates shown in the dialog's two labels and, if they pass, stores them
 * in the fragment section picked by the dialog's type, then reloads that section. The checks run
 * in order: start not after end, at least two days for types 3 and 4, and DateUtil's one-year
 * limit. The first check that fails shows a toast and leaves the picker open.
 */
package com.solsarex.saas.module.main

import android.os.Handler
import android.view.View

import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.TimeUtil

/**
 *
 * 选择时间确认
 */
internal class ConfirmCustomerDateListener(private val state: CustomerDateDialogState) : View.OnClickListener {
    override fun onClick(v: View?) {
        val startDate = TimeUtil.convertTime2(state.tvStart?.text.toString())
        val endDate = TimeUtil.convertTime2(state.tvEnd?.text.toString())
        // Both strings are compared as timestamps, so a start equal to the end passes this check.
        if (com.dralelin.cancertool.Util.TimeUtil.dateStr2Stamp(startDate) > com.dralelin.cancertool.Util.TimeUtil.dateStr2Stamp(endDate)) {
            ToastUtils.showShort("开始时间不能大于结束时间")
            return
        }
        val days = TimeUtil.compareDateDay2(endDate, startDate)
        // A compareDateDay2 result below 1 is rejected only for the contrast and trend sections
        // (types 3 and 4); other types accept a single day.
        if (days < 1 && (state.type == 3 || state.type == 4)) {
            ToastUtils.showShort("时间范围最少包含2天")
            return
        }
        //筛选时间不能大于一年
        val maxDay = DateUtil.DateCompare(startDate, endDate, 12)
        if (maxDay) {
            ToastUtils.showShort("最大筛选范围为一年")
            return
        }
        // The picker closes before any fragment field changes, and the updates follow 200 ms later
        // on a Handler of the current looper.
        state.fragment.mPickView.dismiss()
        Handler().postDelayed({
            // Each branch stores the pair, refreshes that section's time labels, then fetches its
            // data with true; a type outside 0 to 4 only closes the picker.
            if (state.type == 0) {
                state.fragment.startDateBusiness = startDate
                state.fragment.endDateBusiness = endDate
                state.fragment.setBusinessOverviewTimeAttr()
                state.fragment.getBusinessData(true)
            } else if (state.type == 1) {
                state.fragment.startDateExpenses = startDate
                state.fragment.endDateExpenses = endDate
                state.fragment.setExpensesTimeAttr()
                state.fragment.getInOutBuildData(true)
            } else if (state.type == 2) {
                state.fragment.startDateDealProportion = startDate
                state.fragment.endDateDealProportion = endDate
                state.fragment.setDealProportionTimeAttr()
                state.fragment.getCustomRateData(true)
            } else if (state.type == 3) {
                state.fragment.startDateExpensesContrast = startDate
                state.fragment.endDateExpensesContrast = endDate
                state.fragment.setExpensesContrastTimeAttr()
                state.fragment.getInOutCompareData(true)
            } else if (state.type == 4) {
                state.fragment.startDateOperateTrend = startDate
                state.fragment.endDateOperateTrend = endDate
                state.fragment.setOperateTrendTimeAttr()
                state.fragment.getRunTrendData(true)
            }
        }, 200)
    }
}
