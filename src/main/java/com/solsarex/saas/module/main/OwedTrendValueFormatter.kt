/*
 * Formats each chart value through NumberUtils.toStringDecimal and adds no other handling.
 */
package com.solsarex.saas.module.main

import com.github.mikephil.charting.formatter.ValueFormatter
import com.solsarex.saas.util.NumberUtils

class OwedTrendValueFormatter : ValueFormatter (){

    override fun getFormattedValue(value: Float): String {
        return NumberUtils.toStringDecimal(value)
    }
}
