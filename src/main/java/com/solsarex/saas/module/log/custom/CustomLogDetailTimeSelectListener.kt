/*
 * Implements the picker's time-select callback with an empty body, so selecting a time does
 * nothing here.
 */
package com.solsarex.saas.module.log.custom

import android.view.View

import com.bigkoo.pickerview.listener.OnTimeSelectListener

import java.util.Date

internal object CustomLogDetailTimeSelectListener : OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
    }
}
