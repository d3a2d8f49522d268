package com.solsarex.saas.view

import android.content.Context
import android.view.View
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.solsarex.saas.R
import com.solsarex.saas.util.NumberUtils

/**
 * Marker of the data-centre trend charts: the date of the touched point (dateList is indexed by entry x) and the
 * value of every line at that point, under the line's label. type is the chart's trend type id.
 */
class LineDataCenterManageCustomMarkerView(context: Context, val type: String?, val dateList: List<String>) :
    MarkerView(context, R.layout.layout_line_chart_value_pop) {

    private val tvTextOne: TextView = findViewById<View>(R.id.tv_text_one) as TextView
    private val tvTextTwo: TextView = findViewById<View>(R.id.tv_text_two) as TextView

    override fun refreshContent(e: Entry, highlight: Highlight) {
        val pos = e.x.toInt()
        tvTextOne.text = dateList.getOrNull(pos) ?: ""
        val chart = chartView
        val lines = StringBuilder()
        if (chart is LineChart && chart.lineData != null) {
            chart.lineData.dataSets.forEach { dataSet ->
                val entry = dataSet.values.getOrNull(pos) ?: return@forEach
                if (lines.isNotEmpty()) lines.append('\n')
                lines.append(dataSet.label).append("：").append(NumberUtils.toString(entry.y))
            }
        } else {
            lines.append(NumberUtils.toString(e.y))
        }
        tvTextTwo.text = lines
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        return MPPointF((-width / 2).toFloat(), (-height - 10).toFloat())
    }
}
