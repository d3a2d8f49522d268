/*
 * Copies the date the picker wheel shows into the start or end text field as yyyy/MM/dd. It picks
 * the field from the index that the start and end click listeners share and update.
 */
package com.solsarex.saas.module.main

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.solsarex.saas.view.roundview.RoundTextView

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.jvm.internal.Ref

internal class CustomerDateChangeListener(private val mCustomerDateIndex: Ref.IntRef, private val mTvStart: Ref.ObjectRef<RoundTextView?>, private val mTvEnd: Ref.ObjectRef<RoundTextView?>) : OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date?) {
        val format = SimpleDateFormat("yyyy/MM/dd").format(date)
        // Index 0 targets the start field; any other value updates the end field.
        if (mCustomerDateIndex.element == 0) {
            mTvStart.element?.text = format
        } else {
            mTvEnd.element?.text = format
        }
    }
}
