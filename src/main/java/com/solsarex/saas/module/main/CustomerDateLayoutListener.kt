/*
 * Fills a date picker's custom layout with the start and end dates of one fragment section, chosen
 * by type, and wires its four buttons. The date views go into Ref holders shared with whoever
 * built this listener. Each click listener gets this instance, so all of them work on the same
 * views, type and index.
 */
package com.solsarex.saas.module.main

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.CustomListener
import com.solsarex.saas.R
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundTextView
import kotlin.jvm.internal.Ref

@SuppressLint("SetTextI18n")
internal class CustomerDateLayoutListener(val fragment: DataCenterManageFragment,
                                          val mTvStart: Ref.ObjectRef<RoundTextView?>,
                                          val mTvEnd: Ref.ObjectRef<RoundTextView?>,
                                          val type: Int,
                                          val mCustomerDateIndex: Ref.IntRef) : CustomListener {
    /**
     * The picker calls this with its inflated custom layout, so the views only exist from this
     * point on.
     */
    override fun customLayout(view: View) {
        val customViewConfirm = view.findViewById<View>(R.id.tv_sure) as TextView
        val customViewCancel = view.findViewById<View>(R.id.tv_cancel) as TextView
        // Writing into the Ref holders rather than locals lets the creator and the click listeners
        // read these views later; the cast throws if the layout lacks the id.
        mTvStart.element = view.findViewById<View>(R.id.tv_from_date) as RoundTextView
        mTvEnd.element = view.findViewById<View>(R.id.tv_to_date) as RoundTextView
        // Types 0 to 4 each show one pair of fragment dates, formatted by TimeUtil.convertTime;
        // any other value leaves both fields with the layout's own text.
        when (type) {
            0 -> {
                mTvStart.element?.text = TimeUtil.convertTime(fragment.startDateBusiness)
                mTvEnd.element?.text = TimeUtil.convertTime(fragment.endDateBusiness)
            }
            1 -> {
                mTvStart.element?.text = TimeUtil.convertTime(fragment.startDateExpenses)
                mTvEnd.element?.text = TimeUtil.convertTime(fragment.endDateExpenses)
            }
            2 -> {
                mTvStart.element?.setText(TimeUtil.convertTime(fragment.startDateDealProportion))
                mTvEnd.element?.setText(TimeUtil.convertTime(fragment.endDateDealProportion))
            }
            3 -> {
                mTvStart.element?.setText(TimeUtil.convertTime(fragment.startDateExpensesContrast))
                mTvEnd.element?.setText(TimeUtil.convertTime(fragment.endDateExpensesContrast))
            }
            4 -> {
                mTvStart.element?.setText(TimeUtil.convertTime(fragment.startDateOperateTrend))
                mTvEnd.element?.setText(TimeUtil.convertTime(fragment.endDateOperateTrend))
            }
        }
        //开始时间
        mTvStart.element?.setOnClickListener(CustomerDateStartClickListener(this))
        // 结束时间
        mTvEnd.element?.setOnClickListener(CustomerDateEndClickListener(this))
        //确定
        customViewConfirm.setOnClickListener(CustomerDateConfirmClickListener(this))
        //取消按钮
        customViewCancel.setOnClickListener(CustomerDateCancelClickListener(this))
    }

}
