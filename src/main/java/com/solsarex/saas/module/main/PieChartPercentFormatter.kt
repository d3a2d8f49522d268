/*
 * Formats a value through NumberUtils.toStringDecimal, then appends a space and a percent sign to
 * that text.
 */
package com.solsarex.saas.module.main

import com.github.mikephil.charting.formatter.ValueFormatter
import com.solsarex.saas.util.NumberUtils

/**
 * 环形图 百分比
 */
class PieChartPercentFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return NumberUtils.toStringDecimal(value as Number) + " %"
    }
}
