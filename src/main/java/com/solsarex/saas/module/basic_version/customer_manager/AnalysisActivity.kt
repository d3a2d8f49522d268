/*
 * Shows one customer's trend analysis, chosen by a row of four tabs: the last 7, 30 or 90 days, or
 * a custom range picked in a date dialog. The tab handlers share mIndex, mStartDate and mEndDate,
 * and each one follows the same order: reset the old tab's colors, store its own index and dates,
 * then call onLoad. onLoad sends those values to CustomerService and puts the returned rows into
 * the RecyclerView list and into a two-line chart of sell and owed amounts. changeDate must run
 * before any click or load, because it initialises the lateinit dates. initCharView styles the
 * chart once, and setLineChartData fills it after each successful load.
 */
package com.solsarex.saas.module.basic_version.customer_manager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomAnalysisAdapter
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.bean.CustomAnalysis
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.LineDataAnalsisCustomMarkerView
import com.solsarex.saas.view.roundview.RoundTextView
import kotlinx.android.synthetic.main.activity_analysis.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class AnalysisActivity : ProgressActivity() {


    companion object {

        /**
         * Puts the customer id, which may be null, under the "customId" extra; onInit reads it
         * back into mCustomId.
         */
        fun start(activity: Activity, customId: String?,) {
            val intent = Intent(activity, AnalysisActivity::class.java)
            intent.putExtra("customId", customId)
            activity.startActivity(intent)
        }

    }

    private var mCustomId: String? = null
    lateinit var mStartDate: String
    lateinit  var mEndDate: String
    /**
     * Holds the tabs in the order of their index codes, so mTvList[mIndex - 1] is always the tab
     * that is highlighted now.
     */
    var mTvList =  ArrayList<RoundTextView>()
    /**
     * Starts at 1 to match the changeDate(-6) call in onInit; onLoad also sends it to the server
     * as a string.
     */
    var mIndex: Int = 1 // 1一周2月3季4自定义
    /**
     * Holds the rows in chart order. The marker view keeps this same list instance, so it is
     * cleared and refilled in place rather than replaced.
     */
    private  var mOriginList = ArrayList<CustomAnalysis>()
    /**
     * The adapter is built on this list instance, so it must be changed in place and then
     * notified; assigning a new list would leave the adapter showing the old one.
     */
    private var mList = ArrayList<CustomAnalysis>()
    private var mAdapter = CustomAnalysisAdapter(mList!!)

    override  fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("趋势分析")
        mCustomId = intent.getStringExtra("customId")
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
        // Fills the lateinit dates before any handler or load can read them: today and the six
        // days before it, seven days counted inclusively.
        changeDate(-6)
        initCharView()
        mTvList.clear()
        mTvList.add(tv_tab1)
        mTvList.add(tv_tab2)
        mTvList.add(tv_tab3)
        mTvList.add(tv_tab4)
        // A click on the tab that is already selected does nothing, so there is no reload.
        // Otherwise the old tab goes back to grey, this tab turns red and the data reloads.
        tv_tab1.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (mIndex == 1) return
                mTvList[mIndex - 1].run {
                    setTextColor(this@AnalysisActivity.resources.getColor(R.color.color_6b7280))
                    setRvBackgroundColor(this@AnalysisActivity.resources.getColor(R.color.color_F9FAFB), this@AnalysisActivity.resources.getColor(R.color.color_F9FAFB))
                }
                mIndex = 1
                tv_tab1.setTextColor(resources.getColor(R.color.color_F40C0C))
                tv_tab1.setRvBackgroundColor(resources.getColor(R.color.color_FFEEEE), resources.getColor(R.color.color_F40C0C))
                changeDate(-6)
                onLoad()
            }
        })
        tv_tab2.setOnClickListener {
            if (mIndex == 2) return@setOnClickListener
            mTvList[mIndex - 1].run {
                setTextColor(this@AnalysisActivity.resources.getColor(R.color.color_6b7280))
                setRvBackgroundColor(this@AnalysisActivity.resources.getColor(R.color.color_F9FAFB), this@AnalysisActivity.resources.getColor(R.color.color_F9FAFB))
            }
            mIndex = 2
            tv_tab2.setTextColor(resources.getColor(R.color.color_F40C0C))
            tv_tab2.setRvBackgroundColor(resources.getColor(R.color.color_FFEEEE), resources.getColor(R.color.color_F40C0C))
            // A start 29 days before the end gives 30 days counted inclusively. For example, an
            // end on day 31 of a month gives a start on day 2.
            changeDate(-29)
            onLoad()
        }
        tv_tab3.setOnClickListener {
            if (mIndex == 3) return@setOnClickListener
            mTvList[mIndex - 1].run {
                setTextColor(this@AnalysisActivity.resources.getColor(R.color.color_6b7280))
                setRvBackgroundColor(this@AnalysisActivity.resources.getColor(R.color.color_F9FAFB), this@AnalysisActivity.resources.getColor(R.color.color_F9FAFB))
            }
            mIndex = 3
            tv_tab3.setTextColor(resources.getColor(R.color.color_F40C0C))
            tv_tab3.setRvBackgroundColor(resources.getColor(R.color.color_FFEEEE), resources.getColor(R.color.color_F40C0C))
            changeDate(-89)
            onLoad()
        }
        // The dialog opens with the current range. The selection and mIndex change only when a
        // range is confirmed. There is no early return here, so a custom range can be picked again
        // while this tab is selected.
        tv_tab4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val dialog = DateSelectUtils(this@AnalysisActivity)
                dialog.showDateDialog(mStartDate, mEndDate, object : DateSelectUtils.Listener{
                    override fun onConfirm(start: String, end: String) {
                        // If TimeUtil.compareDateDay2(end, start) is below 1, a toast is shown and
                        // the dialog stays open; the dates, tab and data stay as they were.
                        if (TimeUtil.compareDateDay2(end!!, start!!) < 1) {
                            ToastUtils.showShort("时间范围最少包含2天")
                            return
                        }
                        dialog.dismiss()
                        mStartDate = start
                        mEndDate = end
                        // The date label is shown only for a custom range; changeDate hides it
                        // again when a preset tab is chosen.
                        tv_date.visibility = View.VISIBLE
                        tv_date.text = "日期: " + mStartDate + " - " + mEndDate
                        mTvList[mIndex - 1].run {
                            setTextColor(this@AnalysisActivity.resources.getColor(R.color.color_6b7280))
                            setRvBackgroundColor(this@AnalysisActivity.resources.getColor(R.color.color_F9FAFB), this@AnalysisActivity.resources.getColor(R.color.color_F9FAFB))
                        }
                        mIndex = 4
                        tv_tab4.setTextColor(resources.getColor(R.color.color_F40C0C))
                        tv_tab4.setRvBackgroundColor(resources.getColor(R.color.color_FFEEEE), resources.getColor(R.color.color_F40C0C))

                        onLoad()
                    }
                }, 0, false)
            }
        })
        // The first move gesture hides the "slide for more" hint. Returning false lets the scroll
        // view still handle the touch.
        hsv_more.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_MOVE) {
                    tv_slide_left_more.visibility = View.GONE
                }
                return false
            }
        })
    }

    /**
     * The end date is today; the start is today shifted by day, which is negative for a past
     * range. Both are formatted yyyy-MM-dd.
     */
    private fun changeDate(day: Int) {
        val currentDate = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        mEndDate = sdf.format(currentDate.getTime())
        currentDate.add(Calendar.DATE, day)
        mStartDate = sdf.format(currentDate.getTime())

        tv_date.visibility = View.GONE
    }
    /**
     * The request uses the current mIndex and dates. bindUntilDestroy ends the subscription when
     * the activity is destroyed.
     */
    override fun onLoad() {
        CustomerService.customTrendAnalysis(mCustomId,  mIndex.toString(),mStartDate,mEndDate)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<List<CustomAnalysis>>()   { override fun onSucceed(t: List<CustomAnalysis>?) {
                // Both lists are cleared first, so a null result leaves the list and the chart
                // empty.
                mList.clear()
                mOriginList.clear()
                t?.forEach {
                    mList.add(it)
                }
                mAdapter.notifyDataSetChanged()

                val totalSellEntryList: MutableList<Entry> = ArrayList()
                val totalReceiptEntryList: MutableList<Entry> = ArrayList()
                val dateList: MutableList<String> = ArrayList()
                val results: MutableList<CustomAnalysis> = ArrayList()
                // The chart plots the rows in reverse of the list order, so the last row of the
                // list becomes x index 0.
                results.addAll(mAdapter.data)
                results.reverse()
                results?.forEachIndexed { index, item ->
                    totalSellEntryList.add(Entry(index.toFloat(),  NumberUtils.toFloat(item.sell_amount)))
                    totalReceiptEntryList.add(Entry(index.toFloat(),  NumberUtils.toFloat(item.owed_amount)))
                    dateList.add(formatDate(item.date))
                    // Filled in chart order, so the marker's entry at x = i matches
                    // mOriginList[i].
                    mOriginList.add(item)
                }
                setLineChartData(dateList, totalSellEntryList, totalReceiptEntryList)
            }

            })
    }

    /**
     * Turns a "yyyy/MM/dd" value into "MM/dd". A null or unparseable value makes parse throw, and
     * the catch returns "", so that point gets a blank label.
     */
    private fun formatDate(date: String?): String {
        // yyyy/MM/dd转换成MM/dd
        return try {
            val input = SimpleDateFormat("yyyy/MM/dd")
            val output = SimpleDateFormat("MM/dd")
            val oneWayTripDate = input.parse(date)
            output.format(oneWayTripDate)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Styles the chart once; setLineChartData later adds formatters, the marker and data on every
     * load.
     */
    private fun initCharView() {
        lineChart.setNoDataText("暂无数据")
        lineChart.setScaleEnabled(true)
        lineChart.setTouchEnabled(true)
        lineChart.setPinchZoom(true)
        lineChart.setDoubleTapToZoomEnabled(false)
        val description = Description()
        description.setEnabled(false)
        lineChart.setDescription(description)

        val l = lineChart.getLegend()
        l.isEnabled = false
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.textSize = 12f
        l.textColor = ContextCompat.getColor(this@AnalysisActivity, R.color.color_6B7280)
        l.form = Legend.LegendForm.LINE
        l.formToTextSpace = 6f


        val rightAxis = lineChart.axisRight
        rightAxis.setEnabled(false)
        val leftAxis = lineChart.axisRight
        leftAxis.isEnabled = false

        // The left axis is the only visible y axis. It starts at 0 and aims for about 5 labels
        // without forcing the count.
        val yAxis = lineChart.axisLeft
        yAxis.axisLineColor = ContextCompat.getColor(this@AnalysisActivity, R.color.transparent)
        yAxis.setLabelCount(5, false)
        yAxis.axisMinimum = 0f // 从0开始

        yAxis.textSize = 12f
        yAxis.textColor = ContextCompat.getColor(this@AnalysisActivity, R.color.color_9CA3AF)
        yAxis.xOffset = 10f
        yAxis.gridColor =  ContextCompat.getColor(this@AnalysisActivity, R.color.color_E5E7EB)
        yAxis.gridLineWidth = 1f
        //虚线
        yAxis.enableGridDashedLine(10f, 5f, 0f)

        // Granularity 1 keeps x labels on whole index steps, which match positions in dateList.
        val xAxis = lineChart.xAxis
        xAxis.axisLineColor = ContextCompat.getColor(this@AnalysisActivity, R.color.color_E5E7EB)
        xAxis.labelCount = 7
        xAxis.setDrawAxisLine(true)
        xAxis.axisLineWidth = 1f

        xAxis.axisLineColor = ContextCompat.getColor(this@AnalysisActivity, R.color.color_E5E7EB)
        xAxis.textSize = 12f
        xAxis.textColor = ContextCompat.getColor(this@AnalysisActivity, R.color.color_9CA3AF)
        xAxis.labelRotationAngle = 0f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f


    }



    /**
     * Applied after every successful load, so the formatters and the marker are rebuilt for the
     * newest dateList.
     */
    private fun setLineChartData(dateList: List<String>, totalSellEntryList: List<Entry>, totalReceiptEntryList: List<Entry>) {
        val mYFormatter: ValueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return NumberUtils.toStringDecimal(value)
            }
        }

        lineChart.axisLeft.valueFormatter = mYFormatter
        // value.toInt() truncates the position to an index. Positions outside dateList get an
        // empty label.
        lineChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                val index = value.toInt()
                return if (index < dateList.size && index >= 0) dateList[index] else ""
            }
        }

        // The marker receives mOriginList itself, so it sees the rows in the same order as the
        // chart entries.
        val mv = LineDataAnalsisCustomMarkerView(this@AnalysisActivity, mOriginList)
        mv.setChartView(lineChart)
        lineChart.setMarker(mv)

        // Sell series, drawn as a green smoothed line with no dots or value text. Touching it
        // shows a dashed grey highlight line.
        val object1: LineDataSet = LineDataSet(totalSellEntryList, "采购金额")
        object1.setDrawCircles(false)
        object1.setCircleRadius(3f)
        object1.setLineWidth(1f)
        object1.setDrawValues(false)
        object1.setDrawCircleHole(true)
        object1.setCircleColors(ContextCompat.getColor(this@AnalysisActivity, R.color.color_3FC191))
        object1.mode = LineDataSet.Mode.CUBIC_BEZIER
        object1.cubicIntensity = 0.2f
        object1.setDrawFilled(false)
        object1.color =  ContextCompat.getColor(this@AnalysisActivity, R.color.color_3FC191)

        // Highlight 配置
        object1.isHighlightEnabled = true // 启用高亮
        object1.enableDashedHighlightLine(10f, 5f, 0f) // 设置高亮线为虚线
        object1.highlightLineWidth = 1f // 高亮线宽度
        object1.setHighLightColor(ContextCompat.getColor(this@AnalysisActivity, R.color.color_6B7280)) // 高亮颜色

        // Owed series, set up like the sell series except for a red color and a cubic intensity of
        // 0.25.
        val object2: LineDataSet = LineDataSet(totalReceiptEntryList, "欠款金额")
        object2.setDrawCircles(false)
        object2.setCircleRadius(3f)
        object2.setLineWidth(1f)
        object2.setDrawValues(false)
        object2.setDrawCircleHole(true)
        object2.setCircleColors(ContextCompat.getColor(this@AnalysisActivity, R.color.color_F75555))
        object2.mode = LineDataSet.Mode.CUBIC_BEZIER
        object2.cubicIntensity = 0.25f
        object2.setDrawFilled(false)
        object2.color =  ContextCompat.getColor(this@AnalysisActivity, R.color.color_F75555)

        // Highlight 配置
        object2.isHighlightEnabled = true // 启用高亮
        object2.enableDashedHighlightLine(10f, 5f, 0f) // 设置高亮线为虚线
        object2.highlightLineWidth = 1f // 高亮线宽度
        object2.setHighLightColor(ContextCompat.getColor(this@AnalysisActivity, R.color.color_6B7280)) // 高亮颜色

        val dataSets =  LineData(object1 as ILineDataSet, object2 as ILineDataSet)
        // With fewer than 7 points there is one label per point; for example, 5 points give 5
        // labels. From 7 to 80 points there are 7 labels, and above 80, as with 90 days, there are
        // 6.
        val labelCount = if (dateList.size < 7) {
            dateList.size
        } else {
            if (dateList.size > 80) 6 else 7
        }
        // Forcing the count spreads the labels evenly, so they can fall between indices; the
        // formatter then truncates to the index below.
        lineChart.xAxis.setLabelCount(labelCount, true)
        // The new data replaces the old data sets, and invalidate redraws the chart with them.
        lineChart.data = dataSets as ChartData<*>?
        lineChart.invalidate()
    }
    override fun onCreateContentResId(): Int = R.layout.activity_analysis
}
