/*
 * Formats chart values as text through NumberUtils.toStringDecimal.
 */
package com.solsarex.saas.module.main

import com.github.mikephil.charting.formatter.ValueFormatter
import com.solsarex.saas.util.NumberUtils

class ActiveTrendDecimalFormatter :ValueFormatter(){
    override fun getFormattedValue(value: Float): String {
        return NumberUtils.toStringDecimal(value)
    }
}
