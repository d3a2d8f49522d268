/*
 * Copies the date the picker wheel is scrolled to into whichever range field is active, formatted
 * as year/month/day.
 */
package com.solsarex.saas.module.main

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.solsarex.saas.view.roundview.RoundTextView

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.jvm.internal.Ref

internal class ProductDateChangeListener(val mCustomerDateIndex: Ref.IntRef, val mTvStart: Ref.ObjectRef<RoundTextView?>, val mTvEnd: Ref.ObjectRef<RoundTextView?>): OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date?) {
        val str = SimpleDateFormat("yyyy/MM/dd").format(date)
        // Index 0 means the start field is active; any other value writes to the end field, and a
        // field still null is skipped.
        if (mCustomerDateIndex.element == 0) {
            mTvStart.element?.text = str
        } else {
            mTvEnd.element?.text = str
        }
    }
}
