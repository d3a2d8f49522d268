/*
 * Shows sales statistics as a list and a line chart of operating trends over a chosen date range.
 * A radio group picks a preset range or opens a custom date picker, and each confirmed choice
 * calls getRunTrendData. That call refills the adapter's list, and the chart is then rebuilt from
 * that list. The metric popup only re-plots the list already loaded, with no new request. The
 * shared fields (range type, start and end dates, metric id) are read by the request, the date
 * label, the picker and the chart, so they must be updated before those are refreshed.
 */
package com.solsarex.saas.module.summary.sales_statistics

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.adapter.SalesStatisticsOperateTrendAdapter
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.DataCenterOperateTrendEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.MainTabJumpEvent
import com.solsarex.saas.service.DataCenterService
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.DescriptionDataUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.LineDataCenterManageCustomMarkerView
import com.solsarex.saas.view.pop.CommonFilterSelectPop
import com.solsarex.saas.view.roundview.RoundTextView
import de.greenrobot.event.EventBus
import java.text.SimpleDateFormat

/**
 * Lazily loaded fragment. onInit wires the views, and onLazyLoad or setRefresh then fetches data
 * with the range already held in the fields.
 */
class SalesStatisticsHomeFragment : LazyFragment() {
    /**
     * Rebuilt on every showCustomerDateDialog call. The dialog's click handlers read this property
     * rather than a local copy, so they always act on the picker currently shown. Nothing touches
     * it before the dialog first opens.
     */
    private lateinit var mPickView: TimePickerView

    /**
     * Metric plotted on the chart: "0" amount, "1" custom_num, "2" sell_count, "3" profit_amount.
     * Any other value leaves the chart with no points.
     */
    private var operateTrendTypeId: String = "0"
    /**
     * Range type sent to the server: "1" to "3" for the presets and "4" for custom. It is public,
     * so a caller can set it before onInit to start in custom mode.
     */
    var timeTypeOperateTrend: String = "1"
    /**
     * These defaults are the same values the week preset sets, matching the initial type "1".
     */
    var startDate = TimeUtil.getPastDate(6)
    var endDate = TimeUtil.getDate()

    /**
     * Created on first use with no data. Its data list is the single source for both the list and
     * the chart.
     */
    private val operateTrendAdapter by lazy {
        SalesStatisticsOperateTrendAdapter(null)
    }

    override fun onCreateContentResId(): Int = R.layout.fragment_sales_statistics_home

    /**
     * Public hook that reloads with the current range, without a progress dialog.
     */
    fun setRefresh() {
        onLazyLoad()
    }

    override fun onLazyLoad() {
        getRunTrendData()
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // The custom button is checked here, before the listener is attached at the next step. So
        // restoring custom mode neither opens the picker nor starts a request.
        if ("1" != timeTypeOperateTrend) {
            requireView().findViewById<RadioGroup>(R.id.rg_time).check(R.id.rb_custom)
            requireView().findViewById<TextView>(R.id.tv_time)
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
            requireView().findViewById<TextView>(R.id.tv_time).isEnabled = true
        }

        // Each preset resets both dates and fetches with a progress dialog. Custom only opens the
        // picker, and the fetch waits for its confirm button.
        requireView().findViewById<RadioGroup>(R.id.rg_time).setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rb_week -> {
                    timeTypeOperateTrend = "1"
                    startDate = TimeUtil.getPastDate(6)
                    endDate = TimeUtil.getDate()
                }
                R.id.rb_month -> {
                    timeTypeOperateTrend = "2"
                    startDate = TimeUtil.getPastDate(29)
                    endDate = TimeUtil.getDate()
                }
                R.id.rb_three_month -> {
                    timeTypeOperateTrend = "3"
                    startDate = TimeUtil.getPastDate(89)
                    endDate = TimeUtil.getDate()
                }
                R.id.rb_custom -> {
                    timeTypeOperateTrend = "4"
                    showCustomerDateDialog()
                }
            }
            // The date label is clickable only in custom mode, where tapping it reopens the
            // picker. In preset modes it is disabled and its arrow icon is removed.
            if (i == R.id.rb_custom) {
                requireView().findViewById<TextView>(R.id.tv_time)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
                requireView().findViewById<TextView>(R.id.tv_time).isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.tv_time)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.tv_time).isEnabled = false
                getRunTrendData(true)
            }

            // Runs for custom too, while the dates still hold the previous range. The label is
            // rewritten again once the picker is confirmed.
            setTimeAttr()
        }

        requireView().findViewById<TextView>(R.id.tv_time).setOnClickListener {
            showCustomerDateDialog()
        }
        // Posts a tab-jump event with homeTabIndex 3, then closes the host activity so the
        // receiving screen is shown.
        requireView().findViewById<RelativeLayout>(R.id.rl_more_data).setOnClickListener {
            EventBus.getDefault().post(MainTabJumpEvent().apply { homeTabIndex = 3 })
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.tv_operate_trend_type).setOnClickListener {
            showOperateTrendTypeSelectPop()
        }

        requireView().findViewById<RecyclerView>(R.id.rcy_operate_trend).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcy_operate_trend).adapter = operateTrendAdapter

        setTimeAttr()

        initCharView(requireView().findViewById<LineChart>(R.id.line_chart_operate_trend))

    }

    /**
     * Formats both stored dates with TimeUtil.convertTime. Call it after any change to startDate
     * or endDate.
     */
    private fun setTimeAttr() {
        requireView().findViewById<TextView>(R.id.tv_time).text =
            "日期： " + TimeUtil.convertTime(startDate) + " - " + TimeUtil.convertTime(endDate)
    }

    /**
     * Lists the metric types with the current id preselected. Picking one updates the id and
     * caption, then re-plots from the loaded data with no network call. A null id falls back to
     * "0".
     */
    private fun showOperateTrendTypeSelectPop() {
        val pop = CommonFilterSelectPop(context!!)
        val operateTrendTypeList = DescriptionDataUtils.getOperateTrendTypeList(false)
        val adapter = CommonFilterSelectAdapter(operateTrendTypeList).apply {
            this.setSelectId(operateTrendTypeId)
        }
        pop.setAdapter(adapter)
        adapter.setOnItemClickListener { adapter, _, position ->
            val commonFilterSelectEntity = adapter.getItem(position) as CommonFilterSelectEntity
            operateTrendTypeId = commonFilterSelectEntity.id ?: "0"
            requireView().findViewById<TextView>(R.id.tv_operate_trend_type).text =
                commonFilterSelectEntity.name
            setOperateTrendLineChartData()
            pop.dismiss()
        }

        pop.show(requireView().findViewById<TextView>(R.id.tv_operate_trend_type))
    }

    /**
     * Sends explicit dates only for custom type "4"; for presets they are null. The progress
     * dialog appears only when a user action asked for it, so lazy loads stay silent.
     * bindUntilDestroy stops delivery once the fragment is destroyed.
     */
    private fun getRunTrendData(showProgress: Boolean = false) {
        DataCenterService.getRunTrendData(
            timeTypeOperateTrend,
            if ("4" == timeTypeOperateTrend) startDate else null,
            if ("4" == timeTypeOperateTrend) endDate else null
        ).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<DataCenterOperateTrendEntity>>() {
                override fun showProgressDialog(): Context? {
                    return if (showProgress) context!! else null
                }

                // The list is cleared before the null checks. A null response or a null list
                // therefore empties both the list and the chart instead of keeping stale rows.
                override fun onSucceed(t: ListData<DataCenterOperateTrendEntity>?) {
                    operateTrendAdapter.data.clear()
                    t?.let {
                        it.list?.let { list ->
                            for (operateTrendEntity in list) {
                                // Each tdate is converted with convertTime3 before storage. Chart
                                // axis labels and the marker read this converted form, not the
                                // server value.
                                operateTrendEntity.tdate =
                                    TimeUtil.convertTime3(operateTrendEntity.tdate)
                                operateTrendAdapter.data.add(operateTrendEntity)
                            }
                        }

                    }

                    operateTrendAdapter.notifyDataSetChanged()
                    setOperateTrendLineChartData()
                }
            })
    }

    /**
     * Local state shared by the picker callbacks below. mCustomerDateIndex is 0 while the start
     * field is being edited and 1 for the end field, and the dialog opens on the start field.
     */
    private fun showCustomerDateDialog() {
        var mTvStart: RoundTextView? = null
        var mTvEnd: RoundTextView? = null
        var mCustomerDateIndex = 0

        mPickView =
            TimePickerBuilder(context, OnTimeSelectListener { date, view ->

            }).setLayoutRes(R.layout.dialog_common_date_select) { view ->
                val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
                val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
                mTvStart = view.findViewById(R.id.tv_start)
                mTvEnd = view.findViewById(R.id.tv_end)
                // Makes the cancel, confirm, start and end views visible in the custom layout.
                listOf(R.id.tv_cancel, R.id.tv_confirm, R.id.tv_start, R.id.tv_end).forEach { view.findViewById<View>(it).visibility = View.VISIBLE }
                mTvStart?.text = TimeUtil.convertTime(startDate)
                mTvEnd?.text = TimeUtil.convertTime(endDate)

                // Switching fields swaps the highlight colors and re-seeds the wheel with that
                // field's date. convertTime2 turns the shown text back into the form str2Calendar
                // expects.
                mTvStart?.setOnClickListener {
                    if (mCustomerDateIndex != 0) {
                        mCustomerDateIndex = 0
                        mTvStart?.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_FFEEEE))
                        mTvStart?.setRvStrokeColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
                        mTvStart?.setTextColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
                        mTvEnd?.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F9FAFB))
                        mTvEnd?.setRvStrokeColor(ContextCompat.getColor(context!!, R.color.color_F9FAFB))
                        mTvEnd?.setTextColor(ContextCompat.getColor(context!!, R.color.color_6B7280))
                        mPickView.setDate(TimeUtil.str2Calendar(TimeUtil.convertTime2(mTvStart?.text.toString())))
                    }
                }
                mTvEnd?.setOnClickListener {
                    if (mCustomerDateIndex != 1) {
                        mCustomerDateIndex = 1
                        mTvStart?.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F9FAFB))
                        mTvStart?.setRvStrokeColor(ContextCompat.getColor(context!!, R.color.color_F9FAFB))
                        mTvStart?.setTextColor(ContextCompat.getColor(context!!, R.color.color_6B7280))
                        mTvEnd?.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_FFEEEE))
                        mTvEnd?.setRvStrokeColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
                        mTvEnd?.setTextColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
                        mPickView.setDate(TimeUtil.str2Calendar(TimeUtil.convertTime2(mTvEnd?.text.toString())))
                    }
                }

                //确定
                tvConfirm.setOnClickListener {
                    // The field texts are converted back with convertTime2 before checking. The
                    // checks run in order: the start must not be later than the end (by
                    // timestamp), compareDateDay2 must give at least 1, and DateUtil.DateCompare
                    // with 12 must be false. Any failed check shows a toast and keeps the dialog
                    // open with nothing stored.
                    val mStartTime = TimeUtil.convertTime2(mTvStart?.text.toString())
                    val mEndTime = TimeUtil.convertTime2(mTvEnd?.text.toString())
                    val time1 = TimeUtil.dateStr2Stamp(mStartTime)
                    val time2 = TimeUtil.dateStr2Stamp(mEndTime)
                    if (time1 > time2) {
                        ToastUtils.showShort("开始时间不能大于结束时间")
                        return@setOnClickListener
                    }
                    val day = TimeUtil.compareDateDay2(mEndTime, mStartTime)
                    if (day < 1) {
                        ToastUtils.showShort("时间范围最少包含2天")
                        return@setOnClickListener
                    }
                    val moreThanYear = DateUtil.DateCompare(mStartTime, mEndTime, 12)
                    if (moreThanYear) {
                        ToastUtils.showShort("最大筛选范围为一年")
                        return@setOnClickListener
                    }
                    // The stored range and label change only after all checks pass.
                    mPickView.dismiss()
                    this.startDate = mStartTime
                    this.endDate = mEndTime
                    setTimeAttr()
                    // The fetch runs 200 ms later through a Handler on the current thread's
                    // looper, with a progress dialog.
                    Handler().postDelayed({ getRunTrendData(true) }, 200)

                }
                //取消
                tvCancel.setOnClickListener { mPickView.dismiss() }
            }.setTimeSelectChangeListener {
                // Each wheel movement writes the date as yyyy/MM/dd into whichever field is
                // active, for example 2 for the end field.
                val sdf = SimpleDateFormat("yyyy/MM/dd")
                val date = sdf.format(it)
                if (0 == mCustomerDateIndex) {
                    mTvStart?.text = date
                } else {
                    mTvEnd?.text = date
                }
            }.setOutSideCancelable(false)
                .setDate(TimeUtil.str2Calendar(startDate))
                .setTextColorCenter(ContextCompat.getColor(context!!, R.color.color_F40C0C))
                .setTextColorOut(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                .build()
        mPickView.show()
    }

    /**
     * Fixed chart styling, applied once from onInit. Data, formatters and the marker are set later
     * on each redraw.
     */
    private fun initCharView(lineChart: LineChart) {
        lineChart.setNoDataText("暂无数据")
        lineChart.setScaleEnabled(true)
        lineChart.setTouchEnabled(true)
        lineChart.setPinchZoom(true)
        lineChart.isDoubleTapToZoomEnabled = false
        lineChart.description = Description().apply {
            this.isEnabled = false
        }
        lineChart.legend.apply {
            this.isEnabled = false
            verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            this.orientation = Legend.LegendOrientation.HORIZONTAL

            this.setTextSize(12f)
            this.textColor = ContextCompat.getColor(context!!, R.color.color_6B7280);/*设置字体颜色*/
            form = Legend.LegendForm.LINE;/*设置图标样式*/
            formToTextSpace = 6f
        }
        lineChart.axisRight.isEnabled = false
        lineChart.axisRight.isEnabled = false
        lineChart.axisLeft.apply {
            this.axisLineColor = ContextCompat.getColor(context!!, R.color.transparent)
            this.setLabelCount(5, false)
            // The left axis is pinned to start at zero, with up to 5 labels that need not fall on
            // round values.
            this.axisMinimum = 0f
            this.textSize = 12f
            this.textColor = ContextCompat.getColor(context!!, R.color.color_9CA3AF)
            this.xOffset = 10f
            this.gridColor = ContextCompat.getColor(context!!, R.color.color_E5E7EB)
            this.gridLineWidth = 1f
            this.enableGridDashedLine(10f, 5f, 0f)

        }

        lineChart.xAxis.apply {
            this.axisLineColor = ContextCompat.getColor(context!!, R.color.color_E5E7EB)
            this.setLabelCount(7, false)
            this.setDrawAxisLine(true)
            this.axisLineWidth = 1f

            this.axisLineColor = ContextCompat.getColor(context!!, R.color.color_E5E7EB)
            this.textSize = 12f
            this.textColor = ContextCompat.getColor(context!!, R.color.color_9CA3AF)
            labelRotationAngle = 0f
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            // Granularity 1 keeps x labels on whole numbers. Each whole x is an index into the
            // date list used by the formatter.
            granularity = 1f
        }


    }

    /**
     * Copies the adapter's list and reverses the copy, so the last row of the list is plotted at x
     * = 0. The id picks which field becomes y. NumberUtils.toFloat converts each value, and a null
     * tdate becomes an empty label.
     */
    private fun setOperateTrendLineChartData() {

        val totalInEntryList = ArrayList<Entry>()
        val xValue = ArrayList<String>()

        val tmpOperateTrendEntries = ArrayList<DataCenterOperateTrendEntity>().apply {
            this.addAll(operateTrendAdapter.data)
        }.apply {
            this.reverse()
        }


        // Each branch pairs point i with label i, so xValue and totalInEntryList always have equal
        // length.
        if (operateTrendTypeId == "0") {
            for ((i, baseBean1) in tmpOperateTrendEntries.withIndex()) {
                totalInEntryList.add(
                    Entry(
                        i.toFloat(),
                        NumberUtils.toFloat(baseBean1.amount)
                    )
                )
                xValue.add(baseBean1.tdate ?: "")
            }
        } else if (operateTrendTypeId == "1") {
            for ((i, baseBean1) in tmpOperateTrendEntries.withIndex()) {
                totalInEntryList.add(
                    Entry(
                        i.toFloat(),
                        NumberUtils.toFloat(baseBean1.custom_num)
                    )
                )
                xValue.add(baseBean1.tdate ?: "")
            }
        } else if (operateTrendTypeId == "2") {
            for ((i, baseBean1) in tmpOperateTrendEntries.withIndex()) {
                totalInEntryList.add(
                    Entry(
                        i.toFloat(),
                        NumberUtils.toFloat(baseBean1.sell_count)
                    )
                )
                xValue.add(baseBean1.tdate ?: "")
            }
        } else if (operateTrendTypeId == "3") {
            for ((i, baseBean1) in tmpOperateTrendEntries.withIndex()) {
                totalInEntryList.add(
                    Entry(
                        i.toFloat(),
                        NumberUtils.toFloat(baseBean1.profit_amount)
                    )
                )
                xValue.add(baseBean1.tdate ?: "")
            }
        }

        setOperateTrendLineChartData(xValue, totalInEntryList)
    }

    /**
     * Rebuilds formatters, the marker and the single data set on every call. Each formatter
     * captures the dateList passed in, so labels always match the newest points.
     */
    private fun setOperateTrendLineChartData(
        dateList: List<String>,
        totalInEntryList: List<Entry>
    ) {
        // Left-axis numbers are formatted with NumberUtils.toStringDecimal.
        requireView().findViewById<LineChart>(R.id.line_chart_operate_trend).axisLeft.valueFormatter =
            object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return NumberUtils.toStringDecimal(value)
                }
            }

        requireView().findViewById<LineChart>(R.id.line_chart_operate_trend).xAxis.valueFormatter =
            object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // The x value is truncated to an index and looked up in dateList. For example,
                    // with 3 dates, 2.0 gives the third date, while 3.0 or -1.0 gives an empty
                    // label.
                    return if (value.toInt() < dateList.size && value.toInt() >= 0) dateList[value.toInt()] else ""
                }
            }
        // The marker gets the current metric id and date list, so it can describe the point that
        // is touched.
        val mv = LineDataCenterManageCustomMarkerView(context!!, operateTrendTypeId, dateList)

        mv.chartView = requireView().findViewById<LineChart>(R.id.line_chart_operate_trend) // For bounds control
        requireView().findViewById<LineChart>(R.id.line_chart_operate_trend).marker = mv
        val totalChartDataSet =
            LineDataSet(totalInEntryList, "经营趋势")
        totalChartDataSet.setDrawCircles(false) // 是否绘制点
        totalChartDataSet.circleRadius = 3f
        totalChartDataSet.lineWidth = 1f
        totalChartDataSet.setDrawValues(false)
        totalChartDataSet.setDrawCircleHole(true)
        totalChartDataSet.setCircleColors(ContextCompat.getColor(context!!, R.color.color_F75555))
        // The line is drawn as a cubic Bezier curve with intensity 0.2, in color_F75555, without
        // value labels or fill.
        totalChartDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER

        totalChartDataSet.cubicIntensity = 0.2f

        totalChartDataSet.setDrawFilled(false)
        // 颜色自定义
        totalChartDataSet.color =
            ContextCompat.getColor(context!!, R.color.color_F75555)

        // Touching the chart shows a dashed highlight line in color_6B7280, and the marker appears
        // at that point.
        totalChartDataSet.isHighlightEnabled = true
        totalChartDataSet.enableDashedHighlightLine(10f, 5f, 0f)
        totalChartDataSet.highlightLineWidth = 1f
        totalChartDataSet.highLightColor = ContextCompat.getColor(context!!, R.color.color_6B7280)


        // Fill dataSet
        val dataSets: MutableList<ILineDataSet> = ArrayList()
        dataSets.add(totalChartDataSet)
        val data = LineData(dataSets)

        // Label counts by number of points: 5 points give 5 labels, 30 give 7, 90 give 6.
        // An empty list gives 0.
        val setCount = if (dateList.size < 7) {
            dateList.size
        } else if (dateList.size > 80) {
            6
        } else {
            7
        }
        requireView().findViewById<LineChart>(R.id.line_chart_operate_trend).xAxis.setLabelCount(setCount, false) // 显示另坐标刻度个数
        // Setting the data and then invalidating replaces any earlier data set and redraws the
        // chart at once.
        requireView().findViewById<LineChart>(R.id.line_chart_operate_trend).data = data
        requireView().findViewById<LineChart>(R.id.line_chart_operate_trend).invalidate() // 刷新
    }
}
