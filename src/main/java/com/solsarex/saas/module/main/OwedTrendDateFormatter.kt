/*
 * Maps x-axis values to date labels by truncating each value to an index.
 */
package com.solsarex.saas.module.main

import com.github.mikephil.charting.formatter.ValueFormatter

class OwedTrendDateFormatter(private val dateList: List<String>) : ValueFormatter(){

    override fun getFormattedValue(value: Float): String {
        // toInt truncates toward zero, so 2.7 gives index 2 and -0.5 gives index 0. -1.2 gives -1,
        // which returns an empty string.
        val index = value.toInt()
        if(index < dateList.size && index >= 0) {
            return dateList[index]
        }
        return ""
    }
}
