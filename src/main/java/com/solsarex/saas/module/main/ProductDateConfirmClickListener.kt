/*
 * Checks the start and end dates in the picker fields and, if they pass, closes the picker and
 * applies them to one section of the fragment.
 */
package com.solsarex.saas.module.main

import android.os.Handler
import android.view.View
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.TimeUtil

internal class ProductDateConfirmClickListener(private val parent: ProductDateLayoutListener): View.OnClickListener {
    override fun onClick(view: View?) {
        val start = TimeUtil.convertTime2(parent.mTvStart.element?.text.toString())
        val end = TimeUtil.convertTime2(parent.mTvEnd.element?.text.toString())
        // A start later than the end is rejected; equal dates pass.
        if (com.dralelin.cancertool.Util.TimeUtil.dateStr2Stamp(start) > com.dralelin.cancertool.Util.TimeUtil.dateStr2Stamp(end)) {
            ToastUtils.showShort("开始时间不能大于结束时间")
            return
        }
        // A range that DateCompare flags with 12 is also rejected, with the message that the
        // largest range is one year.
        val b = DateUtil.DateCompare(start, end, 12)
        if (b) {
            ToastUtils.showShort("最大筛选范围为一年")
            return
        }
        parent.fragment.mPickView.dismiss()
        // The fragment update runs 200 ms after the dismiss, on a Handler for the current thread's
        // looper. Type 0 updates the product overview and type 1 the sell ranking; each sets its
        // time labels before reloading, and any other type applies nothing.
        Handler().postDelayed({
            if (parent.type == 0) {
                parent.fragment.startDateProductOverview = start
                parent.fragment.endDateProductOverview = end
                parent.fragment.setProductOverviewTimeAttr()
                parent.fragment.getProductOverviewData(true)
            } else if (parent.type == 1) {
                parent.fragment.startDateProductSell = start
                parent.fragment.endDateProductSell = end
                parent.fragment.setProductSellTimeAttr()
                parent.fragment.getProductSellRankData(true)
            }
        }, 200)
    }
}
