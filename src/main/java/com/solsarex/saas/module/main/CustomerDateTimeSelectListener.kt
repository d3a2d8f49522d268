/*
 * Provides an empty time-select callback, so choosing a date in the picker does nothing here.
 */
package com.solsarex.saas.module.main

import android.view.View

import com.bigkoo.pickerview.listener.OnTimeSelectListener

import java.util.Date

/**
 * DataCenterManageFragment
 * 选中日期
 */
internal val customerDateTimeSelectListener = object : OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {

    }
}
