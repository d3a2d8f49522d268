package com.solsarex.saas.module.main

import android.annotation.SuppressLint
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.solsarex.saas.view.roundview.RoundTextView
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

internal class CustomerDateChangeListener(private val mCustomerDateIndex: Ref.IntRef,
                                                   private val mTvStart: Ref.ObjectRef<RoundTextView?>,
                                                   private val mTvEnd: Ref.ObjectRef<RoundTextView?>) : OnTimeSelectChangeListener {
    @SuppressLint("SimpleDateFormat")
    override fun onTimeSelectChanged(date: Date) {
        val time = SimpleDateFormat("yyyy/MM/dd").format(date)
        // Index 0 writes the picked date into the start field and any other value writes it into
        // the end field. While a ref is still null, the write is skipped.
        if (mCustomerDateIndex.element == 0) {
            mTvStart.element?.text = time
        } else {
            mTvEnd.element?.text = time
        }
    }
}
