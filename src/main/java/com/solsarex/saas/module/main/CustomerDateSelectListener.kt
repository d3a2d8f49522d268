/*
 * Time-select callback that ignores the selected date and view.
 */
package com.solsarex.saas.module.main

import android.view.View

import com.bigkoo.pickerview.listener.OnTimeSelectListener

import java.util.Date

internal object CustomerDateSelectListener : OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) { }
}
