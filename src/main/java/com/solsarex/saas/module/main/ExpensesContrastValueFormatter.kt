/*
 * Formats each chart value as text through NumberUtils.toStringDecimal, after boxing the Float as
 * a Number.
 */
package com.solsarex.saas.module.main

import com.github.mikephil.charting.formatter.ValueFormatter
import com.solsarex.saas.util.NumberUtils

/**
 * 进出对比折线图 数值
 */
class ExpensesContrastValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = NumberUtils.toStringDecimal(value as Number)
}
