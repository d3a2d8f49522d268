/*
 * Shows debt statistics in four blocks: a real-time summary, a period overview, a customer
 * ranking, and a trend chart with a list. Each dated block keeps its own time-type code and start
 * and end dates in fields. Radio groups and one shared date picker change those fields, repaint
 * the block's date label and then call its fetch method. Each fetch sends the code to
 * DataCenterService, adding dates only for the custom code, and writes the result into views,
 * adapters or the chart. API code 104 from any block swaps the content for the permission prompt.
 */
package com.solsarex.saas.module.main

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.DataCenterOwedRankAdapter
import com.solsarex.saas.adapter.DataCenterOwedTrendAdapter
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.entity.DataCenterOwedOverviewEntity
import com.solsarex.saas.entity.DataCenterOwedRankEntity
import com.solsarex.saas.entity.DataCenterOwedRealTimeEntity
import com.solsarex.saas.entity.DataCenterOwedTrendEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.module.basic_version.custom_log.BasicCustomerAmountsActivity
import com.solsarex.saas.module.pay_version.UpgradeServiceActivity
import com.solsarex.saas.service.DataCenterService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.LineDataCenterManageCustomMarkerView
import com.solsarex.saas.view.dialog.CommonDescriptionDialog
import com.solsarex.saas.view.dialog.ProfessionalOpenTipDialog
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * LazyFragment subclass. onInit wires every listener once on the inflated view, and onLazyLoad
 * starts the first data loads. Every view lookup goes through requireView(), so the fetch
 * callbacks and the public setters all expect the fragment's view to exist when they run.
 */
class DataCenterOwedFragment : LazyFragment() {

    /**
     * Version level stored by setVersionType. It stays 0 until that call. The value 4 makes
     * onLazyLoad skip loading and shows the tip container instead of the content, and the value 5
     * hides the overdue-amount block.
     */
    private var mVersionType = 0
    /**
     * Holds the picker built by the most recent showCustomerDateDialog call. The cancel and submit
     * buttons inside the dialog dismiss whichever picker this field holds. Reading it before the
     * first dialog opens throws UninitializedPropertyAccessException.
     */
    internal lateinit var mPickView: TimePickerView
    /**
     * Both adapters start with empty lists and are created on first access, which happens in
     * onInit when the RecyclerViews are wired. The fetch callbacks later replace or refill their
     * data.
     */
    private val owedRankAdapter: DataCenterOwedRankAdapter by lazy { DataCenterOwedRankAdapter(ArrayList()) }
    private val owedTrendAdapter: DataCenterOwedTrendAdapter by lazy { DataCenterOwedTrendAdapter(ArrayList()) }

    /**
     * Overview time code sent to the service. Only "5" makes getOwedOverviewData send the stored
     * dates, and only "5" hides the comparison views after a load.
     */
    private var timeTypeOwedOverview = "1" // 1今日，2本周，3本月，4本年，5自定义
    /**
     * Overview range, set to today for both ends at first. The radio listener rewrites it for the
     * preset periods, and the picker's submit button rewrites it for the custom period.
     */
    internal var startDateOwedOverview = TimeUtil.getDate()
    internal var endDateOwedOverview = TimeUtil.getDate()

    /**
     * Ranking time code, using the same values as the overview code. Only "5" makes
     * getOwedRankData send startDateCustomerOwedRank and endDateCustomerOwedRank.
     */
    private var timeTypeOwedRank = "1" // 1今日，2本周，3本月，4本年，5自定义
    internal var startDateCustomerOwedRank = TimeUtil.getDate()
    internal var endDateCustomerOwedRank = TimeUtil.getDate()

    /**
     * The trend block uses "4" for custom, not "5" as the other two blocks do. getOwedTrendData
     * therefore tests for "4" when deciding whether to send dates.
     */
    private var timeTypeOwedTrend = "1" // 1近7天，2近30天，3近90天，4自定义
    /**
     * The start offsets 6, 29 and 89, used here and in the radio listener, are each one less than
     * the 7, 30 and 90 day counts named in the option comments. The end is the date from
     * TimeUtil.getDate().
     */
    internal var startDateOwedTrend = TimeUtil.getPastDate(6)
    internal var endDateOwedTrend = TimeUtil.getDate()

    /**
     * Layout inflated by LazyFragment. onInit and every lookup below expect the ids defined in it.
     */
    override fun onCreateContentResId(): Int {
        return R.layout.fragment_data_center_owed
    }

    /**
     * Wires every listener once. Each radio group gets its listener before the matching
     * set...TimeAttr call, and that call paints the first date label from the field defaults. No
     * data is requested here; loading starts in onLazyLoad or setRefresh.
     */
    override fun onInit(view: View?, savedInstanceState: Bundle?) {

        // Tapping the page background turns the chart markers off. Tapping the chart turns them
        // back on (see its listener below). invalidate redraws the chart so the change shows at
        // once.
        requireView().findViewById<LinearLayout>(R.id.ll_bg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<LineChart>(R.id.line_chart_owed_trend).setDrawMarkers(false)
                requireView().findViewById<LineChart>(R.id.line_chart_owed_trend).invalidate()
            }
        })

        // 声明文字，“报表”可点击
        val jumperString = SpannableString("声明: 因统计分析维度可能会产生结果差异，详细数据请看报表")
        // indexOf locates the tappable word inside the literal. If the text is edited without that
        // word, start becomes -1 and setSpan throws, so keep the literal and the searched word in
        // step.
        val start = jumperString.indexOf("报表")
        val end = start + "报表".length
        // 设置文字颜色
        jumperString.setSpan(ForegroundColorSpan(Color.parseColor("#3787FF")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // 设置点击事件
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }
        // Covers the same range as the colour span. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted
        // at start would join the span, but text inserted at end would not.
        jumperString.setSpan(clickableSpan1, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        requireView().findViewById<TextView>(R.id.tv_jump).run {
            text = jumperString
            // 设置点击事件触发的颜色为透明，否则点击后文字会变色
            highlightColor = Color.TRANSPARENT
            // LinkMovementMethod routes taps on the TextView to its ClickableSpan. Without it the
            // span is drawn but never receives clicks.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // 实时欠款说明
        requireView().findViewById<TextView>(R.id.tv_actual_time_owed_label).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDescDialog(6)
            }
        })

        // 欠款概览说明
        requireView().findViewById<TextView>(R.id.tv_owed_overview_label).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDescDialog(7)
            }
        })

        // 欠款概览时间选择
        requireView().findViewById<RadioGroup>(R.id.rg_owed_overview_time).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Each preset branch sets the type code and the range. Today uses the imported
                // TimeUtil for both ends. Week, month and year take their first day from the fully
                // qualified TimeUtil and end on that class's getDate().
                R.id.rb_today_owed_overview -> { // 今日
                    timeTypeOwedOverview = "1"
                    startDateOwedOverview = TimeUtil.getDate()
                    endDateOwedOverview = TimeUtil.getDate()
                }
                R.id.rb_week_owed_overview -> { // 本周
                    timeTypeOwedOverview = "2"
                    startDateOwedOverview = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfWeek()
                    endDateOwedOverview = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_month_owed_overview -> { // 本月
                    timeTypeOwedOverview = "3"
                    startDateOwedOverview = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfMonth()
                    endDateOwedOverview = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_year_owed_overview -> { // 本年
                    timeTypeOwedOverview = "4"
                    startDateOwedOverview = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfYear()
                    endDateOwedOverview = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                // Custom only opens the picker. The fields keep the previous range, and no fetch
                // runs, until the picker's submit button writes new dates and calls
                // getOwedOverviewData itself.
                R.id.rb_custom_owed_overview -> { // 自定义
                    timeTypeOwedOverview = "5"
                    showCustomerDateDialog(0)
                }
            }

            // The date label is clickable only in custom mode, with a down arrow as the cue.
            // Preset modes disable the label, drop the arrow, and fetch immediately with a
            // progress dialog.
            if (checkedId == R.id.rb_custom_owed_overview) {
                requireView().findViewById<TextView>(R.id.tv_owed_overview_time).run {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
                    isEnabled = true
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_owed_overview_time).run {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    isEnabled = false
                }
                getOwedOverviewData(true)
            }
            // Runs after the when block so the label reads the updated fields. Today shows a
            // single date because its start and end are equal; every other option shows start -
            // end. For custom the label keeps showing the old range until submit.
            setOwedOverviewTimeAttr(checkedId != R.id.rb_today_owed_overview)
        }
        // Paints the label for the default today range before any radio change happens.
        setOwedOverviewTimeAttr(false)
        // 欠款概览自定义日期点击事件（重新选择时间）
        requireView().findViewById<TextView>(R.id.tv_owed_overview_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCustomerDateDialog(0)
            }
        })

        // 客户欠款排行时间选择
        requireView().findViewById<RadioGroup>(R.id.rg_customer_owed_rank_time).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Same scheme as the overview group, but it writes the ranking fields and calls
                // getOwedRankData. Picker type 1 belongs to this block.
                R.id.rb_today_customer_owed_rank -> { // 今日
                    timeTypeOwedRank = "1"
                    startDateCustomerOwedRank = TimeUtil.getDate()
                    endDateCustomerOwedRank = TimeUtil.getDate()
                }
                R.id.rb_week_customer_owed_rank -> { // 本周
                    timeTypeOwedRank = "2"
                    startDateCustomerOwedRank = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfWeek()
                    endDateCustomerOwedRank = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_month_customer_owed_rank -> { // 本月
                    timeTypeOwedRank = "3"
                    startDateCustomerOwedRank = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfMonth()
                    endDateCustomerOwedRank = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_year_customer_owed_rank -> { // 本年
                    timeTypeOwedRank = "4"
                    startDateCustomerOwedRank = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfYear()
                    endDateCustomerOwedRank = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                // Custom only opens picker type 1. The ranking dates and the fetch change on its
                // submit button.
                R.id.rb_custom_customer_owed_rank -> { // 自定义
                    timeTypeOwedRank = "5"
                    showCustomerDateDialog(1)
                }
            }
            if (checkedId == R.id.rb_custom_customer_owed_rank) {
                requireView().findViewById<TextView>(R.id.tv_customer_owed_rank_time).run {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
                    isEnabled = true
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_customer_owed_rank_time).run {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    isEnabled = false
                }
                getOwedRankData(true)
            }
            // Only today shows a single date. The other options, including custom, show start -
            // end from the ranking fields.
            setCustomerOwedRankTimeAttr(checkedId != R.id.rb_today_customer_owed_rank)
        }
        setCustomerOwedRankTimeAttr(false)
        // 客户欠款排行自定义日期点击事件（重新选择时间）
        requireView().findViewById<TextView>(R.id.tv_customer_owed_rank_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCustomerDateDialog(1)
            }
        })

        // 客户欠款排行列表
        requireView().findViewById<RecyclerView>(R.id.rcy_owed_rank).run {
            // A RecyclerView needs a layout manager before it can lay out the adapter's rows.
            layoutManager = LinearLayoutManager(this@DataCenterOwedFragment.context)
            adapter = owedRankAdapter
        }

        // 欠款趋势时间选择
        requireView().findViewById<RadioGroup>(R.id.rg_owed_trend_time).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Trend presets are rolling windows ending today rather than calendar periods.
                // There is no single-day option, so setOwedTrendTimeAttr always prints a range.
                R.id.rb_week_owed_trend -> { // 近7天
                    timeTypeOwedTrend = "1"
                    startDateOwedTrend = TimeUtil.getPastDate(6)
                    endDateOwedTrend = TimeUtil.getDate()
                }
                R.id.rb_month_owed_trend -> { // 近30天
                    timeTypeOwedTrend = "2"
                    startDateOwedTrend = TimeUtil.getPastDate(29)
                    endDateOwedTrend = TimeUtil.getDate()
                }
                R.id.rb_three_month_owed_trend -> { // 近90天
                    timeTypeOwedTrend = "3"
                    startDateOwedTrend = TimeUtil.getPastDate(89)
                    endDateOwedTrend = TimeUtil.getDate()
                }
                // Custom uses trend code "4" and picker type 2. The range and the fetch change
                // only on submit.
                R.id.rb_custom_owed_trend -> { // 自定义
                    timeTypeOwedTrend = "4"
                    showCustomerDateDialog(2)
                }
            }

            if (checkedId == R.id.rb_custom_owed_trend) {
                requireView().findViewById<TextView>(R.id.tv_owed_trend_time).run {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
                    isEnabled = true
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_owed_trend_time).run {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    isEnabled = false
                }
                getOwedTrendData(true)
            }
            // Takes no flag, because every trend option spans more than one date.
            setOwedTrendTimeAttr()
        }
        setOwedTrendTimeAttr()
        // 欠款趋势自定义日期点击事件（重新选择时间）
        requireView().findViewById<TextView>(R.id.tv_owed_trend_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCustomerDateDialog(2)
            }
        })

        // 欠款趋势列表
        requireView().findViewById<RecyclerView>(R.id.rcy_owed_trend).run {
            layoutManager = LinearLayoutManager(this@DataCenterOwedFragment.context)
            adapter = owedTrendAdapter
        }

        // 初始化折线统计图
        requireView().findViewById<LineChart>(R.id.line_chart_owed_trend).run {
            // initCharView applies styling only. Points, formatters and the marker arrive later
            // through setOwedTrendLineChartData.
            initCharView(this)
        }
        requireView().findViewById<LineChart>(R.id.line_chart_owed_trend).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Turns markers back on after the background tap cleared them. invalidate redraws
                // the chart so the highlighted point shows its marker.
                requireView().findViewById<LineChart>(R.id.line_chart_owed_trend).setDrawMarkers(true)
                requireView().findViewById<LineChart>(R.id.line_chart_owed_trend).invalidate()
            }
        })

        // 总欠款
        requireView().findViewById<RoundRelativeLayout>(R.id.rl_total_owed_amount).setOnClickListener(object : View.OnClickListener {
            // The three summary cards open the same activity. The total card passes no extra
            // argument, while the overdue and warning cards pass 3 and 1.
            override fun onClick(v: View?) {
                BasicCustomerAmountsActivity.start(requireContext())
            }
        })
        // 超期金额
        requireView().findViewById<RoundRelativeLayout>(R.id.rl_overdue_amount).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BasicCustomerAmountsActivity.start(requireContext(), 3)
            }
        })
        // 预警金额
        requireView().findViewById<RoundRelativeLayout>(R.id.rl_warn_amount).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BasicCustomerAmountsActivity.start(requireContext(), 1)
            }
        })

        // Reached from the tip container that setVersionType shows for version 4.
        requireView().findViewById<RoundTextView>(R.id.tv_upgrade).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UpgradeServiceActivity.start(activity)
            }
        })
    }

    /**
     * Loads the overview, ranking and trend blocks unless the version type is 4. mVersionType
     * starts at 0, so setVersionType must run first for this check to see the real level. The
     * real-time block is not part of this load.
     */
    override fun onLazyLoad() {
        if (mVersionType != 4) {
            setRefresh()
        }
    }

    /**
     * 顶部实时欠款
     */
    private fun getOwedRealTimeData(showProgress: Boolean? = false) {
        // Requests the summary without parameters. ResponseTransformer.transform() is applied
        // first, then bindUntilDestroy(). The observer writes fields only when the payload is
        // non-null.
        DataCenterService.getOwedRealTimeData()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<DataCenterOwedRealTimeEntity?>(){
                override fun onSucceed(t: DataCenterOwedRealTimeEntity?) {
                    if (t != null) {
                        requireView().findViewById<TextView>(R.id.tv_actual_time).run {
                            // SpanUtil recolours the text after the separator. The separator
                            // string passed must match the full-width colon and space written into
                            // the text, or the date keeps the default colour.
                            text = "更新时间： ${t.update_time}"
                            SpanUtil.setTextColorSpanAfter(
                                this,
                                ContextCompat.getColor(requireContext(), R.color.color_1F2A37),
                                "： "
                            )
                        }

                        // 总欠款
                        requireView().findViewById<TextView>(R.id.tv_total_owed_amount).run {
                            text = t.total_owed_amount
                        }
                        // 总欠款环比
                        requireView().findViewById<TextView>(R.id.tv_total_owed_amount_compare).run {
                            // Each summary figure is paired with a signed comparison value.
                            // setCompareTextAttr adds the sign and picks the colour from the
                            // numeric value.
                            setCompareTextAttr(this, t.diff_owed_amount)
                        }

                        // 欠款单量
                        requireView().findViewById<TextView>(R.id.tv_owed_count).run {
                            text = t.total_owed_num
                        }
                        // 欠款单量环比
                        requireView().findViewById<TextView>(R.id.tv_owed_count_compare).run {
                            setCompareTextAttr(this, t.diff_owed_num)
                        }

                        // 欠款客户数
                        requireView().findViewById<TextView>(R.id.tv_owed_customer_count).run {
                            text = t.total_owed_custom_num
                        }
                        // 欠款客户数环比
                        requireView().findViewById<TextView>(R.id.tv_owed_customer_count_compare).run {
                            setCompareTextAttr(this, t.diff_owed_custom_num)
                        }

                        // 超期欠款
                        requireView().findViewById<TextView>(R.id.tv_overdue_amount).run {
                            text = t.total_overdue_amount
                        }
                        // 超期欠款环比
                        requireView().findViewById<TextView>(R.id.tv_overdue_amount_compare).run {
                            setCompareTextAttr(this, t.diff_overdue_amount)
                        }

                        // 预警金额
                        requireView().findViewById<TextView>(R.id.tv_warn_amount).run {
                            text = t.total_warning_amount
                        }
                        // 预警金额环比
                        requireView().findViewById<TextView>(R.id.tv_warn_amount_compare).run {
                            setCompareTextAttr(this, t.diff_warning_amount)

                        }
                    }
                }

                override fun showProgressDialog(): Context? {
                    // The observer receives a context only when showProgress is true. Both false
                    // and null return null.
                    return if (showProgress == true) this@DataCenterOwedFragment.context else null
                }

                override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: DataCenterOwedRealTimeEntity?) {
                    super.onApiException(context, code, errMsg, t)
                    // After the base handling, code 104 switches the page to the permission
                    // prompt. Every block's observer does the same.
                    if (code == 104) {
                        showPermissionPromptView()
                    }
                }
            })
    }

    /**
     * 欠款概览
     */
    internal fun getOwedOverviewData(showProgress: Boolean? = false) {
        // Dates go out only for custom code "5". Preset codes send null for both dates, so the
        // request carries just the type code.
        DataCenterService.getOwedOverviewData(
            timeTypeOwedOverview,
            if (timeTypeOwedOverview == "5") startDateOwedOverview else null,
            if (timeTypeOwedOverview == "5") endDateOwedOverview else null
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<DataCenterOwedOverviewEntity?>(){
                override fun onSucceed(t: DataCenterOwedOverviewEntity?) {
                    if (t != null) {
                        // 上一时间说明：1今日， 2本周，3本月，4本年，5自定义
                        val oldTimeLabel = when(timeTypeOwedOverview) {
                            "1" -> "较昨日"
                            "2" -> "较上周"
                            "3" -> "较上月"
                            "4" -> "较上年"
                            else -> ""
                        }

                        // 新增客户欠款额
                        requireView().findViewById<TextView>(R.id.tv_owed_add_amount).run {
                            text = t.custom_owed_amount
                        }
                        // 新增客户欠款额自定义时 环比隐藏
                        if (timeTypeOwedOverview == "5") {
                            requireView().findViewById<TextView>(R.id.tv_owed_add_amount_compare_label).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_owed_add_amount_compare).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_owed_add_customer_compare_label).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_owed_add_customer_compare).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_repayment_amount_compare_label).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_repayment_amount_compare).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_repayment_customer_compare_label).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_repayment_customer_compare).visibility = View.GONE
                        } else {
                            // Views hidden by an earlier custom load must be made visible again
                            // when the user returns to a preset, so each preset load resets
                            // visibility along with text.
                            requireView().findViewById<TextView>(R.id.tv_owed_add_amount_compare_label).run {
                                visibility = View.VISIBLE
                                text = oldTimeLabel
                            }
                            requireView().findViewById<TextView>(R.id.tv_owed_add_amount_compare).run {
                                visibility = View.VISIBLE
                                setCompareTextAttr(this, t.diff_custom_owed_amount)
                            }
                        }

                        // 新增客户欠款数
                        requireView().findViewById<TextView>(R.id.tv_owed_add_customer).run {
                            text = t.custom_owed_num
                        }
                        // 新增客户欠款数自定义时 环比隐藏
                        if (timeTypeOwedOverview == "5") {
                            requireView().findViewById<TextView>(R.id.tv_owed_add_customer_compare_label).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_owed_add_customer_compare).visibility = View.GONE
                        } else {
                            // Same label text and visibility reset as above, but for the
                            // new-customer count.
                            requireView().findViewById<TextView>(R.id.tv_owed_add_customer_compare_label).run {
                                visibility = View.VISIBLE
                                text = oldTimeLabel
                            }
                            requireView().findViewById<TextView>(R.id.tv_owed_add_customer_compare).run {
                                visibility = View.VISIBLE
                                setCompareTextAttr(this, t.diff_custom_owed_num)
                            }
                        }

                        // 还款金额
                        requireView().findViewById<TextView>(R.id.tv_repayment_amount).run {
                            text = t.payback_amount
                        }
                        // 还款金额自定义时 环比隐藏
                        if (timeTypeOwedOverview == "5") {
                            requireView().findViewById<TextView>(R.id.tv_repayment_amount_compare_label).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_repayment_amount_compare).visibility = View.GONE
                        } else {
                            // Same label text and visibility reset as above, but for the repayment
                            // amount.
                            requireView().findViewById<TextView>(R.id.tv_repayment_amount_compare_label).run {
                                visibility = View.VISIBLE
                                text = oldTimeLabel
                            }
                            requireView().findViewById<TextView>(R.id.tv_repayment_amount_compare).run {
                                visibility = View.VISIBLE
                                setCompareTextAttr(this, t.diff_payback_amount)
                            }
                        }

                        // 还款客户
                        requireView().findViewById<TextView>(R.id.tv_repayment_customer).run {
                            text = t.payback_custom_num
                        }
                        // 还款客户自定义 环比隐藏
                        if (timeTypeOwedOverview == "5") {
                            requireView().findViewById<TextView>(R.id.tv_repayment_customer_compare_label).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_repayment_customer_compare).visibility = View.GONE
                        } else {
                            // Same label text and visibility reset as above, but for the repayment
                            // customer count.
                            requireView().findViewById<TextView>(R.id.tv_repayment_customer_compare_label).run {
                                visibility = View.VISIBLE
                                text = oldTimeLabel
                            }
                            requireView().findViewById<TextView>(R.id.tv_repayment_customer_compare).run {
                                visibility = View.VISIBLE
                                setCompareTextAttr(this, t.diff_payback_custom_num)
                            }
                        }
                    }
                }

                override fun showProgressDialog(): Context? {
                    return if (showProgress == true) this@DataCenterOwedFragment.context else null
                }

                override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: DataCenterOwedOverviewEntity?) {
                    super.onApiException(context, code, errMsg, t)
                    if (code == 104) {
                        showPermissionPromptView()
                    }
                }

            })
    }

    /**
     * 客户欠款排行
     */
    internal fun getOwedRankData(showProgress: Boolean? = false) {
        // Same request pattern as the overview block, with the ranking code and the custom dates
        // for code "5".
        DataCenterService.getOwedRankData(
            timeTypeOwedRank,
            if (timeTypeOwedRank == "5") startDateCustomerOwedRank else null,
            if (timeTypeOwedRank == "5") endDateCustomerOwedRank else null
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<DataCenterOwedRankEntity?>() {
                override fun onSucceed(t: DataCenterOwedRankEntity?) {
                    if (t != null) {
                        // 签单总欠款
                        requireView().findViewById<TextView>(R.id.tv_customer_owed_type_one).run {
                            // The three headline figures come from the nested total object. The
                            // amounts get a currency prefix and the share gets a percent suffix.
                            text = "¥${t.total?.total_sum}"
                        }
                        // 欠款TOP10
                        requireView().findViewById<TextView>(R.id.tv_customer_owed_type_two).run {
                            text = "¥${t.total?.top_ten}"
                        }
                        // 占总欠款比例
                        requireView().findViewById<TextView>(R.id.tv_customer_owed_type_three).run {
                            text = "${t.total?.top_radio}%"
                        }

                        // The adapter list is replaced only when a payload arrived. On a null
                        // payload the previous rows stay in place.
                        owedRankAdapter.setNewData(t.list)
                    }
                    // Reads the adapter after the update. The heading is shown only while rows
                    // exist.
                    val list = owedRankAdapter.data
                    if (list.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_owed_rank_label).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_owed_rank_label).visibility = View.VISIBLE
                    }
                    // A fresh empty view is inflated on every successful load, then handed to the
                    // adapter.
                    owedRankAdapter.setEmptyView(getEmptyView())
                }

                override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: DataCenterOwedRankEntity?) {
                    super.onApiException(context, code, errMsg, t)
                    if (code == 104) {
                        showPermissionPromptView()
                    }
                }

                override fun showProgressDialog(): Context? {
                    return if (showProgress == true) this@DataCenterOwedFragment.context else null
                }

            })
    }

    /**
     * Restyles a generic empty-state layout: 340dp tall with a white background, a 110dp-wide
     * image raised by a -24dp top margin, and grey 16sp text. The root gets
     * RecyclerView.LayoutParams because it is handed to the ranking adapter as its empty view.
     */
    private fun getEmptyView(): View {
        val inflate = View.inflate(context, R.layout.layout_coupon_select_empty, null)
        val bgLayout: LinearLayout = inflate.findViewById(R.id.ll_empty_page_root)
        val image = inflate.findViewById<ImageView>(R.id.img_data_empty)
        val text = inflate.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.height = SizeUtils.dp2px(340F)
        bgLayout.layoutParams = params
        bgLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_white))
        image.setImageResource(R.mipmap.ic_empty_data_center_top_data)
        val imgParams = LinearLayout.LayoutParams(SizeUtils.dp2px(110F), LinearLayout.LayoutParams.WRAP_CONTENT)
        imgParams.topMargin = SizeUtils.dp2px(-24F)
        image.layoutParams = imgParams
        text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_374151))
        text.setTextSize(16F)
        text.text = "暂无数据"
        return inflate
    }

    /**
     * Acts only while ll_root is hidden, so several 104 replies arriving together change the views
     * once. It shows ll_root and hides both the upgrade tip and the main scroll view.
     */
    private fun showPermissionPromptView() {
        if (requireView().findViewById<LinearLayout>(R.id.ll_root).visibility == View.GONE) {
            requireView().findViewById<LinearLayout>(R.id.ll_root).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_root).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_F9FBFC))
            requireView().findViewById<RelativeLayout>(R.id.rl_professional_open_tip).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.nsv_view_professional).visibility = View.GONE
        }
    }

    /**
     * 欠款趋势
     */
    internal fun getOwedTrendData(showProgress: Boolean? = false) {
        // Dates go out only for trend code "4". The preset codes send null for both dates.
        DataCenterService.getOwedTrendData(
            timeTypeOwedTrend,
            if (timeTypeOwedTrend == "4") startDateOwedTrend else null,
            if (timeTypeOwedTrend == "4") endDateOwedTrend else null,
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<DataCenterOwedTrendEntity>?>() {
                override fun onSucceed(t: ListData<DataCenterOwedTrendEntity>?) {
                    // Adapter data is cleared first. A null or empty payload therefore leaves an
                    // empty list and empty chart series rather than the previous range.
                    owedTrendAdapter.data.clear()
                    if (t != null) {
                        if (!t.list.isNullOrEmpty()) {
                            owedTrendAdapter.data.addAll(t.list!!)
                        }
                    }

                    val totalInEntryList = ArrayList<Entry>()
                    val totalOutEntryList = ArrayList<Entry>()
                    val dateList: MutableList<String> = ArrayList()
                    val list = ArrayList<DataCenterOwedTrendEntity>()
                    list.addAll(owedTrendAdapter.data)
                    // The chart works on a reversed copy, so the adapter keeps the response order.
                    // For a response [C, B, A], the chart places A at x 0, B at x 1 and C at x 2.
                    list.reverse()

                    // Each item yields one point per series at x equal to its index. dateList
                    // stores the label at the same index, and the x-axis formatter and the marker
                    // both look labels up by that position. A null date becomes an empty label.
                    list.forEachIndexed { index, bean ->
                        // 新增欠款
                        totalInEntryList.add(Entry(index.toFloat(), NumberUtils.toFloat(bean.owed_amount)))

                        // 还款金额
                        totalOutEntryList.add(Entry(index.toFloat(), NumberUtils.toFloat(bean.payback_amount)))

                        dateList.add(bean.date ?: "")
                    }

                    // 折线统计图数据
                    setOwedTrendLineChartData(dateList, totalInEntryList, totalOutEntryList)

                    // The list was mutated in place rather than through setNewData, so the adapter
                    // must be told to rebind.
                    owedTrendAdapter.notifyDataSetChanged()
                }

                override fun showProgressDialog(): Context? {
                    return if (showProgress == true) this@DataCenterOwedFragment.context else null
                }

                override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: ListData<DataCenterOwedTrendEntity>?) {
                    super.onApiException(context, code, errMsg, t)
                    if (code == 104) {
                        showPermissionPromptView()
                    }
                }

            })
    }

    /**
     * Positive values get a leading plus and color_F40C0C. Negative values keep their own minus
     * and get color_0CC276. Anything else is shown unchanged in color_6B7280. For example, "12.5"
     * becomes "+12.5", while "-3" stays "-3".
     */
    private fun setCompareTextAttr(
        compareView: TextView,
        value: String?
    ) {
        if (NumberUtils.toDouble(value) > 0) {
            compareView.text = "+$value"
            compareView.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_F40C0C))
        } else if (NumberUtils.toDouble(value) < 0) {
            compareView.text = value
            compareView.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_0CC276))
        } else {
            compareView.text = value
            compareView.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_6B7280))
        }
    }

    /**
     * 版本信息设置
     * @param versionType 版本等级
     */
    fun setVersionType(versionType: Int) {
        // Uses requireView(), so it must run after the view is created. It hides ll_root on every
        // call, which re-arms showPermissionPromptView. Version 4 shows the upgrade tip and hides
        // the content; any other value shows the content.
        mVersionType = versionType
        requireView().findViewById<LinearLayout>(R.id.ll_root)?.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_professional_open_tip)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        requireView().findViewById<NestedScrollView>(R.id.nsv_view_professional)?.visibility = if (versionType == 4) View.GONE else View.VISIBLE

        // 欠款看板屏蔽超期金额
        requireView().findViewById<LinearLayout>(R.id.ll_overdue_amount)?.visibility =
            if (versionType == 5) View.GONE else View.VISIBLE
    }

    /**
     * 专业版提示弹窗
     */
    private fun showProfessionalOpenTipDialog() {
        ProfessionalOpenTipDialog.newInstance().show(childFragmentManager, "professionalOpenTipDialog")
    }

    /**
     * 信息说明弹窗
     * @param type 类型 6实时欠款说明 7欠款概览说明
     */
    private fun showDescDialog(type: Int) {
        // Shares the tag "dialog" for both description types. Each call adds a new dialog to the
        // child fragment manager.
        CommonDescriptionDialog.newInstance(type).show(childFragmentManager, "dialog")
    }

    /**
     * 欠款概览时间设置
     */
    internal fun setOwedOverviewTimeAttr(isShowEnd: Boolean? = true) {
        // Any value other than true prints only the start date, as the today option needs. true
        // prints start - end, each passed through TimeUtil.convertTime. The span then recolours
        // the text after the colon.
        if (isShowEnd == true) {
            requireView().findViewById<TextView>(R.id.tv_owed_overview_time).run {
                text = "日期： ${TimeUtil.convertTime(startDateOwedOverview)} - ${TimeUtil.convertTime(endDateOwedOverview)}"
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_owed_overview_time).run {
                text = "日期： ${TimeUtil.convertTime(startDateOwedOverview)}"
            }
        }
        SpanUtil.setTextColorSpanAfter(
            requireView().findViewById(R.id.tv_owed_overview_time),
            ContextCompat.getColor(requireContext(), R.color.color_1F2A37),
            "： "
        )
    }

    /**
     * 客户欠款排行时间设置
     */
    internal fun setCustomerOwedRankTimeAttr(isShowEnd: Boolean? = true) {
        // Same contract as setOwedOverviewTimeAttr, applied to the ranking label and fields.
        if (isShowEnd == true) {
            requireView().findViewById<TextView>(R.id.tv_customer_owed_rank_time).run {
                text = "日期： ${TimeUtil.convertTime(startDateCustomerOwedRank)} - ${TimeUtil.convertTime(endDateCustomerOwedRank)}"
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_customer_owed_rank_time).run {
                text = "日期： ${TimeUtil.convertTime(startDateCustomerOwedRank)}"
            }
        }
        SpanUtil.setTextColorSpanAfter(
            requireView().findViewById(R.id.tv_customer_owed_rank_time),
            ContextCompat.getColor(requireContext(), R.color.color_1F2A37),
            "： "
        )

    }

    /**
     * 欠款趋势时间设置
     */
    internal fun setOwedTrendTimeAttr() {
        // Always prints start - end, since no trend option covers a single day.
        requireView().findViewById<TextView>(R.id.tv_owed_trend_time).run {
            text = "日期： ${TimeUtil.convertTime(startDateOwedTrend)} - ${TimeUtil.convertTime(endDateOwedTrend)}"
        }
        SpanUtil.setTextColorSpanAfter(
            requireView().findViewById(R.id.tv_owed_trend_time),
            ContextCompat.getColor(requireContext(), R.color.color_1F2A37),
            "： "
        )
    }

    /**
     * 自定义时间选择器
     * @param type 0欠款概览 1客户欠款排行 2欠款趋势
     */
    private fun showCustomerDateDialog(
        type: Int
    ) {
        // The picker's custom layout has separate start and end text views. Scrolling writes the
        // date into whichever view was tapped last, and submit copies both into the block chosen
        // by type.
        var startDateView: RoundTextView? = null
        var endDateView: RoundTextView? = null
        // Starts at 0, so scrolling before either field is tapped fills the start field.
        var defaultView = 0 // 当前选择的日期：0开始日期 1结束日期

        // 时间选择器
        val startDate = if (type == 0) {
            startDateOwedOverview
        } else if (type == 1) {
            startDateCustomerOwedRank
        } else if (type == 2) {
            startDateOwedTrend
        } else {
            TimeUtil.getDate()
        }
        // Opens on the block's current start date, or on today for an unknown type. The chosen
        // values come through the change listener and the submit button, not through this builder
        // callback.
        mPickView = TimePickerBuilder(context) { date, v ->

        }.setLayoutRes(R.layout.dialog_common_date_select) { v ->

            startDateView = v?.findViewById(R.id.tv_start_date)
            endDateView = v?.findViewById(R.id.tv_end_date)
            listOf(R.id.tv_left, R.id.tv_right, R.id.tv_start_date, R.id.tv_end_date).forEach { v?.findViewById<View>(it)?.visibility = View.VISIBLE }
            startDateView?.setOnClickListener {
                defaultView = 0
            }
            endDateView?.setOnClickListener {
                defaultView = 1
            }

            // Cancel only dismisses the picker. The radio button stays checked and the block's
            // fields and data stay unchanged.
            val tvCancel = v?.findViewById<TextView>(R.id.tv_left)
            tvCancel?.setOnClickListener {
                mPickView.dismiss()
            }

            // 提交选择时间
            val tvSubmit: TextView? = v?.findViewById(R.id.tv_right)
            tvSubmit?.setOnClickListener {
                // Submit reads the two text views, not the wheel. A field stays empty until a
                // scroll has written to it, unless the layout gives it text, and the toasts stop
                // submission in that case.
                val startDate = startDateView?.text?.toString() ?: ""
                val endDate = endDateView?.text?.toString() ?: ""
                if (startDate.isEmpty()) {
                    ToastUtils.showShort("请先选择开始日期")
                    return@setOnClickListener
                }
                if (endDate.isEmpty()) {
                    ToastUtils.showShort("请先选择结束日期")
                    return@setOnClickListener
                }
                // checkedId stays 0 for an unknown type, which skips the radio update below.
                var checkedId = 0
                var groupId = 0
                if (type == 0) {
                    checkedId = R.id.rb_custom_owed_overview
                    groupId = R.id.rg_owed_overview_time
                    // The fields are written before the label and fetch calls because both read
                    // them.
                    startDateOwedOverview = startDate
                    endDateOwedOverview = endDate
                    setOwedOverviewTimeAttr()
                    getOwedOverviewData(true)
                } else if (type == 1) {
                    checkedId = R.id.rb_custom_customer_owed_rank
                    groupId = R.id.rg_customer_owed_rank_time
                    startDateCustomerOwedRank = startDate
                    endDateCustomerOwedRank = endDate
                    setCustomerOwedRankTimeAttr()
                    getOwedRankData(true)
                } else if (type == 2) {
                    checkedId = R.id.rb_custom_owed_trend
                    groupId = R.id.rg_owed_trend_time
                    startDateOwedTrend = startDate
                    endDateOwedTrend = endDate
                    setOwedTrendTimeAttr()
                    getOwedTrendData(true)
                }
                if (checkedId != 0) {
                    // RadioGroup.check does nothing when the button is already checked. That is
                    // the case in both ways this dialog opens, so the radio listener does not run
                    // a second fetch.
                    requireView().findViewById<RadioGroup>(groupId).check(checkedId)
                }
                mPickView.dismiss()
            }

        }.setTimeSelectChangeListener { date ->
            // 滚动时把日期写入当前选择的日期框
            val dateText = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
            if (defaultView == 0) {
                startDateView?.text = dateText
            } else {
                endDateView?.text = dateText
            }
        }.setOutSideCancelable(false).setDate(com.dralelin.cancertool.Util.TimeUtil.str2Calendar(startDate))
            .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.color_F40C0C)) // 选中项文字颜色
            .setTextColorOut(ContextCompat.getColor(requireContext(), R.color.color_9CA3AF)).build() // 未选中项文字颜色
        // Outside taps do not close the picker, so only the cancel or submit buttons dismiss it.
        mPickView.show()
    }

    /**
     * 初始化折线统计图
     */
    private fun initCharView(lineChart: LineChart) {
        // Text the chart shows until setOwedTrendLineChartData assigns data.
        lineChart.setNoDataText("暂无数据")
        // 设置边距
        lineChart.setExtraOffsets(12F, 16F, 12F, 8F)
        // 控制x轴，y轴方向允许缩放
        lineChart.setScaleEnabled(true)
        // 设置是否可以触摸，如为false，则不能拖动，缩放等
        lineChart.setTouchEnabled(true)
        // Pinch zoom scales both axes together. Double-tap zoom is disabled on the next line.
        lineChart.setPinchZoom(true)
        // 设置双击是否允许放大图表
        lineChart.setDoubleTapToZoomEnabled(false)

        // A disabled Description stops the chart from drawing any description text.
        val description = Description()
        description.isEnabled = false
        lineChart.description = description

        // The legend is disabled, so the alignment, text and form settings below have no visible
        // effect unless isEnabled is set to true.
        lineChart.legend.run {
            // 设置显示图例
            isEnabled = false
            // 图例垂直对齐方式
            verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            // 图例水平对齐方式
            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            // 图例排列方式
            orientation = Legend.LegendOrientation.HORIZONTAL
            // 图例大小
            textSize = 12F
            // 图例文字颜色
            textColor = ContextCompat.getColor(requireContext(), R.color.color_6B7280)
            // 图例形状
            form = Legend.LegendForm.LINE
            // 图例和数据之间距离
            formToTextSpace = 6F
        }

        // 获取右边y轴
        lineChart.axisRight.run {
            // 不显示右边y轴
            isEnabled = false
        }

        // 获取左边y轴
        lineChart.axisLeft.run {
            // 设置y轴坐标线颜色
            axisLineColor = ContextCompat.getColor(requireContext(), R.color.transparent)
            // 保证y轴坐标数量
            setLabelCount(5, false)
            // 设置文字大小
            textSize = 12F
            // 设置文字颜色
            textColor = ContextCompat.getColor(requireContext(), R.color.color_9CA3AF)
            // y轴文字的横向偏移量
            xOffset = 10F
            // Only the left axis draws grid lines, dashed 10 on and 5 off. The x-axis turns its
            // grid off below.
            gridColor = ContextCompat.getColor(requireContext(), R.color.color_E5E7EB)
            // 设置栅格线的宽度
            gridLineWidth = 1F
            // 设置第一段与第二段虚线长度
            enableGridDashedLine(10F, 5F, 0F)
        }

        // 获取下面x轴
        lineChart.xAxis.run {
            // 设置坐标轴线条的颜色
            axisLineColor = ContextCompat.getColor(requireContext(), R.color.color_E5E7EB)
            // 保证x轴坐标数量
            setLabelCount(7, false)
            // 设置是否绘制坐标轴线
            setDrawAxisLine(true)
            // 设置坐标轴线条的宽度
            axisLineWidth = 1F
            // 设置坐标轴线条的颜色
            axisLineColor = ContextCompat.getColor(requireContext(), R.color.color_E5E7EB)
            // 设置文字大小
            textSize = 12F
            // 设置文字颜色
            textColor = ContextCompat.getColor(requireContext(), R.color.color_9CA3AF)
            // 设置文字角度
            labelRotationAngle = 0F
            // 设置x轴显示在底部
            position = XAxis.XAxisPosition.BOTTOM
            // 不画x轴的格线
            setDrawGridLines(false)
            // 设置x轴的最小间隔
            granularity = 1F
        }
    }

    /**
     * 设置欠款趋势折线图数据
     */
    private fun setOwedTrendLineChartData(dateList: List<String>, totalInEntryList: List<Entry>, totalOutEntryList: List<Entry>) {
        // Formatters and the marker are rebuilt on every load, because each one captures this
        // load's dateList.
        requireView().findViewById<LineChart>(R.id.line_chart_owed_trend).run {
            // y 轴
            axisLeft.run {
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        // Y labels truncate toward zero, so 1234.56 shows as 1234.
                        return value.toInt().toString()
                    }
                }
            }
            // x 轴
            xAxis.run {
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        // Labels index dateList by the truncated axis value. A value outside the
                        // list yields an empty label.
                        return dateList.getOrNull(value.toInt()) ?: ""
                    }
                }
            }
            // 自定义 marker view
            val dataCenterLineMarkerView = LineDataCenterManageCustomMarkerView(
                requireContext(),
                "6",
                dateList,
            )
            // The marker needs the chart reference to position itself. It receives this load's
            // dateList as well.
            dataCenterLineMarkerView.setChartView(this)
            marker = dataCenterLineMarkerView

            // 新增欠款
            val totalInLineDataSet = LineDataSet(totalInEntryList, "新增欠款").apply {
                // Circles are turned off, so the radius, hole and colour settings apply only if
                // setDrawCircles is switched on.
                setDrawCircles(false)
                circleRadius = 3F
                lineWidth = 1F
                setDrawValues(false)
                setDrawCircleHole(true)
                circleColors = listOf(ContextCompat.getColor(requireContext(), R.color.color_F75555))
                // Cubic mode smooths the line between points. cubicIntensity sets how strongly it
                // curves.
                mode = LineDataSet.Mode.CUBIC_BEZIER // 贝塞尔曲线 平滑的线
                cubicIntensity = 0.2f // 平滑曲线度
                setDrawFilled(false) // 填充折线下面的部分
                color = ContextCompat.getColor(requireContext(), R.color.color_F75555)
                // 点击LineDataSet后显示的虚线十字
                isHighlightEnabled = true // 高亮线可见
                // Dashed crosshair on a tapped point, 10 on and 5 off, with phase 0.
                enableDashedHighlightLine(10F, 5F, 0F)
                highlightLineWidth = 1F // 高亮线宽
                setHighLightColor(ContextCompat.getColor(requireContext(), R.color.color_6B7280)) // 高亮线颜色
            }
            // 还款金额
            val totalOutLineDataSet = LineDataSet(totalOutEntryList, "还款金额").apply {
                // Same styling as the new-debt set, in a different colour and with slightly
                // stronger smoothing, 0.25 against 0.2.
                setDrawCircles(false)
                circleRadius = 3F
                lineWidth = 1F
                setDrawValues(false)
                setDrawCircleHole(true)
                circleColors = listOf(ContextCompat.getColor(requireContext(), R.color.color_3FC191))
                mode = LineDataSet.Mode.CUBIC_BEZIER // 贝塞尔曲线 平滑的线
                cubicIntensity = 0.25f // 平滑曲线度
                setDrawFilled(false) // 填充折线下面的部分
                color = ContextCompat.getColor(requireContext(), R.color.color_3FC191)
                // 点击LineDataSet后显示的虚线十字
                isHighlightEnabled = true // 高亮线可见
                enableDashedHighlightLine(10F, 5F, 0F)
                highlightLineWidth = 1F // 高亮线宽
                setHighLightColor(ContextCompat.getColor(requireContext(), R.color.color_6B7280)) // 高亮线颜色
            }

            // The argument order makes new debt dataset 0 and repayment dataset 1.
            val lineData = LineData(totalInLineDataSet, totalOutLineDataSet)

            // Fewer than 7 points gets one label per point, 7 to 80 points get 7, and more than 80
            // get 6. Forced labels are spread evenly over x 0 to size-1. For 30 points the
            // positions are 0, 4.83, 9.67, 14.5, 19.33, 24.17 and 29, which the formatter
            // truncates to 0, 4, 9, 14, 19, 24 and 29.
            val labelCount = if (dateList.size < 7) dateList.size else if (dateList.size > 80) 6 else 7
            xAxis.setLabelCount(labelCount, true)

            // Assigning the data replaces both series. invalidate redraws the chart with them.
            data = lineData
            invalidate()
        }

    }

    /**
     * Requests the three dated blocks without progress dialogs, each using its current fields. The
     * three requests run independently and can finish in any order.
     */
    fun setRefresh() {
        getOwedOverviewData()
        getOwedRankData()
        getOwedTrendData()
    }

    /**
     * The only entry point for the real-time block. showProgress passes straight through to its
     * observer.
     */
    fun realTimeRefresh(showProgress: Boolean? = false) {
        getOwedRealTimeData(showProgress)
    }

}
