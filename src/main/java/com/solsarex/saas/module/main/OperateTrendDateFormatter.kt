/*
 * Maps an x-axis value to the dateList entry at its truncated index, so 3.9 gives dateList[3];
 * negative or too-large indexes show nothing.
 */
package com.solsarex.saas.module.main

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * 运营趋势 日期 底部显示
 */
class OperateTrendDateFormatter(val dateList: MutableList<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val i: Int = value.toInt()
        return if (i >= dateList.size || i < 0) {
            ""
        } else dateList[i]
    }

}
