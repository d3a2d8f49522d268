package com.solsarex.saas.module.main

import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.solsarex.saas.R
import com.solsarex.saas.adapter.DataCenterCustomerDealProportionAdapter
import com.solsarex.saas.adapter.DataCenterOperateTrendAdapter
import com.solsarex.saas.adapter.DataCenterOperateTrendTimeAdapter
import com.solsarex.saas.adapter.DateCenterExpensesConstituteAdapter
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.entity.DataCenterOperateTrendEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.LineDataCenterManageCustomMarkerView
import kotlinx.android.synthetic.main.fragment_data_center_manage.*

class DataCenterManageFragment : LazyFragment() {

    // Chooses which metric the trend chart plots and is passed to the marker view; only "0" to "3"
    // produce points.
    private var operateTrendTypeId: String = "0"

    private val expensesConstituteAdapter: DateCenterExpensesConstituteAdapter by lazy {
        DateCenterExpensesConstituteAdapter()
    }

    private val customerDealProportionAdapter: DataCenterCustomerDealProportionAdapter by lazy {
        DataCenterCustomerDealProportionAdapter()
    }

    private val operateTrendAdapter: DataCenterOperateTrendAdapter by lazy {
        DataCenterOperateTrendAdapter()
    }

    private val operateTrendTimeAdapter: DataCenterOperateTrendTimeAdapter by lazy {
        DataCenterOperateTrendTimeAdapter()
    }

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_data_center_manage
    }

    override fun onLazyLoad() {
    }

    private fun setOperateTrendLineChartData() {

        val dateList: MutableList<String> = mutableListOf()

        val totalInEntryList: MutableList<Entry> = mutableListOf()

        val dataCenterOperateTrendEntityList: MutableList<DataCenterOperateTrendEntity> =
            mutableListOf()

        dataCenterOperateTrendEntityList.addAll(operateTrendAdapter.data)

        // Entry index becomes the x value, so the chart runs in the reverse of the adapter's
        // order; dateList is filled in the same loop, so label i always matches point i.
        dataCenterOperateTrendEntityList.reverse()

        // Selects the plotted field: "0" amount, "1" custom_num, "2" sell_count, "3"
        // profit_amount. Any other id leaves both lists empty and the chart gets an empty data
        // set.
        if (operateTrendTypeId == "0") {

            dataCenterOperateTrendEntityList.forEachIndexed { index, dataCenterOperateTrendEntity ->

                totalInEntryList.add(
                    Entry(
                        index.toFloat(),
                        NumberUtils.toFloat(dataCenterOperateTrendEntity.amount)
                    )
                )

                // A null date still adds an entry here, so dateList stays the same length as the
                // entry list and x indexes line up.
                dateList.add(dataCenterOperateTrendEntity.tdate ?: "")

            }

        } else if (operateTrendTypeId == "1") {

            dataCenterOperateTrendEntityList.forEachIndexed { index, dataCenterOperateTrendEntity ->

                totalInEntryList.add(
                    Entry(
                        index.toFloat(),
                        NumberUtils.toFloat(dataCenterOperateTrendEntity.custom_num)
                    )
                )

                dateList.add(dataCenterOperateTrendEntity.tdate ?: "")
            }

        } else if (operateTrendTypeId == "2") {

            dataCenterOperateTrendEntityList.forEachIndexed { index, dataCenterOperateTrendEntity ->

                totalInEntryList.add(
                    Entry(
                        index.toFloat(),
                        NumberUtils.toFloat(dataCenterOperateTrendEntity.sell_count)
                    )
                )

                dateList.add(dataCenterOperateTrendEntity.tdate ?: "")
            }


        } else if (operateTrendTypeId == "3") {
            dataCenterOperateTrendEntityList.forEachIndexed { index, dataCenterOperateTrendEntity ->

                totalInEntryList.add(
                    Entry(
                        index.toFloat(),
                        NumberUtils.toFloat(dataCenterOperateTrendEntity.profit_amount)
                    )
                )

                dateList.add(dataCenterOperateTrendEntity.tdate ?: "")
            }
        }


        setOperateTrendLineChartData(dateList, totalInEntryList)

    }

    // Expects entry i to have x = i and dateList[i] to be its date; the x labels and the marker
    // both read dateList by that index.
    private fun setOperateTrendLineChartData(
        dateList: MutableList<String>,
        totalInEntryList: MutableList<Entry>
    ) {
        val yLeftAxis = line_chart_operate_trend.axisLeft

        yLeftAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Truncates toward zero, so 2.9 shows as "2".
                return value.toInt().toString()
            }
        }

        val xAxis = line_chart_operate_trend.xAxis

        // x轴标签显示对应日期
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // x values outside 0..size-1, such as axis edges or negative positions, get an
                // empty label instead of an exception.
                return dateList.getOrElse(value.toInt()) { "" }
            }
        }

        // Needs the fragment attached, since context!! throws otherwise.
        val mv =
            LineDataCenterManageCustomMarkerView(context!!, operateTrendTypeId, dateList)
        mv.chartView = line_chart_operate_trend
        line_chart_operate_trend.marker = mv

        val lineDataSetIn = LineDataSet(totalInEntryList, "经营趋势")
        // With circles off, the radius, hole and circle colour set below have no visible effect.
        lineDataSetIn.setDrawCircles(false)

        lineDataSetIn.circleRadius = 3F  //设置折线点的大小

        lineDataSetIn.lineWidth = 1F  //设置折线宽度

        lineDataSetIn.setDrawValues(false)  //设置值不显示
        lineDataSetIn.setDrawCircleHole(true) //绘制中心点


        lineDataSetIn.setCircleColors(
            ContextCompat.getColor(
                context!!,
                R.color.color_F75555
            )
        ) //设置点的颜色

        lineDataSetIn.mode = LineDataSet.Mode.CUBIC_BEZIER

        // Shared x labels come from dateList, so the curve must keep one entry per date.
        lineDataSetIn.cubicIntensity = 0.2F  //曲线弧度  0 完全变直  1 完全曲线

        lineDataSetIn.setDrawFilled(false)

        //折线颜色
        lineDataSetIn.color = ContextCompat.getColor(context!!, R.color.color_F75555)
        //选中时高亮线展示
        lineDataSetIn.isHighlightEnabled = true

        // Dashes 10 long with 5 gaps, starting at phase 0.
        lineDataSetIn.enableDashedHighlightLine(10F, 5F, 0F)
        lineDataSetIn.highlightLineWidth = 1F
        //高亮线颜色
        lineDataSetIn.highLightColor = ContextCompat.getColor(context!!, R.color.color_6B7280)


        val data = LineData(lineDataSetIn)

        // Under 7 dates every date gets a label, over 80 uses 6, otherwise 7.
        val xLabelCount: Int = when {
            dateList.size < 7 -> {
                dateList.size
            }
            dateList.size > 80 -> {
                6
            }
            else -> {
                7
            }
        }

        // Forcing the count spreads labels evenly over the axis range rather than on points. For
        // 30 dates with 7 labels the step is 29/6 ≈ 4.83, and toInt labels dates 0, 4, 9, 14, 19,
        // 24, 29.
        line_chart_operate_trend.xAxis.setLabelCount(xLabelCount, true)

        line_chart_operate_trend.data = data


        // Redraws right away with the new data set.
        line_chart_operate_trend.invalidate()

    }

    // Both entry lists are read against the one dateList, so each must use the same x index for
    // the same date.
    private fun setExpensesContrastLineChartData(
        dateList: MutableList<String>,
        totalInEntryList: MutableList<Entry>,
        totalOutEntryList: MutableList<Entry>
    ) {
        val yLeftAxis = line_chart_expenses_contrast.axisLeft

        yLeftAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }

        val xAxis = line_chart_expenses_contrast.xAxis

        // x轴标签显示对应日期
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return dateList.getOrElse(value.toInt()) { "" }
            }
        }

        val mv =
            LineDataCenterManageCustomMarkerView(context!!, "4", dateList)
        mv.chartView = line_chart_expenses_contrast
        line_chart_expenses_contrast.marker = mv

        val lineDataSetIn = LineDataSet(totalInEntryList, "收入")
        lineDataSetIn.setDrawCircles(false)

        lineDataSetIn.circleRadius = 3F  //设置折线点的大小

        lineDataSetIn.lineWidth = 1F  //设置折线宽度

        lineDataSetIn.setDrawValues(false)

        lineDataSetIn.setDrawCircleHole(true) //绘制中心点
        lineDataSetIn.setCircleColors(
            ContextCompat.getColor(
                context!!,
                R.color.color_F75555
            )
        ) //设置点的颜色

        lineDataSetIn.mode = LineDataSet.Mode.CUBIC_BEZIER

        lineDataSetIn.cubicIntensity = 0.2F  //曲线弧度  0 完全变直  1 完全曲线

        lineDataSetIn.setDrawFilled(false)


        lineDataSetIn.color = ContextCompat.getColor(context!!, R.color.color_F75555)

        lineDataSetIn.isHighlightEnabled = true

        lineDataSetIn.enableDashedHighlightLine(10F, 5F, 0F)
        lineDataSetIn.highlightLineWidth = 1F

        lineDataSetIn.highLightColor = ContextCompat.getColor(context!!, R.color.color_6B7280)


        val lineDataSetOut = LineDataSet(totalOutEntryList, "支出")

        lineDataSetOut.setDrawCircles(false)

        lineDataSetOut.circleRadius = 3F  //设置折线点的大小

        lineDataSetOut.lineWidth = 1F  //设置折线宽度

        lineDataSetOut.setDrawValues(false)

        lineDataSetOut.setDrawCircleHole(true) //绘制中心点
        lineDataSetOut.setCircleColors(
            ContextCompat.getColor(
                context!!,
                R.color.color_3FC191
            )
        ) //设置点的颜色

        lineDataSetOut.mode = LineDataSet.Mode.CUBIC_BEZIER

        lineDataSetOut.cubicIntensity = 0.25F  //曲线弧度  0 完全变直  1 完全曲线

        lineDataSetOut.setDrawFilled(false)

        lineDataSetOut.color = ContextCompat.getColor(context!!, R.color.color_3FC191)

        lineDataSetOut.isHighlightEnabled = true

        lineDataSetOut.enableDashedHighlightLine(10F, 5F, 0F)
        lineDataSetOut.highlightLineWidth = 1F
        lineDataSetOut.highLightColor = ContextCompat.getColor(context!!, R.color.color_6B7280)


        // Income is drawn first and expense second, each in its own colour.
        val list = arrayOf<ILineDataSet>(lineDataSetIn, lineDataSetOut)

        val data = LineData(*list)

        val xLabelCount: Int = when {
            dateList.size < 7 -> {
                dateList.size
            }
            dateList.size > 80 -> {
                6
            }
            else -> {
                7
            }
        }

        line_chart_expenses_contrast.xAxis.setLabelCount(xLabelCount, true)

        line_chart_expenses_contrast.data = data


        line_chart_expenses_contrast.invalidate()

    }

    // Styles shared by both charts; the per-chart methods later set formatters, markers and the
    // forced label count on top of this.
    private fun initCharView(lineChart: LineChart) {

        lineChart.setNoDataText("暂无数据")

        lineChart.setScaleEnabled(true)
        lineChart.setTouchEnabled(true)
        lineChart.setPinchZoom(true)
        // Pinch zoom stays available while double tap does not zoom.
        lineChart.isDoubleTapToZoomEnabled = false

        val description = Description()
        description.isEnabled = false
        lineChart.description = description

        val legend = lineChart.legend


        // With the legend off, the alignment, text and form settings below only take effect if it
        // is enabled again.
        legend.isEnabled = false

        legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.textSize = 12F
        legend.textColor = ContextCompat.getColor(context!!, R.color.color_6B7280)
        legend.form = Legend.LegendForm.LINE
        legend.formToTextSpace = 6F

        val yRight = lineChart.axisRight
        yRight.isEnabled = false

        lineChart.axisRight.isEnabled = false

        val yLeftAxis = lineChart.axisLeft

        yLeftAxis.axisLineColor =
            ContextCompat.getColor(context!!, R.color.transparent)   // y坐标线颜色
        yLeftAxis.setLabelCount(5, false)//标签的个数
        // The y axis starts at 0, so negative values, such as a loss in profit_amount, fall below
        // the visible area.
        yLeftAxis.axisMinimum = 0f

        yLeftAxis.textSize = 12F//标签字体大小
        yLeftAxis.textColor = //标签字体颜色
            ContextCompat.getColor(context!!, R.color.color_9CA3AF)

        yLeftAxis.xOffset = 10F
        // 设置Y轴网格线为虚线
        yLeftAxis.gridColor = ContextCompat.getColor(context!!, R.color.color_E5E7EB);//网格颜色
        yLeftAxis.gridLineWidth = 1f//网格线宽度
        yLeftAxis.enableGridDashedLine(10f, 5f, 0f)
        val xAxis = lineChart.xAxis
        xAxis.axisLineColor = ContextCompat.getColor(context!!, R.color.color_E5E7EB)//坐标底色

        xAxis.setLabelCount(7, false)//标签显示个数

        // 绘制X
        xAxis.setDrawAxisLine(true);

        xAxis.axisLineWidth = 1f

        xAxis.axisLineColor = ContextCompat.getColor(context!!, R.color.color_E5E7EB)//坐标底色

        xAxis.textSize = 12F                  //标签字体大小
        xAxis.textColor = ContextCompat.getColor(context!!, R.color.color_9CA3AF)//标签字体颜色
        xAxis.labelRotationAngle = 0F          //标签倾斜角度
        // 设置x轴的显示位置
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        // 不绘制x轴网格线
        xAxis.setDrawGridLines(false)
        // Keeps x steps at least 1 so zooming does not give fractional positions that truncate to
        // the same date label twice.
        xAxis.granularity = 1F
    }

}
