/*
 * Builds the picker's custom layout. It binds the start and end date fields, fills them with the
 * fragment's stored range for the section picked by type, and attaches the four button listeners.
 * The field references and the selected-field index sit in Ref holders shared with those listeners
 * and the date change listener, so all of them act on the views bound here. customLayout must
 * therefore run before any of those listeners reads the Refs.
 */
package com.solsarex.saas.module.main

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.CustomListener
import com.solsarex.saas.R
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundTextView

import kotlin.jvm.internal.Ref

internal class CustomerDateCustomLayout(val fragment: DataCenterCustomFragment,
                                        val mTvStart: Ref.ObjectRef<RoundTextView?>,
                                        val mTvEnd: Ref.ObjectRef<RoundTextView?>,
                                        val type: Int,
                                        val mCustomerDateIndex: Ref.IntRef) : CustomListener {
    override fun customLayout(v: View) {
        val tvConfirm = v.findViewById<View>(R.id.tv_confirm) as TextView
        val tvCancel = v.findViewById<View>(R.id.tv_cancel) as TextView
        // Writing into the shared Refs rather than locals lets the change, confirm and highlight
        // listeners reach these views.
        mTvStart.element = v.findViewById<View>(R.id.tv_start_date) as RoundTextView
        mTvEnd.element = v.findViewById<View>(R.id.tv_end_date) as RoundTextView
        // Type 0 is customer overview, 1 is deal rank and 2 is active trend; any other value sets
        // no text.
        when (type) {
            0 -> {
                mTvStart.element?.text = TimeUtil.convertTime(fragment.startDateCustomerOverview)
                mTvEnd.element?.text = TimeUtil.convertTime(fragment.endDateCustomerOverview)
            }
            1 -> {
                mTvStart.element?.text = TimeUtil.convertTime(fragment.startDateCustomerDealRank)
                mTvEnd.element?.text = TimeUtil.convertTime(fragment.endDateCustomerDealRank)
            }
            2 -> {
                mTvStart.element?.text = TimeUtil.convertTime(fragment.startDateActiveTrend)
                mTvEnd.element?.text = TimeUtil.convertTime(fragment.endDateActiveTrend)
            }
        }
        mTvStart.element?.setOnClickListener(CustomerDateStartClickListener(this))
        mTvEnd.element?.setOnClickListener(CustomerDateEndClickListener(this))
        tvConfirm.setOnClickListener(CustomerDateConfirmClickListener(this))
        tvCancel.setOnClickListener(CustomerDateCancelClickListener(this))
    }
}
