/*
 * Chart marker popup that, when a point on a line chart is highlighted, shows a label and the
 * first data set's value at that point. The label depends on type: 0 shows an amount label, 1 a
 * count label, and other values leave both texts unchanged. getOffset places the popup centred
 * above the point.
 */
package com.solsarex.saas.view

import android.content.Context
import android.view.View
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.solsarex.saas.R
import com.solsarex.saas.util.NumberUtils

class LineCustomMarkerView(context: Context, val type:Int) : MarkerView(context, R.layout.layout_line_chart_value_pop) {

    private val tvTextOne: TextView = findViewById<View>(R.id.tv_text_one) as TextView
    private val tvTextTwo: TextView = findViewById<View>(R.id.tv_text_two) as TextView

    //每次MarkerView回调重绘的时候调用此方法，可以在这里进行数据的更新等操作
    override fun refreshContent(e: Entry, highlight: Highlight) {
        if (chartView is LineChart){
            val lineData = (chartView as LineChart).lineData
            val dataSets = lineData.dataSets

            var one:String? = null
            dataSets.forEachIndexed { index, iLineDataSet ->
                val lineDataSet = iLineDataSet as LineDataSet
                // The entry's x is used as a list index, so x values must run 0, 1, 2 and so on in
                // every data set; only index 0 is kept.
                val y:Float = lineDataSet.values[e.x.toInt()].y
                if (index == 0){
                    one = NumberUtils.toStringDecimal(y)
                }

            }
            if (type == 0){
                tvTextOne.text = "交易金额(元)"
                tvTextTwo.text = one
            }else if (type ==1){
                tvTextOne.text = "交易笔数(笔)"
                tvTextTwo.text = one
            }
        }
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Centres the popup horizontally and lifts it 10 px above the point: a 200 by 80 view gets
        // the offset (-100, -90).
        return MPPointF((-width / 2).toFloat(), (-height - 10).toFloat())
    }
}
