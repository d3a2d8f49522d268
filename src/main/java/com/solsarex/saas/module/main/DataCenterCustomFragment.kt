/*
 * Shows the customer data-center screen, with three independent panels: a customer overview, a
 * deal ranking and a deal-activity trend chart. Each panel keeps its own time type and its own
 * start and end date strings. Its radio group rewrites that state and calls the panel's fetch
 * method, which sends the time type and sends the dates only when the custom type is chosen. The
 * custom choice opens the shared picker in showCustomerDateDialog, indexed 0, 1 or 2, and the
 * fetch waits for confirm. onLazyLoad loads all three panels through setRefresh, and an API code
 * 104 from any fetch swaps the content for the ll_root prompt.
 */
package com.solsarex.saas.module.main

import android.content.Context
import android.content.Intent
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
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.SizeUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.adapter.DataCenterCustomerActiveTrendAdapter
import com.solsarex.saas.adapter.DataCenterCustomerDealRankAdapter
import com.solsarex.saas.adapter.DataCenterOperateTrendTimeAdapter
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.DataCenterCustomActiveTrendEntity
import com.solsarex.saas.entity.DataCenterCustomDealRankEntity
import com.solsarex.saas.entity.DataCenterCustomOverviewEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.module.pay_version.UpgradeServiceActivity
import com.solsarex.saas.module.summary.sales_statistics.SalesStatisticsMainActivity
import com.solsarex.saas.module.summary.sell_new.SellSummaryActivity
import com.solsarex.saas.module.summary.sell_aems.SellSummaryActivity as SellSummaryAemsActivity
import com.solsarex.saas.service.DataCenterService
import com.solsarex.saas.util.DescriptionDataUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.LineDataCenterManageCustomMarkerView
import com.solsarex.saas.view.dialog.CommonDescriptionDialog
import com.solsarex.saas.view.pop.CommonFilterSelectPop
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 数据中心-客户
 *
 */
class DataCenterCustomFragment : LazyFragment() {
    /**
     * Holds the picker most recently built by showCustomerDateDialog. The cancel and confirm
     * buttons inside its custom layout reach it through this field, so each new dialog replaces
     * the reference.
     */
    internal var mPickView: TimePickerView? = null

    /**
     * Written only by setVersionType. While it equals 4, onLazyLoad skips every fetch. The default
     * of 0 means data loads if setVersionType is never called.
     */
    private var mVersionType: Int = 0

    // region 客户版 - 客户概览
    // 时间方式 1 当日 2 当周 3 当月 4 当年 5 自定义
    private var timeTypeCustomerOverview = "1"
    /**
     * Both dates start as today, matching the default time type "1". The server receives them only
     * under type "5", but they always drive the date label and are passed to DealCustomActivity.
     */
    var startDateCustomerOverview = TimeUtil.getDate()
    var endDateCustomerOverview = TimeUtil.getDate()
    // endregion

    // region 客户版 - 客户成交排名
    // 时间方式 1 当日 2 当周 3 当月 4 当年 5 自定义
    private var timeTypeCustomerDealRank = "1"
    // 成交类型 1 成交金额 2 成交数量 3 成交重量 4 毛利润
    private var customerDealDataTypeId = "1"
    /**
     * Besides the ranking request, tv_show_more forwards these dates to whichever report screen it
     * opens.
     */
    var startDateCustomerDealRank = TimeUtil.getDate()
    var endDateCustomerDealRank = TimeUtil.getDate()

    /**
     * Built lazily around an empty list. getCustomDealRankData copies customerDealDataTypeId into
     * it before each setNewData, so rows are bound with the currently selected data type.
     */
    private val customerDealRankAdapter: DataCenterCustomerDealRankAdapter by lazy { DataCenterCustomerDealRankAdapter(ArrayList()) }
    // endregion

    // region 客户版 - 客户成交活跃度趋势
    // 时间方式 1 最近7日 2 最近30日 3 最近90日 4 自定义
    private var timeTypeActiveTrend = "1"
    /**
     * getPastDate(6) paired with today spans 7 calendar days inclusive, matching type "1". The
     * radio handler uses offsets 29 and 89 in the same way for the 30- and 90-day choices.
     */
    var startDateActiveTrend = TimeUtil.getPastDate(6)
    var endDateActiveTrend = TimeUtil.getDate()
    /**
     * Receives only the date strings from the trend response, and only the non-null ones. The
     * entity adapter below receives every row.
     */
    private val operateTrendTimeAdapter by lazy { DataCenterOperateTrendTimeAdapter(ArrayList()) }
    /**
     * Holds the trend rows in response order, and getCustomActiveTrendData also uses them as the
     * source for the chart.
     */
    private val customerActiveTrendAdapter by lazy { DataCenterCustomerActiveTrendAdapter(ArrayList()) }
    // endregion

    override fun onCreateContentResId(): Int {
        // Layout holding all three panels, the upgrade tip (rl_professional_open_tip), the content
        // scroll view and the ll_root prompt container.
        return R.layout.fragment_data_center_custom
    }

    /**
     * Wires every listener and does no network work; the first fetches come from onLazyLoad. The
     * chart is configured here once, and setActiveTrendLineChartData later only swaps its data and
     * formatters.
     */
    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // Tapping the background hides the chart marker. The chart's own click listener further
        // down turns markers back on, so a tap toggles the tooltip on and off.
        requireView().findViewById<LinearLayout>(R.id.ll_bg).setOnClickListener {
            requireView().findViewById<LineChart>(R.id.line_chart_active_trend).setDrawMarkers(false)
            requireView().findViewById<LineChart>(R.id.line_chart_active_trend).invalidate()
        }

        // The highlighted word must stay inside this text. indexOf returns -1 when it is absent,
        // and setSpan would then get a negative start.
        val text = "声明: 因统计分析维度可能会产生结果差异，详细数据请看报表"
        val spannable = SpannableString(text)
        val textPartOfSpannableString = "报表"
        val startPosition = text.indexOf(textPartOfSpannableString)
        val endPosition = startPosition + textPartOfSpannableString.length
        // Both spans cover the same range. For example, with "报表" at the end of the text, start is
        // its index and end is start + 2.
        val colorSpan = ForegroundColorSpan(Color.parseColor("#3787FF"))
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }
        // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the range would take the style
        // and text inserted at the end would not. Nothing edits this string afterwards.
        spannable.setSpan(colorSpan, startPosition, endPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(clickableSpan1, startPosition, endPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_jump).text = spannable
        // LinkMovementMethod is what routes taps on the TextView to ClickableSpan. The transparent
        // highlight stops a colored box from flashing over the word while it is pressed.
        requireView().findViewById<TextView>(R.id.tv_jump).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tv_jump).highlightColor = Color.TRANSPARENT

        // region 客户版 - 客户概览
        requireView().findViewById<TextView>(R.id.tv_customer_overview_label).setOnClickListener {
            // Opens the shared description dialog with argument 2.
            showDescDialog()
        }
        // Each preset sets the time type and both dates. For example, "month" gives start = first
        // day of the current month and end = today. Custom sets type "5" and only opens the
        // picker, so nothing is fetched until confirm. If the picker is cancelled, the type stays
        // "5" with the previous preset's dates.
        requireView().findViewById<RadioGroup>(R.id.rg_time_customer).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_today_customer -> {
                    timeTypeCustomerOverview = "1"
                    startDateCustomerOverview = TimeUtil.getDate()
                    endDateCustomerOverview = TimeUtil.getDate()
                }
                R.id.rb_week_customer -> {
                    timeTypeCustomerOverview = "2"
                    startDateCustomerOverview = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfWeek()
                    endDateCustomerOverview = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_month_customer -> {
                    timeTypeCustomerOverview = "3"
                    startDateCustomerOverview = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfMonth()
                    endDateCustomerOverview = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_year_customer -> {
                    timeTypeCustomerOverview = "4"
                    startDateCustomerOverview = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfYear()
                    endDateCustomerOverview = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_custom_customer -> {
                    timeTypeCustomerOverview = "5"
                    showCustomerDateDialog(0)
                }
            }
            // The down arrow and the enabled state appear only in custom mode. Only then can
            // tapping the date label reopen the picker, because a disabled TextView ignores its
            // click listener.
            if (checkedId == R.id.rb_custom_customer) {
                requireView().findViewById<TextView>(R.id.tv_customer_overview_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
                requireView().findViewById<TextView>(R.id.tv_customer_overview_time).isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.tv_customer_overview_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.tv_customer_overview_time).isEnabled = false
                // Presets fetch at once with a progress dialog. Custom relies on the confirm
                // button in showCustomerDateDialog to fetch.
                getCustomOverviewData(true)
            }


            // Today shows a single date and every other choice shows a range. In custom mode this
            // runs before the user picks, and confirm redraws the label with the chosen dates.
            setCustomerOverviewTimeAttr(checkedId != R.id.rb_today_customer)
        }
        // The first label is drawn as a single date because the default type "1" covers only
        // today.
        setCustomerOverviewTimeAttr(false)
        requireView().findViewById<TextView>(R.id.tv_customer_overview_time).setOnClickListener {
            showCustomerDateDialog(0)
        }
        // endregion

        // region 客户版 - 客户成交排名
        requireView().findViewById<TextView>(R.id.tv_customer_deal_data_type).setOnClickListener {
            showCustomerDealDataTypeSelectPop()
        }
        // Mirrors the overview group with its own state, so switching here never changes the
        // overview's dates. Custom again uses type "5" and picker index 1.
        requireView().findViewById<RadioGroup>(R.id.rg_customer_deal_rank_time).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_today_customer_deal_rank -> {
                    timeTypeCustomerDealRank = "1"
                    startDateCustomerDealRank = TimeUtil.getDate()
                    endDateCustomerDealRank = TimeUtil.getDate()
                }
                R.id.rb_week_customer_deal_rank -> {
                    timeTypeCustomerDealRank = "2"
                    startDateCustomerDealRank = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfWeek()
                    endDateCustomerDealRank = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_month_customer_deal_rank -> {
                    timeTypeCustomerDealRank = "3"
                    startDateCustomerDealRank = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfMonth()
                    endDateCustomerDealRank = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_year_customer_deal_rank -> {
                    timeTypeCustomerDealRank = "4"
                    startDateCustomerDealRank = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfYear()
                    endDateCustomerDealRank = com.dralelin.cancertool.Util.TimeUtil.getDate()
                }
                R.id.rb_custom_customer_deal_rank -> {
                    timeTypeCustomerDealRank = "5"
                    showCustomerDateDialog(1)
                }
            }
            // Same rule as in the overview: the date label is clickable, with an arrow, only in
            // custom mode.
            if (checkedId == R.id.rb_custom_customer_deal_rank) {
                requireView().findViewById<TextView>(R.id.tv_customer_deal_rank_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
                requireView().findViewById<TextView>(R.id.tv_customer_deal_rank_time).isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.tv_customer_deal_rank_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.tv_customer_deal_rank_time).isEnabled = false
                getCustomDealRankData(true)
            }
            // Today shows one date and the other choices show a range.
            setCustomerDealRankTimeAttr(checkedId != R.id.rb_today_customer_deal_rank)
        }
        setCustomerDealRankTimeAttr(false)
        requireView().findViewById<TextView>(R.id.tv_customer_deal_rank_time).setOnClickListener {
            showCustomerDateDialog(1)
        }
        // The ranking list uses a vertical LinearLayoutManager. Its adapter's data is replaced on
        // each successful ranking response.
        requireView().findViewById<RecyclerView>(R.id.rcy_customer_deal_rank).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcy_customer_deal_rank).adapter = customerDealRankAdapter
        // endregion
        // region 客户版 - 客户成交活跃度趋势
        requireView().findViewById<RadioGroup>(R.id.rg_active_trend_time).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_week_active_trend -> {
                    timeTypeActiveTrend = "1"
                    startDateActiveTrend = TimeUtil.getPastDate(6)
                    endDateActiveTrend = TimeUtil.getDate()
                }
                R.id.rb_month_active_trend -> {
                    timeTypeActiveTrend = "2"
                    startDateActiveTrend = TimeUtil.getPastDate(29)
                    endDateActiveTrend = TimeUtil.getDate()
                }
                R.id.rb_three_month_active_trend -> {
                    timeTypeActiveTrend = "3"
                    startDateActiveTrend = TimeUtil.getPastDate(89)
                    endDateActiveTrend = TimeUtil.getDate()
                }
                R.id.rb_custom_active_trend -> {
                    timeTypeActiveTrend = "4"
                    showCustomerDateDialog(2)
                }
            }
            // Custom mode enables the date label and shows the arrow. The preset choices disable
            // it and fetch at once.
            if (checkedId == R.id.rb_custom_active_trend) {
                requireView().findViewById<TextView>(R.id.tv_active_trend_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
                requireView().findViewById<TextView>(R.id.tv_active_trend_time).isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.tv_active_trend_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.tv_active_trend_time).isEnabled = false
                getCustomActiveTrendData(true)
            }
            // The trend label always shows a range, so it takes no single-date flag.
            setActiveTrendTimeAttr()
        }
        setActiveTrendTimeAttr()
        requireView().findViewById<TextView>(R.id.tv_active_trend_time).setOnClickListener {
            showCustomerDateDialog(2)
        }
        // Two lists are fed from the same response: one with the dates only and one with the full
        // rows.
        requireView().findViewById<RecyclerView>(R.id.rcy_operate_trend_time).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcy_operate_trend_time).adapter = operateTrendTimeAdapter
        requireView().findViewById<RecyclerView>(R.id.rcy_active_trend).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcy_active_trend).adapter = customerActiveTrendAdapter
        // endregion

        // region 专业版入口
        requireView().findViewById<RoundTextView>(R.id.tv_upgrade).setOnClickListener {
            // Opens the upgrade screen with the hosting activity.
            UpgradeServiceActivity.start(activity)
        }
        // endregion

        requireView().findViewById<LineChart>(R.id.line_chart_active_trend).initCharView()
        // Re-enables markers and redraws; see the background listener above for the matching hide.
        requireView().findViewById<LineChart>(R.id.line_chart_active_trend).setOnClickListener {
            requireView().findViewById<LineChart>(R.id.line_chart_active_trend).setDrawMarkers(true)
            requireView().findViewById<LineChart>(R.id.line_chart_active_trend).invalidate()
        }


        requireView().findViewById<RoundRelativeLayout>(R.id.rl_deal_customer_count_label).setOnClickListener {
            // Passes the overview panel's current dates, whether they came from a preset or from
            // the picker. The null argument is passed as is.
            DealCustomActivity.start(requireActivity(), null, startDateCustomerOverview, endDateCustomerOverview)
        }
        requireView().findViewById<TextView>(R.id.tv_show_more).setOnClickListener {
            // The target screen depends on two stored preferences. A stored version type of 5
            // opens SalesStatisticsMainActivity. Otherwise a login user type of "1" picks the
            // sell_new summary and anything else, including the "0" default, picks the sell_aems
            // one.
            if (SpUtils.getInt("sp_version_type", 1) == 5) {
                SalesStatisticsMainActivity.start(requireActivity(), 2, startDateCustomerDealRank, endDateCustomerDealRank)
            } else {
                startActivity(Intent(
                        requireActivity(),
                        if (SpUtils.getString("sp_login_user_type", "0") == "1") {
                            SellSummaryActivity::class.java
                        } else {
                            SellSummaryAemsActivity::class.java
                        }
                ).apply {
                    // Both summary screens receive type 3 and the deal-ranking panel's date range
                    // as string extras.
                    putExtra("type", 3)
                    putExtra("startDate", startDateCustomerDealRank)
                    putExtra("endDate", endDateCustomerDealRank)
                })
            }
        }
    }

    /**
     * Invoked by LazyFragment for the first load. Version type 4 shows only the upgrade tip, so no
     * panel data is requested then.
     */
    override fun onLazyLoad() {
        if (mVersionType != 4) {
            setRefresh()
        }
    }

    /**
     * Sends the time type, plus the dates only under type "5"; otherwise both date arguments are
     * null. bindUntilDestroy ties the subscription to the fragment's lifetime, so a late response
     * after destroy is not delivered to the view code below. A null showProgress counts as false.
     */
    fun getCustomOverviewData(showProgress: Boolean? = false) {
        DataCenterService.getCustomOverviewData(
                timeTypeCustomerOverview,
                if (timeTypeCustomerOverview == "5") startDateCustomerOverview else null,
                if (timeTypeCustomerOverview == "5") endDateCustomerOverview else null
        ).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(
                object : HttpObserver<DataCenterCustomOverviewEntity>() {
                    override fun onSucceed(t: DataCenterCustomOverviewEntity?) {
                        if (t != null) {
                            // Picks the comparison wording for each preset period. Custom ranges
                            // get an empty label, and the branch below hides all comparison views
                            // for them anyway.
                            val compareLabel = when(timeTypeCustomerOverview) {
                                "1" -> "较昨日"
                                "2" -> "较上周"
                                "3" -> "较上月"
                                "4" -> "较上年"
                                "5" -> ""
                                else -> ""
                            }


                            // The six totals are written for every time type. Only the comparison
                            // row under each total depends on the type.
                            requireView().findViewById<TextView>(R.id.tv_deal_customer_count).text = t.deal_custom_num
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count).text = t.new_deal_custom_num
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count).text = t.old_deal_custom_num
                            requireView().findViewById<TextView>(R.id.tv_total_customer_count).text = t.total_custom_num
                            requireView().findViewById<TextView>(R.id.tv_accumulate_customer_deal_count).text = t.total_deal_custom_num
                            requireView().findViewById<TextView>(R.id.tv_new_customer_create_count).text = t.create_custom_num
                            // Each of the six metrics pairs a label view with a value view. The
                            // value view gets its sign, text and color from setCompareTextAttr.
                            if (timeTypeCustomerOverview != "5") {
                                requireView().findViewById<TextView>(R.id.tv_deal_customer_count_compare_label).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_deal_customer_count_compare).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_deal_customer_count_compare_label).text = compareLabel
                                setCompareTextAttr(requireView().findViewById(R.id.tv_deal_customer_count_compare), t.diff_deal_custom_num)

                                requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount_compare_label).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count_compare).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount_compare_label).text = compareLabel
                                setCompareTextAttr(requireView().findViewById(R.id.tv_new_customer_deal_count_compare), t.diff_new_deal_custom_num)

                                requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare_label).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare_label).text = compareLabel
                                setCompareTextAttr(requireView().findViewById(R.id.tv_old_customer_deal_count_compare), t.diff_old_deal_custom_num)

                                requireView().findViewById<TextView>(R.id.tv_total_customer_count_compare_label).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_total_customer_count_compare).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_total_customer_count_compare_label).text = compareLabel
                                setCompareTextAttr(requireView().findViewById(R.id.tv_total_customer_count_compare), t.diff_total_custom_num)

                                requireView().findViewById<TextView>(R.id.tv_accumulate_customer_deal_amount_compare_label).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_accumulate_customer_deal_count_compare).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_accumulate_customer_deal_amount_compare_label).text = compareLabel
                                setCompareTextAttr(requireView().findViewById(R.id.tv_accumulate_customer_deal_count_compare), t.diff_total_deal_custom_num)

                                requireView().findViewById<TextView>(R.id.tv_new_customer_create_count_compare_label).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_new_customer_create_count_compare).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_new_customer_create_count_compare_label).text = compareLabel
                                setCompareTextAttr(requireView().findViewById(R.id.tv_new_customer_create_count_compare), t.diff_create_custom_num)

                            } else {
                                // Custom ranges have no previous period to compare against, so all
                                // twelve label and value views are set to GONE.
                                requireView().findViewById<TextView>(R.id.tv_deal_customer_count_compare_label).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_deal_customer_count_compare).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount_compare_label).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count_compare).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare_label).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_total_customer_count_compare_label).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_total_customer_count_compare).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_accumulate_customer_deal_amount_compare_label).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_accumulate_customer_deal_count_compare).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_new_customer_create_count_compare_label).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_new_customer_create_count_compare).visibility = View.GONE
                            }
                        }
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: DataCenterCustomOverviewEntity?) {
                        // The base handling runs first. Code 104 then replaces the panels with the
                        // prompt.
                        super.onApiException(context, code, errMsg, t)
                        if (code != null && code == 104) {
                            showPermissionPromptView()
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        // Returns the fragment's context only for explicit true, otherwise null.
                        // setRefresh relies on the false default for its silent first load.
                        return if (showProgress == true) context else null
                    }
                }
        )
    }

    // 1 成交金额 2 成交数量 3 成交重量 4 毛利润
    fun getCustomDealRankData(showProgress: Boolean? = false) {
        // Same request shape as the overview, plus the selected data type id, which decides what
        // the totals and rows measure.
        DataCenterService.getCustomDealRankData(
                timeTypeCustomerDealRank,
                if (timeTypeCustomerDealRank == "5") startDateCustomerDealRank else null,
                if (timeTypeCustomerDealRank == "5") endDateCustomerDealRank else null,
                customerDealDataTypeId
        ).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(
                object : HttpObserver<DataCenterCustomDealRankEntity>() {
                    override fun onSucceed(t: DataCenterCustomDealRankEntity?) {
                        if (t != null) {
                            if (t.total != null) {
                                // Types 1 and 4 are money amounts and get a ¥ prefix. Type 2 is
                                // suffixed with 件 and type 3 with the configured weight unit. For
                                // example, total_sum "1200" under type 2 shows "1200件".
                                if (customerDealDataTypeId == "1" || customerDealDataTypeId == "4") {
                                    requireView().findViewById<TextView>(R.id.tv_customer_deal_data_type_one).text = "¥${t.total?.total_sum}"
                                    requireView().findViewById<TextView>(R.id.tv_customer_deal_data_type_two).text = "¥${t.total?.top_ten}"
                                } else {
                                    requireView().findViewById<TextView>(R.id.tv_customer_deal_data_type_one).text = "${t.total?.total_sum}${if (customerDealDataTypeId == "2") "件" else SystemSetting.getWeightUnit()}"
                                    requireView().findViewById<TextView>(R.id.tv_customer_deal_data_type_two).text = "${t.total?.top_ten}${if (customerDealDataTypeId == "2") "件" else SystemSetting.getWeightUnit()}"
                                }

                                // The share is shown with a % suffix for every data type.
                                requireView().findViewById<TextView>(R.id.tv_customer_deal_data_type_three).text = "${t.total?.top_radio}%"

                            }
                            // The type must be set before setNewData, because setNewData triggers
                            // the rebind that formats rows by this type.
                            customerDealRankAdapter.customerDealDataTypeId = customerDealDataTypeId
                            customerDealRankAdapter.setNewData(t?.list)
                        }
                        // Checked even when the response body is null. In that case the adapter
                        // still holds the previous list, and the rank header follows that older
                        // list.
                        if (customerDealRankAdapter.data == null || customerDealRankAdapter.data.isEmpty()) {
                            requireView().findViewById<TextView>(R.id.tv_customer_deal_rank_label).visibility = View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_customer_deal_rank_label).visibility = View.VISIBLE
                        }

                        // A fresh empty view is inflated on every success. It shows only when the
                        // adapter's list is empty.
                        customerDealRankAdapter.setEmptyView(getEmptyView())
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: DataCenterCustomDealRankEntity?) {
                        super.onApiException(context, code, errMsg, t)
                        if (code != null && code == 104) {
                            showPermissionPromptView()
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        return if (showProgress == true) context else null
                    }
                }
        )
    }

    /**
     * Builds the ranking placeholder as a 340dp white block. RecyclerView.LayoutParams are
     * required because the adapter hosts the view as a list row. The image is 110dp wide, and its
     * -24dp top margin pulls it up into the block's padding area.
     */
    private fun getEmptyView(): View {
        val view = View.inflate(context, R.layout.layout_coupon_select_empty, null)
        val llRoot = view.findViewById<LinearLayout>(R.id.ll_empty_page_root)
        val ivImage = view.findViewById<ImageView>(R.id.iv_image)
        val tvEmpty = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        llRoot.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(340f))
        llRoot.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_white))
        ivImage.setImageResource(R.mipmap.ic_empty_data_center_top_data)
        ivImage.layoutParams = LinearLayout.LayoutParams((SizeUtils.dp2px(110f)), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = SizeUtils.dp2px(-24f)
        }
        tvEmpty.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_374151))
        tvEmpty.textSize = 16f
        tvEmpty.text = "暂无数据"
        return view
    }

    private fun showPermissionPromptView() {
        // Acts only while ll_root is GONE. When the three fetches all fail with 104, the first one
        // swaps the views and the later ones do nothing. setVersionType resets ll_root to GONE.
        if (requireView().findViewById<LinearLayout>(R.id.ll_root).visibility == View.GONE) {
            requireView().findViewById<LinearLayout>(R.id.ll_root).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_root).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_F9FBFC))
            requireView().findViewById<RelativeLayout>(R.id.rl_professional_open_tip).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.nsv_view_professional).visibility = View.GONE
        }
    }

    /**
     * Sends the dates only under type "4", because this panel uses "4" for custom.
     */
    fun getCustomActiveTrendData(showProgress: Boolean? = false) {
        DataCenterService.getCustomActiveTrendData(
                timeTypeActiveTrend,
                if (timeTypeActiveTrend == "4") startDateActiveTrend else null,
                if (timeTypeActiveTrend == "4") endDateActiveTrend else null
        ).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(
                object : HttpObserver<ListData<DataCenterCustomActiveTrendEntity>>() {
                    override fun onSucceed(t: ListData<DataCenterCustomActiveTrendEntity>?) {
                        // Both lists are cleared and refilled in place rather than replaced. The
                        // notify calls at the end of the method refresh them after the chart is
                        // drawn.
                        operateTrendTimeAdapter.data.clear()
                        customerActiveTrendAdapter.data.clear()
                        t?.list?.forEach {
                            // Rows without a date are left out of the date list but kept in the
                            // row list, so the two adapters can differ in length.
                            if (it.date != null) {
                                operateTrendTimeAdapter.data.add(it.date!!)
                            }
                            customerActiveTrendAdapter.data.add(it)
                        }
                        // 图表数据
                        val totalInEntryList: ArrayList<Entry> = ArrayList()
                        val totalOutEntryList: ArrayList<Entry> = ArrayList()
                        val dataList: ArrayList<String> = ArrayList()
                        var i = 0
                        // The chart works on a reversed copy, so the adapter's own order is left
                        // untouched. For example, rows [A, B, C] plot as C at x=0, B at x=1 and A
                        // at x=2.
                        val data = ArrayList<DataCenterCustomActiveTrendEntity>().apply { addAll(customerActiveTrendAdapter.data) }
                        data.reverse()
                        data.forEach {
                            totalInEntryList.add(Entry(i.toFloat(), NumberUtils.toFloat(it.deal_custom_num)))
                            // i is incremented only on this second add, so both lines share the
                            // same x for each row. For example, the first row gives (0, deal) and
                            // (0, new), and i becomes 1.
                            totalOutEntryList.add(Entry(i++.toFloat(), NumberUtils.toFloat(it.new_deal_custom_num)))
                            // A missing date is stored as "" rather than skipped. That keeps
                            // dataList index-aligned with the x values, which the x-axis formatter
                            // and the marker look up by index.
                            dataList.add(it.date?: "")
                        }
                        setActiveTrendLineChartData(dataList, totalInEntryList, totalOutEntryList)


                        operateTrendTimeAdapter.notifyDataSetChanged()
                        customerActiveTrendAdapter.notifyDataSetChanged()
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: ListData<DataCenterCustomActiveTrendEntity>?) {
                        super.onApiException(context, code, errMsg, t)
                        if (code != null && code == 104) {
                            showPermissionPromptView()
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        return if (showProgress == true) context else null
                    }
                }
        )
    }

    private fun setCompareTextAttr(compareView: TextView, value: String?) {
        // Positive values gain a "+" and are shown red, negative values keep their own minus sign
        // and are shown green, and everything else is shown gray. For example, "3" becomes "+3" in
        // red and "-2" stays "-2" in green.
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
     * Uses requireView, so it may only be called once the view exists. It hides the ll_root
     * prompt, then shows either the upgrade tip (type 4) or the content scroll view (any other
     * type), never both. It does not trigger a fetch.
     */
    fun setVersionType(versionType: Int) {
        mVersionType = versionType
        requireView().findViewById<LinearLayout>(R.id.ll_root)?.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_professional_open_tip)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        requireView().findViewById<NestedScrollView>(R.id.nsv_view_professional)?.visibility = if (versionType != 4) View.VISIBLE else View.GONE

    }

    private fun showDescDialog() {
        // Argument 2 selects the dialog's content; the customer overview label uses this dialog.
        val dialog = CommonDescriptionDialog.newInstance(2)
        dialog.show(childFragmentManager, "dialog")
    }

    /**
     *  展示客户成交排名类型选择器
     */
    private fun showCustomerDealDataTypeSelectPop() {
        // The popup's adapter starts with the current type marked as selected. A click updates the
        // type, every label and the header, then refetches with progress and closes the popup.
        val pop = CommonFilterSelectPop(requireContext())
        val list = DescriptionDataUtils.getCustomerDealDataTypeList()
        val adapter = CommonFilterSelectAdapter(list).apply {
            setSelectId(customerDealDataTypeId)
        }
        pop.setAdapter(adapter)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as CommonFilterSelectEntity
            customerDealDataTypeId = item.id
            // The defaults equal the type "1" texts, so an id outside 1 to 4 keeps the amount
            // labels.
            var title1 = "客户成交总金额"
            var title2 = "TOP10成交金额"
            var title3 = "TOP10成交占比"
            var titleRank = "(成交金额/占比)"
            when (customerDealDataTypeId) {
                "1" -> {
                    title1 = "客户成交总金额"
                    title2 = "TOP10成交金额"
                    title3 = "TOP10成交占比"
                    titleRank = "(成交金额/占比)"
                }
                "2" -> {
                    title1 = "客户成交总数量"
                    title2 = "TOP10成交数量"
                    title3 = "TOP10数量占比"
                    titleRank = "(成交数量/占比)"
                }
                "3" -> {
                    title1 = "客户成交总重量"
                    title2 = "TOP10成交重量"
                    title3 = "TOP10重量占比"
                    titleRank = "(成交重量/占比)"
                }
                "4" -> {
                    title1 = "客户销售总毛利"
                    title2 = "TOP10销售毛利"
                    title3 = "TOP10毛利占比"
                    titleRank = "(销售毛利润/占比)"
                }
            }
            requireView().findViewById<TextView>(R.id.tv_customer_deal_data_type_one_label).text = title1
            requireView().findViewById<TextView>(R.id.tv_customer_deal_data_type_two_label).text = title2
            requireView().findViewById<TextView>(R.id.tv_customer_deal_data_type_three_label).text = title3
            // The picker text shows the chosen item's name, and the rank header shows its
            // unit/share hint.
            requireView().findViewById<TextView>(R.id.tv_customer_deal_data_type).text = item.name
            requireView().findViewById<TextView>(R.id.tv_customer_deal_rank_label).text = titleRank
            getCustomDealRankData(true)
            pop.dismiss()
        }
        pop.show(requireView().findViewById<TextView>(R.id.tv_customer_deal_data_type))
    }

    /**
     * isShowEnd defaults to true, so the picker's confirm path always draws a range. The "： "
     * passed to SpanUtil must match the separator written into the text above.
     */
    internal fun setCustomerOverviewTimeAttr(isShowEnd: Boolean? = true) {
        if (isShowEnd == true) {
            requireView().findViewById<TextView>(R.id.tv_customer_overview_time).text = "日期： ${TimeUtil.convertTime(startDateCustomerOverview)} - ${TimeUtil.convertTime(endDateCustomerOverview)}"
        } else {
            requireView().findViewById<TextView>(R.id.tv_customer_overview_time).text = "日期： ${TimeUtil.convertTime(startDateCustomerOverview)}"
        }

        SpanUtil.setTextColorSpanAfter(
                requireView().findViewById<TextView>(R.id.tv_customer_overview_time),
                ContextCompat.getColor(requireContext(), R.color.color_1F2A37),
                "： "
        )
    }

    /**
     * Same rules as the overview label, applied to the deal-ranking dates.
     */
    internal fun setCustomerDealRankTimeAttr(isShowEnd: Boolean? = true) {
        if (isShowEnd == true) {
            requireView().findViewById<TextView>(R.id.tv_customer_deal_rank_time).text = "日期： ${TimeUtil.convertTime(startDateCustomerDealRank)} - ${TimeUtil.convertTime(endDateCustomerDealRank)}"
        } else {
            requireView().findViewById<TextView>(R.id.tv_customer_deal_rank_time).text = "日期： ${TimeUtil.convertTime(startDateCustomerDealRank)}"
        }
        SpanUtil.setTextColorSpanAfter(
                requireView().findViewById<TextView>(R.id.tv_customer_deal_rank_time),
                ContextCompat.getColor(requireContext(), R.color.color_1F2A37),
                "： "
        )
    }

    /**
     * The trend label takes no flag because every trend choice spans several days.
     */
    fun setActiveTrendTimeAttr() {
        requireView().findViewById<TextView>(R.id.tv_active_trend_time).text = "日期： ${TimeUtil.convertTime(startDateActiveTrend)} - ${TimeUtil.convertTime(endDateActiveTrend)}"
        SpanUtil.setTextColorSpanAfter(
                requireView().findViewById<TextView>(R.id.tv_active_trend_time),
                ContextCompat.getColor(requireContext(), R.color.color_1F2A37),
                "： "
        )
    }

    /**
     * type selects the panel: 0 is the overview, 1 the ranking and 2 the trend. Any other value
     * starts the wheel at today, and its confirm only dismisses the dialog. selectIndex decides
     * which field the wheel writes into, and it starts on the start date.
     */
    private fun showCustomerDateDialog(type: Int) {
        var startView: RoundTextView? = null
        var endView: RoundTextView? = null
        // 0 选择开始日期 1 选择结束日期
        var selectIndex = 0
        // The wheel opens on the panel's current start date, since selectIndex begins at 0.
        val selectDateStr = if (type == 0) startDateCustomerOverview else if (type == 1) startDateCustomerDealRank else if (type == 2) startDateActiveTrend else TimeUtil.getDate()

        //时间选择器
        mPickView = TimePickerBuilder(context, OnTimeSelectListener { _, _ -> })
                .setLayoutRes(R.layout.dialog_common_date_select, CustomListener { v ->
                    startView = v.findViewById(R.id.tv_start_date)
                    endView = v.findViewById(R.id.tv_end_date)
                    // The custom layout's buttons and date fields are made visible explicitly when
                    // the picker inflates it.
                    listOf(R.id.tv_cancel, R.id.tv_confirm, R.id.tv_start_date, R.id.tv_end_date).forEach { v.findViewById<View>(it).visibility = View.VISIBLE }
                    when (type) {
                        0 -> {
                            startView?.text = startDateCustomerOverview
                            endView?.text = endDateCustomerOverview
                        }
                        1 -> {
                            startView?.text = startDateCustomerDealRank
                            endView?.text = endDateCustomerDealRank
                        }
                        2 -> {
                            startView?.text = startDateActiveTrend
                            endView?.text = endDateActiveTrend
                        }
                    }
                    // Tapping a field changes only which field later wheel moves write into. The
                    // wheel is not moved to that field's date.
                    startView?.setOnClickListener { selectIndex = 0 }
                    endView?.setOnClickListener { selectIndex = 1 }
                    v.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                        mPickView?.dismiss()
                    }
                    v.findViewById<View>(R.id.tv_confirm).setOnClickListener {
                        // Confirm copies both field texts into the panel's state, redraws its
                        // label and fetches with progress.
                        val startDate = startView?.text.toString()
                        val endDate = endView?.text.toString()
                        when (type) {
                            0 -> {
                                startDateCustomerOverview = startDate
                                endDateCustomerOverview = endDate
                                setCustomerOverviewTimeAttr()
                                getCustomOverviewData(true)
                            }
                            1 -> {
                                startDateCustomerDealRank = startDate
                                endDateCustomerDealRank = endDate
                                setCustomerDealRankTimeAttr()
                                getCustomDealRankData(true)
                            }
                            2 -> {
                                startDateActiveTrend = startDate
                                endDateActiveTrend = endDate
                                setActiveTrendTimeAttr()
                                getCustomActiveTrendData(true)
                            }
                        }
                        mPickView?.dismiss()
                    }
                })
                .setTimeSelectChangeListener(OnTimeSelectChangeListener { date ->
                    val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
                    if (selectIndex == 0) {
                        startView?.text = dateStr
                    } else {
                        endView?.text = dateStr
                    }
                })
                .setOutSideCancelable(false)
                .setDate(com.dralelin.cancertool.Util.TimeUtil.str2Calendar(selectDateStr))
                .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.color_F40C0C))
                .setTextColorOut(ContextCompat.getColor(requireContext(), R.color.color_9CA3AF))
                .build()

        mPickView?.show()
    }

    /**
     * Written as an extension so it can configure the chart while still using the fragment's
     * requireContext for colors. Pinch and scale zoom stay on, and double-tap zoom is off.
     */
    private fun LineChart.initCharView() {
        //设置描述文本
        setNoDataText("暂无数据")
        setExtraOffsets(12f, 16f, 12f, 8f)

        //图标是否可以缩放
        setScaleEnabled(true)
        setTouchEnabled(true)
        setPinchZoom(true)
        setDoubleTapToZoomEnabled(false)

        // The description text is turned off.
        description = Description().apply {
            isEnabled = false
        }
        //设置图例
        legend.apply {
            // The legend is styled but turned off; the two series are told apart by color only.
            isEnabled = false
            verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            orientation = Legend.LegendOrientation.HORIZONTAL
            textSize = 12f
            setTextColor(ContextCompat.getColor(requireContext(), R.color.color_6B7280))
            setForm(Legend.LegendForm.LINE)
            formToTextSpace = 6f
        }


        //禁用右侧Y轴
        axisRight.isEnabled = false
        //设置右侧Y轴
        axisRight.isEnabled = false
        //设置左侧Y轴
        axisLeft.apply {
            //是否显示左侧竖轴
            axisLineColor = ContextCompat.getColor(requireContext(), R.color.transparent)
            // Five Y labels without forcing, starting at 0, so the counts are plotted from a zero
            // baseline.
            this.setLabelCount(5, false)
            axisMinimum = 0f

            //设置左侧Y轴字体大小
            textSize = 12f
            setTextColor(ContextCompat.getColor(requireContext(), R.color.color_9CA3AF))
            xOffset = 10f
            setGridColor(ContextCompat.getColor(requireContext(), R.color.color_E5E7EB))
            gridLineWidth = 1f
            enableGridDashedLine(10f, 5f, 0f)
        }
        //X轴
        xAxis.apply {
            //设置X轴样式
            axisLineColor = ContextCompat.getColor(requireContext(), R.color.color_E5E7EB)
            // The forced count of 7 is only an initial value; setActiveTrendLineChartData
            // recalculates it for each data size.
            setLabelCount(7, true)
            setDrawAxisLine(true)
            axisLineWidth = 1f
            this.axisLineColor = ContextCompat.getColor(requireContext(), R.color.color_E5E7EB)

            //设置X周字体大小
            textSize = 12f
            setTextColor(ContextCompat.getColor(requireContext(), R.color.color_9CA3AF))
            labelRotationAngle = 0f

            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            // A granularity of 1 keeps labels on whole indices, which the date formatter maps to
            // entries of dateList.
            granularity = 1f
        }
    }

    /**
     * @param dateList 日期
     * @param totalInEntryList 成交客户数
     * @param totalOutEntryList 新增成交客户数
     */
    private fun setActiveTrendLineChartData(dateList:List<String>, totalInEntryList:List<Entry>, totalOutEntryList:List<Entry>) {
        // Y values are counts, so labels are truncated to integers; for example 12.8 is shown as
        // 12.
        requireView().findViewById<LineChart>(R.id.line_chart_active_trend).axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }
        requireView().findViewById<LineChart>(R.id.line_chart_active_trend).xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Returns an empty label for any index outside dateList, such as positions
                // produced by zooming or forced label spacing.
                return dateList.getOrNull(value.toInt()) ?: ""
            }
        }
        // The marker receives the same dateList as the x-axis. It is drawn only after the chart
        // has been tapped, because the click listeners toggle setDrawMarkers.
        val mv = LineDataCenterManageCustomMarkerView(requireContext(), "5", dateList)
        mv.setChartView(requireView().findViewById<LineChart>(R.id.line_chart_active_trend))
        requireView().findViewById<LineChart>(R.id.line_chart_active_trend).marker = mv


        // First series: the number of dealing customers for each day, drawn in red.
        val set1 = LineDataSet(totalInEntryList, "成交客户数")
        set1.apply {
            setDrawCircles(false)
            circleRadius = 3f
            lineWidth = 1f
            setDrawValues(false)

            setDrawCircleHole(true)
            setCircleColors(ContextCompat.getColor(requireContext(), R.color.color_F75555))


            // A cubic Bezier curve smooths the line between points; values are not drawn on
            // points.
            mode = LineDataSet.Mode.CUBIC_BEZIER
            cubicIntensity = 0.2f
            setDrawFilled(false)
            color = ContextCompat.getColor(requireContext(), R.color.color_F75555)

            isHighlightEnabled = true
            enableDashedHighlightLine(10f, 5f, 0f)
            highlightLineWidth = 1f
            setHighLightColor(ContextCompat.getColor(requireContext(), R.color.color_6B7280))
        }

        // Second series: new dealing customers, drawn in green with a slightly stronger curve
        // (0.25).
        val set2 = LineDataSet(totalOutEntryList, "新增成交客户数")
        set2.apply {
            setDrawCircles(false)
            circleRadius = 3f
            lineWidth = 1f
            setDrawValues(false)

            setDrawCircleHole(true)
            setCircleColors(ContextCompat.getColor(requireContext(), R.color.color_3FC191))


            mode = LineDataSet.Mode.CUBIC_BEZIER
            cubicIntensity = 0.25f
            setDrawFilled(false)
            color = ContextCompat.getColor(requireContext(), R.color.color_3FC191)

            // Highlighting draws a dashed gray line at the touched point, matching the first
            // series.
            isHighlightEnabled = true
            enableDashedHighlightLine(10f, 5f, 0f)
            highlightLineWidth = 1f
            setHighLightColor(ContextCompat.getColor(requireContext(), R.color.color_6B7280))


        }

        val dataSets: ArrayList<ILineDataSet> = ArrayList()
        dataSets.add(set1)
        dataSets.add(set2)

        val data = LineData(dataSets)

        // Fewer than 7 dates get one label each, for example 5 dates give 5 labels. Sizes 7 to 80
        // get 7 labels, and anything above 80 gets 6, for example 90 days. An empty list gives a
        // count of 0.
        val labelCount = if (dateList.size < 7) dateList.size else { if (dateList.size > 80) 6 else 7 }
        // Forcing the count makes the first and last labels sit on the ends of the axis.
        requireView().findViewById<LineChart>(R.id.line_chart_active_trend).xAxis.setLabelCount(labelCount, true)
        // Assigning data followed by invalidate redraws the chart with the new series.
        requireView().findViewById<LineChart>(R.id.line_chart_active_trend).data = data
        requireView().findViewById<LineChart>(R.id.line_chart_active_trend).invalidate()


    }

    /**
     * Starts all three requests at once without progress dialogs. Each writes only its own panel,
     * so the order in which responses arrive does not matter.
     */
    fun setRefresh() {
        getCustomOverviewData()
        getCustomDealRankData()
        getCustomActiveTrendData()
    }
}
