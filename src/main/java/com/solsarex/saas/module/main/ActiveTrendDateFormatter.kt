/*
 * Maps a chart axis value to a date label by using it as an index into the list.
 */
package com.solsarex.saas.module.main

import com.github.mikephil.charting.formatter.ValueFormatter

class ActiveTrendDateFormatter(private val dateList: List<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // toInt truncates toward zero, so 2.7 reads dateList[2] and -0.5 reads dateList[0]; any
        // index outside the list gives an empty label.
        val index = value.toInt()
        return if (index < dateList.size && index >= 0)
            dateList[index]
        else
            ""
    }
}
