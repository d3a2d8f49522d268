/*
 * Marker popup for a two-series line chart that shows, for the highlighted point, its date and the
 * first two data sets' values together with counts taken from dataList. The entry's x serves as an
 * index both into each data set and into dataList, so all of them must share the same order and
 * length. Labels and icons are fixed: the first series is shown as the purchase amount with
 * sell_count, the second as the owed amount with owed_count.
 */
package com.solsarex.saas.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.solsarex.saas.R
import com.solsarex.saas.bean.CustomAnalysis
import com.solsarex.saas.util.NumberUtils

import java.text.SimpleDateFormat

class LineDataAnalsisCustomMarkerView(context: Context, val dataList:List<CustomAnalysis>) : MarkerView(context, R.layout.layout_line_chart_data_custom_analsis_value_pop) {

    private val tv_date: TextView = findViewById<View>(R.id.tv_date) as TextView
    private val tv_one_label: TextView = findViewById<View>(R.id.tv_one_label) as TextView
    private val tv_one_value: TextView = findViewById<View>(R.id.tv_one_value) as TextView
    private val ll_two: LinearLayout = findViewById<View>(R.id.ll_two) as LinearLayout
    private val tv_two_label: TextView = findViewById<View>(R.id.tv_two_label) as TextView
    private val tv_two_value: TextView = findViewById<View>(R.id.tv_two_value) as TextView

    //每次MarkerView回调重绘的时候调用此方法，可以在这里进行数据的更新等操作
    override fun refreshContent(e: Entry, highlight: Highlight) {
        if (chartView is LineChart){
            val lineData = (chartView as LineChart).lineData
            val dataSets = lineData.dataSets

            var one:String? = null
            var two:String? = null
            // Data sets after the second are read but ignored; with only one set, two stays null.
            dataSets.forEachIndexed { index, iLineDataSet ->
                val lineDataSet = iLineDataSet as LineDataSet
                val y:Float = lineDataSet.values[e.x.toInt()].y
                if (index == 0){
                    one = NumberUtils.toString(y)
                }else if (index == 1) {
                    two = NumberUtils.toString(y)
                }

            }
            // Same index as the data sets, so item pos of dataList describes the highlighted
            // point.
            val pos = e.x.toInt()
            tv_date.text = formatDate(dataList[pos].date)

            tv_one_label.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_expenses_contrast_outcome_line, 0, 0, 0)
            tv_one_label.text = "采购金额"
            tv_one_value.text = "${NumberUtils.toString(one,2)}元  ${dataList[pos].sell_count}笔"

            tv_two_label.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_expenses_contrast_income_line, 0, 0, 0)
            tv_two_label.text = "欠款金额"
            tv_two_value.text = "${NumberUtils.toString(two,2)}元  ${dataList[pos].owed_count}笔"
        }
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Centres the popup horizontally on the point and places it 10 px above it.
        return MPPointF((-width / 2).toFloat(), (-height - 10).toFloat())
    }

    /**
     * Turns a yyyy/MM/dd string into MM/dd; null or unparseable input gives an empty string
     * instead of an exception.
     */
    private fun formatDate(date: String?): String {
        return try {
            val sdf = SimpleDateFormat("yyyy/MM/dd")
            SimpleDateFormat("MM/dd").format(sdf.parse(date))
        } catch (e: Exception) {
            ""
        }

    }
}
