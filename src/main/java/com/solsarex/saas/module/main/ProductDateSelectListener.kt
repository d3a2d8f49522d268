/*
 * Gives the picker a selection callback that does nothing; the confirm button handler applies the
 * dates instead.
 */
package com.solsarex.saas.module.main

import android.view.View

import com.bigkoo.pickerview.listener.OnTimeSelectListener

import java.util.Date

internal object ProductDateSelectListener: OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {

    }
}
