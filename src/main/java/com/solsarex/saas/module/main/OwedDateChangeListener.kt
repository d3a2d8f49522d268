/*
 * Writes each date the picker scrolls to into the start or end field as yyyy/MM/dd text. The start
 * and end click listeners set the shared index that chooses the field.
 */
package com.solsarex.saas.module.main

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.solsarex.saas.view.roundview.RoundTextView

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.jvm.internal.Ref

class OwedDateChangeListener(
        private val mCustomerDateIndex: Ref.IntRef,
        private val mTvStart: Ref.ObjectRef<RoundTextView?>,
        private val mTvEnd: Ref.ObjectRef<RoundTextView?>) : OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date?) {
        val sdf = SimpleDateFormat("yyyy/MM/dd")
        val time = sdf.format(date)
        // Index 0 targets the start field and any other value targets the end field. An empty ref
        // skips the write.
        if (mCustomerDateIndex.element == 0) {
            mTvStart.element?.text = time
        } else {
            mTvEnd.element?.text = time
        }
    }
}
