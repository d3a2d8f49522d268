/*
 * Renders every chart value as a string using NumberUtils.toStringDecimal on the boxed Float, with
 * no suffix added.
 */
package com.solsarex.saas.module.main

import com.github.mikephil.charting.formatter.ValueFormatter
import com.solsarex.saas.util.NumberUtils

/**
 * 运营趋势数量 格式化
 */
class OperateTrendValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return NumberUtils.toStringDecimal(value as Number)
    }
}
