/*
 * Drives a dashboard with five independent sections: a business overview of figures with period
 * comparisons, an income/outcome composition pie with a list, a customer deal proportion pie with
 * a list, an income-versus-outcome line chart, and an operating trend line chart with tables. Each
 * section keeps its own time type string and start/end date fields, which its period radio buttons
 * set before calling that section's DataCenterService request; the HttpObserver callback then
 * writes the response into views, adapters and charts. versionType, set through setVersionType,
 * gates the year, three-month and custom periods behind ProfessionalOpenTipDialog, trims
 * composition entries and toggles views, so it must be set after the view exists. API code 104
 * from any request swaps the content for the ll_root prompt.
 */
package com.solsarex.saas.module.main

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.adapter.DataCenterCustomerDealProportionAdapter
import com.solsarex.saas.adapter.DataCenterOperateTrendAdapter
import com.solsarex.saas.adapter.DataCenterOperateTrendTimeAdapter
import com.solsarex.saas.adapter.DateCenterExpensesConstituteAdapter
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.DataCenterBusinessEntity
import com.solsarex.saas.entity.DataCenterCustomerDealProportionEntity
import com.solsarex.saas.entity.DataCenterInOutCompareEntity
import com.solsarex.saas.entity.DataCenterInOutExpensesEntity
import com.solsarex.saas.entity.DataCenterOperateTrendEntity
import com.solsarex.saas.entity.InOutExpensesChildEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.module.basic_version.account_log.BasicLogHomeActivity
import com.solsarex.saas.module.sell.SalesOrderListActivity
import com.solsarex.saas.service.DataCenterService
import com.solsarex.saas.util.DescriptionDataUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.LineDataCenterManageCustomMarkerView
import com.solsarex.saas.view.dialog.CommonDescriptionDialog
import com.solsarex.saas.view.dialog.ProfessionalOpenTipDialog
import com.solsarex.saas.view.pop.CommonFilterSelectPop
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_data_center_manage.*

class DataCenterManageFragment : LazyFragment() {

    // Holds the picker most recently built by showCustomerDateDialog; each call replaces it, and
    // reading it before the first call throws because it is lateinit.
    lateinit var mPickView: TimePickerView

    // Set by setVersionType. The default 0 matches none of the checks for 4 or 5, so until it is
    // set every period is open and every composition entry is included.
    private var versionType = 0

    // 经营趋势类型id
    private var operateTrendTypeId = "0"

    // 营业构成时间类型
    private var timeTypeBusiness = "1"
    // 营业构成开始时间
    var startDateBusiness: String = TimeUtil.getDate()
    // 营业构成结束时间
    var endDateBusiness = TimeUtil.getDate()

    // 收支时间类型
    private var timeTypeExpenses = "1"

    // 费用构成开始时间
    var startDateExpenses = TimeUtil.getDate()
    // 费用构成结束时间
    var endDateExpenses = TimeUtil.getDate()

    // Adapter for the composition list; getInOutBuildData and the rg_expenses_type listener hand
    // it inComeList or outComeList, so the adapter ends up holding these same list instances.
    private val expensesConstituteAdapter by lazy {
        DateCenterExpensesConstituteAdapter(ArrayList())
    }

    // Rebuilt on each getInOutBuildData success by clear then add, keeping the instance; five
    // entries normally (sell, sell_receive, deposit_recive, buy_return, other_in), three for
    // version 5, in the order the list rows show them.
    private var inComeList = ArrayList<InOutExpensesChildEntity>()
    // Outcome counterpart, also refilled in place: six entries normally, and only sell_return and
    // other_out for version 5.
    private var outComeList = ArrayList<InOutExpensesChildEntity>()

    // 成交时间类型
    private var timeTypeDealProportion = "1"

    // 成交比例开始时间
    var startDateDealProportion = TimeUtil.getDate()
    // 成交比例结束时间
    var endDateDealProportion = TimeUtil.getDate()

    // Given either customerDealAmountList or customerDealCountList depending on which
    // rg_proportion_type button is checked.
    private val customerDealProportionAdapter by lazy {
        DataCenterCustomerDealProportionAdapter(ArrayList())
    }

    // Up to three entries from amount_data (old, new, other customers), renamed in
    // getCustomRateData; a missing part is skipped rather than added as zero.
    private var customerDealAmountList = ArrayList<InOutExpensesChildEntity>()
    // Up to two entries from num_data; their amount field is overwritten with num so
    // setPieChartData, the adapter and generateCenterSpannableText can read the count through
    // amount exactly like the money list.
    private var customerDealCountList = ArrayList<InOutExpensesChildEntity>()


    // 收支对比时间类型
    private var timeTypeExpensesContrast = "1"

    // 开始时间
    var startDateExpensesContrast: String = TimeUtil.getPastDate(6)
    // 结束时间
    var endDateExpensesContrast = TimeUtil.getDate()


    // 经营趋势时间类型
    private var timeTypeOperateTrend = "1"

    // 经营趋势开始时间
    var startDateOperateTrend: String = TimeUtil.getPastDate(6)
    // 经营趋势结束时间
    var endDateOperateTrend = TimeUtil.getDate()

    // 经营趋势数据
    private val operateTrendAdapter by lazy {
        // Rows for the trend table; getRunTrendData clears and refills its data directly, and
        // setOperateTrendLineChartData plots a reversed copy of it, so this list is also the
        // chart's only source when just the trend type changes.
        DataCenterOperateTrendAdapter(ArrayList())
    }

    // 经营趋势时间数据
    private val operateTrendTimeAdapter by lazy {
        // Holds only the converted tdate strings, one per row of operateTrendAdapter and added in
        // the same loop, so the two tables line up row for row.
        DataCenterOperateTrendTimeAdapter(ArrayList())
    }

    // Each list holds one section's period buttons in a fixed order; the rl_* click handlers and
    // setRefresh address buttons by index, so in the five-button lists index 3 and 4 must stay
    // year and custom, and in the four-button lists index 2 and 3 three-month and custom.
    private var businessRadioList = ArrayList<RadioButton>()
    private var expensesRadioList = ArrayList<RadioButton>()
    private var proportionRadioList = ArrayList<RadioButton>()
    private var expensesContrastRadioList = ArrayList<RadioButton>()
    private var operateTrendRadioList = ArrayList<RadioButton>()


    // Layout inflated by LazyFragment; the synthetic view properties used throughout resolve
    // against it.
    override fun onCreateContentResId(): Int {
        return R.layout.fragment_data_center_manage
    }

    // Nothing is fetched here; requests start from the period radio listeners and from setRefresh.
    override fun onLazyLoad() {
    }

    // Wires every section in page order. Each period group is a plain list of RadioButtons with
    // per-button listeners rather than one RadioGroup, so exclusivity comes from
    // clearBusinessOtherRadioButton. Nothing in this setup checks a button, so no request is
    // issued until a button changes to checked or setRefresh runs.
    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // Tapping the background turns markers off on both line charts; a tap on a chart turns its
        // markers back on, so a marker stays until the user taps outside.
        ll_bg.setOnClickListener(View.OnClickListener {
            line_chart_expenses_contrast.setDrawMarkers(false)
            line_chart_expenses_contrast.invalidate()

            line_chart_operate_trend.setDrawMarkers(false)
            line_chart_operate_trend.invalidate()
        })

        var str = "声明: 因统计分析维度可能会产生结果差异，详细数据请看报表"
        val text = SpannableString(str)
        // Both spans cover the two characters found by indexOf, from checkIndex to checkIndex + 2;
        // if the text no longer contains that word, indexOf returns -1 and setSpan throws on the
        // negative start.
        var checkIndex = str.indexOf("报表")
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }
        text.setSpan(ForegroundColorSpan(Color.parseColor("#3787FF")), checkIndex, checkIndex + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        text.setSpan(clickableSpan1, checkIndex, checkIndex + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_jump.text = text
        // LinkMovementMethod is what lets a ClickableSpan receive taps; the transparent highlight
        // keeps the default selection colour from flashing over the span.
        tv_jump.setMovementMethod(LinkMovementMethod.getInstance())
        tv_jump.setHighlightColor(Color.TRANSPARENT)

        // Each section label opens CommonDescriptionDialog with its own type, 0 here and 1 for the
        // composition label further down.
        tv_business_overview_label.setOnClickListener { showDescDialog(0) }


        businessRadioList.add(rb_today_business)
        businessRadioList.add(rb_week_business)
        businessRadioList.add(rb_month_business)
        businessRadioList.add(rb_year_business)
        businessRadioList.add(rb_custom_business)
        // Every button gets the same listener body; only the change to checked does work, so the
        // false callbacks caused when other buttons are cleared pass through without effect.
        for (rb in businessRadioList) {
            rb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    if (isChecked) {
                        // Clears the rest of this section first so exactly one period stays
                        // active.
                        clearBusinessOtherRadioButton(businessRadioList, buttonView as RadioButton)
                        // Sets timeTypeBusiness and the range for the period. Today, week, month
                        // and year all end at today; custom leaves the stored dates alone so the
                        // picker can start from them.
                        when (buttonView.id) {
                            R.id.rb_today_business -> {
                                timeTypeBusiness = "1"
                                startDateBusiness = TimeUtil.getDate()
                                endDateBusiness = TimeUtil.getDate()
                            }
                            R.id.rb_week_business -> {
                                timeTypeBusiness = "2"
                                startDateBusiness = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfWeek()
                                endDateBusiness = com.dralelin.cancertool.Util.TimeUtil.getDate()
                            }
                            R.id.rb_month_business -> {
                                timeTypeBusiness = "3"
                                startDateBusiness = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfMonth()
                                endDateBusiness = com.dralelin.cancertool.Util.TimeUtil.getDate()
                            }
                            R.id.rb_year_business -> {
                                timeTypeBusiness = "4"
                                startDateBusiness = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfYear()
                                endDateBusiness = com.dralelin.cancertool.Util.TimeUtil.getDate()
                                // Under version 4 or 5 the year dates are still stored, but the
                                // tip dialog opens and the condition further down skips the
                                // request.
                                if (versionType == 4 || versionType == 5) {
                                    showProfessionalOpenTipDialog()
                                }
                            }
                            // Custom sends no request in this listener; it opens the picker for
                            // other versions and the tip dialog for 4 and 5.
                            R.id.rb_custom_business ->{
                                timeTypeBusiness = "5"
                                if(versionType != 4 && versionType != 5) {
                                   showCustomerDateDialog(0)
                                }else{
                                    showProfessionalOpenTipDialog()
                                }
                            }
                            else -> {
                            }

                        }
                        // Only the custom choice enables tv_business_overview_time with a
                        // drop-down arrow so the date text can reopen the picker; every other
                        // period removes the arrow and disables it.
                        if(buttonView.id == R.id.rb_custom_business){
                            if(versionType != 4 && versionType != 5) {
                                tv_business_overview_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)//下拉图标
                                tv_business_overview_time.setEnabled(true)
                            }
                        }else{
                            tv_business_overview_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)//下拉图标
                            tv_business_overview_time.setEnabled(false)
                            // Equivalent to: fetch unless year was chosen under version 4 or 5.
                            // Example: version 5 and week is true through the second term; version
                            // 5 and year makes both terms false, so no request; version 0 and year
                            // is true through the first term.
                            if((buttonView.id == R.id.rb_year_business && versionType != 4 && versionType != 5) || buttonView.id != R.id.rb_year_business) {
                                getBusinessData(true)
                            }
                        }
                        // Today shows a single date; every other period, custom included, shows
                        // start - end. For custom the range shown is whatever was stored before
                        // the picker is used.
                        setBusinessOverviewTimeAttr(buttonView.id != R.id.rb_today_business)
                    }
                }
            })
        }
        //年
        rl_year_business.setOnClickListener(object :View.OnClickListener{
            // The row around the year button decides access: version 4 or 5 only shows the tip
            // dialog and never checks the button; other versions check index 3 if it is not
            // already checked, which runs the listener above.
            override fun onClick(v: View?) {
                if(versionType == 4|| versionType==5){
                    showProfessionalOpenTipDialog()
                }else{
                    if(!businessRadioList[3].isChecked){
                        businessRadioList[3].setChecked(true)
                    }
                }
            }
        })
        //自定义
        rl_custom_business.setOnClickListener(object :View.OnClickListener{
            // Same gate for the custom row at index 4; when it is already checked nothing happens,
            // so reopening the picker goes through tv_business_overview_time instead.
            override fun onClick(v: View?) {
                if(versionType == 4|| versionType==5){
                    showProfessionalOpenTipDialog()
                }else{
                    if(!businessRadioList[4].isChecked){
                        businessRadioList[4].setChecked(true)
                    }
                }
            }
        })
        // Initial label shows only startDateBusiness, matching the default today range and
        // timeTypeBusiness "1".
        setBusinessOverviewTimeAttr(false)
        // Picker type 0 edits the business dates; once a non-custom period disables this view,
        // taps no longer reach this listener.
        tv_business_overview_time.setOnClickListener { showCustomerDateDialog(0) }


        tv_expenses_constitute_label.setOnClickListener { showDescDialog(1) }
        // Switching income and outcome reuses the lists from the last getInOutBuildData success,
        // so no request is made; the column headers, the list and pie type 1 change together.
        rg_expenses_type.setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.rb_income ->{
                        tv_capital_type_one.text = "收入类型"
                        tv_capital_type_two.text = "收入(元)"
                        expensesConstituteAdapter.setNewData(inComeList)
                        setPieChartData(inComeList,pie_chart_capital,1)
                    }
                    R.id.rb_outcome ->{
                        tv_capital_type_one.text = "支出类型"
                        tv_capital_type_two.text = "支出(元)"
                        expensesConstituteAdapter.setNewData(outComeList)
                        setPieChartData(outComeList,pie_chart_capital,1)
                    }
                }
            }
        })

        // Same pattern as the business group with one difference: only version 4 is gated in this
        // section, so version 5 can pick year and custom here.
        expensesRadioList.add(rb_today_expenses)
        expensesRadioList.add(rb_week_expenses)
        expensesRadioList.add(rb_month_expenses)
        expensesRadioList.add(rb_year_expenses)
        expensesRadioList.add(rb_custom_expenses)
        for (rb in expensesRadioList) {
            rb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    if (isChecked) {
                        clearBusinessOtherRadioButton(expensesRadioList, buttonView as RadioButton)
                        when (buttonView.id) {
                            R.id.rb_today_expenses -> {
                                timeTypeExpenses = "1"
                                startDateExpenses = TimeUtil.getDate()
                                endDateExpenses = TimeUtil.getDate()
                            }
                            R.id.rb_week_expenses -> {
                                timeTypeExpenses = "2"
                                startDateExpenses = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfWeek()
                                endDateExpenses = com.dralelin.cancertool.Util.TimeUtil.getDate()
                            }
                            R.id.rb_month_expenses -> {
                                timeTypeExpenses = "3"
                                startDateExpenses = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfMonth()
                                endDateExpenses = com.dralelin.cancertool.Util.TimeUtil.getDate()

                            }
                            R.id.rb_year_expenses -> {
                                timeTypeExpenses = "4"
                                startDateExpenses = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfYear()
                                endDateExpenses = com.dralelin.cancertool.Util.TimeUtil.getDate()
                                if(versionType == 4){
                                    showProfessionalOpenTipDialog()
                                }
                            }
                            R.id.rb_custom_expenses ->{
                                timeTypeExpenses = "5"
                                if(versionType == 4){
                                    showProfessionalOpenTipDialog()
                                }else{
                                    showCustomerDateDialog(1)
                                }

                            }
                            else -> {
                            }

                        }
                        if(buttonView.id == R.id.rb_custom_expenses){
                            if(versionType != 4){
                                tv_expenses_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)//下拉图标
                                tv_expenses_time.setEnabled(true)
                            }
                        }else{
                            tv_expenses_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)//下拉图标
                            tv_expenses_time.setEnabled(false)
                            // Fetch unless year was chosen under version 4; version 5 with year
                            // fetches, version 4 with year does not.
                            if((buttonView.id == R.id.rb_year_expenses && versionType != 4) || buttonView.id != R.id.rb_year_expenses) {
                                getInOutBuildData(true)
                            }
                        }
                        setExpensesTimeAttr(buttonView.id != R.id.rb_today_expenses)
                    }
                }
            })
        }
        //年
        rl_year_expenses.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Year row at index 3, gated for version 4 only, matching the listener above.
                if(versionType == 4){
                    showProfessionalOpenTipDialog()
                }else{
                    if(!expensesRadioList[3].isChecked){
                        expensesRadioList[3].setChecked(true)
                    }
                }
            }
        })
        //自定义
        rl_custom_expenses.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(versionType == 4){
                    showProfessionalOpenTipDialog()
                }else{
                    if(!expensesRadioList[4].isChecked){
                        expensesRadioList[4].setChecked(true)
                    }
                }
            }
        })
        setExpensesTimeAttr(false)
        tv_expenses_time.setOnClickListener { showCustomerDateDialog(1) }
        // The adapter is attached once; later updates only replace or refresh its data.
        rcy_expenses_constitute.layoutManager = LinearLayoutManager(context)
        rcy_expenses_constitute.adapter = expensesConstituteAdapter


        // Like the composition toggle: the list already built by getCustomRateData is shown and
        // pie type 2 redrawn, which also rebuilds the centre total because
        // generateCenterSpannableText reads this same checked state.
        rg_proportion_type.setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.rb_customer_num ->{
                        tv_proportion_type_one.text = "客户人数"
                        customerDealProportionAdapter.setNewData(customerDealCountList)
                        setPieChartData(customerDealCountList,pie_chart_proportion,2)
                    }
                    R.id.rb_customer_amount ->{
                        tv_proportion_type_one.text = "成交金额(元)"
                        customerDealProportionAdapter.setNewData(customerDealAmountList)
                        setPieChartData(customerDealAmountList,pie_chart_proportion,2)
                    }
                }
            }
        })
        // Maps a tapped row's name to BasicLogHomeActivity with the current composition range plus
        // a type string and title. Names not listed return without opening anything; the two "其它"
        // names fall out of the when and open the activity with only the date range.
        expensesConstituteAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as InOutExpensesChildEntity
            when(item.name){
                "销售实收",-> {
                    BasicLogHomeActivity.start(requireActivity(),startDateExpenses,endDateExpenses,"1","销售收入")
                    return@OnItemClickListener
                }
                "赊销还款",-> {
                    BasicLogHomeActivity.start(requireActivity(),startDateExpenses,endDateExpenses,"6","销售收款")
                    return@OnItemClickListener
                }
                "采购退货",-> {
                    BasicLogHomeActivity.start(requireActivity(),startDateExpenses,endDateExpenses,"3","采购退货")
                    return@OnItemClickListener
                }
                "采购支出",-> {
                    BasicLogHomeActivity.start(requireActivity(),startDateExpenses,endDateExpenses,"2","采购支出")
                    return@OnItemClickListener
                }
                "采购付款",-> {
                    BasicLogHomeActivity.start(requireActivity(),startDateExpenses,endDateExpenses,"5","采购付款")
                    return@OnItemClickListener
                }
                "销售退款",-> {
                    BasicLogHomeActivity.start(requireActivity(),startDateExpenses,endDateExpenses,"4","销售退货")
                    return@OnItemClickListener
                }
                "胶筐押金",-> {
                    BasicLogHomeActivity.start(requireActivity(),startDateExpenses,endDateExpenses,"11","押金收入")
                    return@OnItemClickListener
                }
                "退筐押金",-> {
                    BasicLogHomeActivity.start(requireActivity(),startDateExpenses,endDateExpenses,"12","押金退还")
                    return@OnItemClickListener
                }
                "代卖结算",-> {
                    BasicLogHomeActivity.start(requireActivity(),startDateExpenses,endDateExpenses,"8","代卖结算")
                    return@OnItemClickListener
                }
                "其它收入",->{
                }
                "其它支出",->{
                }
                else -> return@OnItemClickListener
            }
            BasicLogHomeActivity.start(requireActivity(),startDateExpenses,endDateExpenses)
        })
        // Deal proportion group: same scheme as the composition group, gated for version 4 only,
        // fetching through getCustomRateData and editing with picker type 2.
        proportionRadioList.add(rb_today_proportion)
        proportionRadioList.add(rb_week_proportion)
        proportionRadioList.add(rb_month_proportion)
        proportionRadioList.add(rb_year_proportion)
        proportionRadioList.add(rb_custom_proportion)
        for (rb in proportionRadioList) {
            rb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    if (isChecked) {
                        clearBusinessOtherRadioButton(proportionRadioList, buttonView as RadioButton)
                        when (buttonView.id) {
                            R.id.rb_today_proportion -> {
                                timeTypeDealProportion = "1"
                                startDateDealProportion = TimeUtil.getDate()
                                endDateDealProportion = TimeUtil.getDate()

                            }
                            R.id.rb_week_proportion -> {
                                timeTypeDealProportion = "2"
                                startDateDealProportion = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfWeek()
                                endDateDealProportion = com.dralelin.cancertool.Util.TimeUtil.getDate()
                            }
                            R.id.rb_month_proportion -> {
                                timeTypeDealProportion = "3"
                                startDateDealProportion = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfMonth()
                                endDateDealProportion = com.dralelin.cancertool.Util.TimeUtil.getDate()
                            }
                            R.id.rb_year_proportion -> {
                                timeTypeDealProportion = "4"
                                startDateDealProportion = com.dralelin.cancertool.Util.TimeUtil.getFirstDayOfYear()
                                endDateDealProportion = com.dralelin.cancertool.Util.TimeUtil.getDate()
                                if(versionType == 4){
                                    showProfessionalOpenTipDialog()
                                }
                            }
                            R.id.rb_custom_proportion -> {
                                timeTypeDealProportion = "5"
                                if(versionType == 4){
                                    showProfessionalOpenTipDialog()
                                }else {
                                    showCustomerDateDialog(2)
                                }

                            }
                            else -> {
                            }

                        }
                        if(buttonView.id == R.id.rb_custom_proportion){
                            if(versionType != 4){
                                tv_proportion_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)//下拉图标
                                tv_proportion_time.setEnabled(true)
                            }
                        }else{
                            tv_proportion_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)//下拉图标
                            tv_proportion_time.setEnabled(false)
                            if((buttonView.id == R.id.rb_year_proportion && versionType != 4) || buttonView.id != R.id.rb_year_proportion) {
                                getCustomRateData(true)
                            }
                        }
                        setDealProportionTimeAttr(buttonView.id != R.id.rb_today_proportion)
                    }
                }
            })
        }
        //年
        rl_year_proportion.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(versionType == 4){
                    showProfessionalOpenTipDialog()
                }else{
                    if(!proportionRadioList[3].isChecked){
                        proportionRadioList[3].setChecked(true)
                    }
                }
            }
        })
        //自定义
        rl_custom_proportion.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(versionType == 4){
                    showProfessionalOpenTipDialog()
                }else {
                    if(!proportionRadioList[4].isChecked){
                        proportionRadioList[4].setChecked(true)
                    }
                }
            }
        })
        setDealProportionTimeAttr(false)
        tv_proportion_time.setOnClickListener { showCustomerDateDialog(2) }

        rcy_customer_deal_proportion.layoutManager = LinearLayoutManager(context)
        rcy_customer_deal_proportion.adapter = customerDealProportionAdapter



        // Four-button group with time types "1" to "4", so custom is "4" here and in
        // getInOutCompareData, not "5" as in the five-button sections.
        expensesContrastRadioList.add(rb_week_expenses_contrast)
        expensesContrastRadioList.add(rb_month_expenses_contrast)
        expensesContrastRadioList.add(rb_three_month_expenses_contrast)
        expensesContrastRadioList.add(rb_custom_expenses_contrast)
        for (rb in expensesContrastRadioList) {
            rb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    if (isChecked) {
                        clearBusinessOtherRadioButton(expensesContrastRadioList, buttonView as RadioButton)
                        when (buttonView.id) {
                            R.id.rb_week_expenses_contrast -> {
                                timeTypeExpensesContrast = "1"
                                // Start dates are getPastDate(6), (29) and (89) with today as the
                                // end; only the three-month option and custom are gated for
                                // version 4.
                                startDateExpensesContrast = TimeUtil.getPastDate(6)
                                endDateExpensesContrast = TimeUtil.getDate()

                            }
                            R.id.rb_month_expenses_contrast -> {
                                timeTypeExpensesContrast = "2"
                                startDateExpensesContrast = TimeUtil.getPastDate(29)
                                endDateExpensesContrast = TimeUtil.getDate()
                            }
                            R.id.rb_three_month_expenses_contrast -> {
                                timeTypeExpensesContrast = "3"
                                startDateExpensesContrast = TimeUtil.getPastDate(89)
                                endDateExpensesContrast = TimeUtil.getDate()
                                if(versionType == 4){
                                    showProfessionalOpenTipDialog()
                                }
                            }
                            R.id.rb_custom_expenses_contrast -> {
                                timeTypeExpensesContrast = "4"
                                if(versionType == 4){
                                    showProfessionalOpenTipDialog()
                                }else {
                                    showCustomerDateDialog(3)
                                }
                            }
                            else -> {
                            }

                        }
                        if(buttonView.id == R.id.rb_custom_expenses_contrast){
                            if(versionType != 4){
                                tv_expenses_contrast_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)//下拉图标
                                tv_expenses_contrast_time.setEnabled(true)
                            }
                        }else{
                            tv_expenses_contrast_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)//下拉图标
                            tv_expenses_contrast_time.setEnabled(false)
                            if((buttonView.id == R.id.rb_three_month_expenses_contrast && versionType != 4) || buttonView.id != R.id.rb_three_month_expenses_contrast) {
                                getInOutCompareData(true)
                            }
                        }
                        // No argument is passed because these periods always show a start - end
                        // range.
                        setExpensesContrastTimeAttr()
                    }
                }
            })
        }
        //以季
        rl_three_month_expenses_contrast.setOnClickListener(object :View.OnClickListener{
            // Three-month row uses index 2 and custom index 3 because this list has no today
            // button.
            override fun onClick(v: View?) {
                if(versionType == 4){
                    showProfessionalOpenTipDialog()
                }else {
                    if(!expensesContrastRadioList[2].isChecked){
                        expensesContrastRadioList[2].setChecked(true)
                    }
                }
            }
        })
        //自定义
        rl_custom_expenses_contrast.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(versionType == 4){
                    showProfessionalOpenTipDialog()
                }else {
                    if(!expensesContrastRadioList[3].isChecked){
                        expensesContrastRadioList[3].setChecked(true)
                    }
                }
            }
        })

        // Initial label comes from the field defaults, getPastDate(6) to today, matching
        // timeTypeExpensesContrast "1".
        setExpensesContrastTimeAttr()
        tv_expenses_contrast_time.setOnClickListener { showCustomerDateDialog(3) }




        // Opens the trend type picker; a new type redraws the chart from cached rows without a
        // request.
        tv_operate_trend_type.setOnClickListener { showOperateTrendTypeSelectPop() }

        operateTrendRadioList.add(rb_week_operate_trend)        //1 最近一周
        operateTrendRadioList.add(rb_month_operate_trend)       //2 最近一月
        operateTrendRadioList.add(rb_three_month_operate_trend) //3 三个月
        operateTrendRadioList.add(rb_custom_operate_trend)      //4自定义
        // Same four-button scheme as the comparison chart, driving timeTypeOperateTrend and
        // getRunTrendData, with picker type 4 for custom.
        for (rb in operateTrendRadioList) {
            rb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    if (isChecked) {
                        clearBusinessOtherRadioButton(operateTrendRadioList, buttonView as RadioButton)
                        when (buttonView.id) {
                            R.id.rb_week_operate_trend -> {
                                timeTypeOperateTrend = "1"
                                startDateOperateTrend = TimeUtil.getPastDate(6)
                                endDateOperateTrend = TimeUtil.getDate()
                            }
                            R.id.rb_month_operate_trend -> {
                                timeTypeOperateTrend = "2"
                                startDateOperateTrend = TimeUtil.getPastDate(29)
                                endDateOperateTrend = TimeUtil.getDate()
                            }
                            R.id.rb_three_month_operate_trend -> {
                                timeTypeOperateTrend = "3"
                                startDateOperateTrend = TimeUtil.getPastDate(89)
                                endDateOperateTrend = TimeUtil.getDate()
                                if(versionType == 4){
                                    showProfessionalOpenTipDialog()
                                }
                            }
                            R.id.rb_custom_operate_trend -> {
                                timeTypeOperateTrend = "4"
                                if(versionType == 4){
                                    showProfessionalOpenTipDialog()
                                }else {
                                    showCustomerDateDialog(4)
                                }
                            }
                            else -> {
                            }

                        }
                        if(buttonView.id == R.id.rb_custom_operate_trend){
                            if(versionType != 4){
                                tv_operate_trend_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)//下拉图标
                                tv_operate_trend_time.setEnabled(true)
                            }
                        }else{
                            tv_operate_trend_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)//下拉图标
                            tv_operate_trend_time.setEnabled(false)
                            if((buttonView.id == R.id.rb_three_month_operate_trend && versionType != 4) || buttonView.id != R.id.rb_three_month_operate_trend) {
                                getRunTrendData(true)
                            }
                        }
                        setOperateTrendTimeAttr()
                    }
                }
            })
        }

        //以季
        rl_three_month_operate_trend.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(versionType == 4){
                    showProfessionalOpenTipDialog()
                }else {
                    if(!operateTrendRadioList[2].isChecked){
                        operateTrendRadioList[2].setChecked(true)
                    }
                }
            }
        })
        //自定义
        rl_custom_operate_trend.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(versionType == 4){
                    showProfessionalOpenTipDialog()
                }else {
                    if(!operateTrendRadioList[3].isChecked){
                        operateTrendRadioList[3].setChecked(true)
                    }
                }
            }
        })
        setOperateTrendTimeAttr()
        tv_operate_trend_time.setOnClickListener { showCustomerDateDialog(4) }


        // The time column and the value table are separate RecyclerViews filled in parallel by
        // getRunTrendData.
        rcy_operate_trend_time.layoutManager = LinearLayoutManager(context)
        rcy_operate_trend_time.adapter = operateTrendTimeAdapter
        rcy_operate_trend.layoutManager = LinearLayoutManager(context)
        rcy_operate_trend.adapter = operateTrendAdapter

        // The hint is hidden on the first drag inside hsv_more and stays hidden; returning false
        // leaves the event to the scroll view so scrolling still works.
        hsv_more.setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if(event.action == MotionEvent.ACTION_MOVE){
                    tv_slide_left_more.visibility = View.GONE
                }
                return false
            }
        })


        // Styling is applied once here; the data setters later replace only data, formatters,
        // markers and label counts.
        initPieView(pie_chart_capital)
        initPieView(pie_chart_proportion)
        initCharView(line_chart_expenses_contrast)
        //设置marker
        line_chart_expenses_contrast.setOnClickListener(View.OnClickListener {
            // Pairs with the ll_bg listener: a chart tap enables markers, a background tap
            // disables them.
            line_chart_expenses_contrast.setDrawMarkers(true)
            line_chart_expenses_contrast.invalidate()
        })

        initCharView(line_chart_operate_trend)
        //设置marker
        line_chart_operate_trend.setOnClickListener(View.OnClickListener {
            line_chart_operate_trend.setDrawMarkers(true)
            line_chart_operate_trend.invalidate()
        })

        // The drill-downs pass startDateBusiness and endDateBusiness, so they open with whatever
        // period the overview was last set to.
        rl_sell_amount.setOnClickListener {
            SalesOrderListActivity.startActivity(requireActivity(),"","",startDateBusiness,endDateBusiness,tabIndex = 1)
        }

        ll_sell_owed.setOnClickListener {
            SalesOrderListActivity.startActivity(requireActivity(),"","",startDateBusiness,endDateBusiness,"3",1)
        }

        // New and old customer cards open DealCustomActivity with "1" and "2" respectively plus
        // the business range.
        rl_new_customer_deal_amount.setOnClickListener {
            DealCustomActivity.start(requireActivity(),"1",startDateBusiness,endDateBusiness)
        }

        rl_old_customer_deal_amount.setOnClickListener {
            DealCustomActivity.start(requireActivity(),"2",startDateBusiness,endDateBusiness)
        }

        rl_fit_customer_deal_amount.setOnClickListener {
            SalesOrderListActivity.startActivity(requireActivity(),"0","顾客",startDateBusiness,endDateBusiness,"",1)
        }
    }


    // Refreshes all five sections. With isSwitch under version 4 or 5 each group is first reset to
    // its first button; setChecked runs a listener only when the state changes, so a group already
    // on its first button is fetched once below, while a changed group is fetched by its listener
    // with progress and again below without it.
    fun setRefresh(isSwitch:Boolean=false) {
        if((versionType == 4 || versionType == 5) && isSwitch){
            businessRadioList[0].setChecked(true)
            expensesRadioList[0].setChecked(true)
            proportionRadioList[0].setChecked(true)
            expensesContrastRadioList[0].setChecked(true)
            operateTrendRadioList[0].setChecked(true)
        }
        // These calls use the default false, so HttpObserver gets no context for progress.
        getBusinessData()
        getInOutBuildData()
        getCustomRateData()
        getInOutCompareData()
        getRunTrendData()
    }

    /**
     * 获取营业数据
     *
     * @param isShowProgress 是否显示加载框
     */
    fun getBusinessData(isShowProgress: Boolean? = false) {
        // Dates are sent only for custom type "5"; for fixed periods null is passed and the type
        // alone selects the range.
        DataCenterService.getBusinessData(
            timeTypeBusiness,
            if (timeTypeBusiness == "5") {
                startDateBusiness
            } else {
                null
            },
            if (timeTypeBusiness == "5") {
                endDateBusiness
            } else {
                null
            }
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<DataCenterBusinessEntity>() {

                // Headline figures are written as received whatever the period; only the
                // comparison views depend on it. A null body leaves every view as it was.
                override fun onSucceed(t: DataCenterBusinessEntity?) {
                    if (t != null) {
                        var compare = ""
                        // Label for the comparison values, one per fixed period; custom gets an
                        // empty label and its comparison views are hidden below anyway.
                        when (timeTypeBusiness) {
                            "1" -> compare = "较昨日"
                            "2" -> compare = "较上周"
                            "3" -> compare = "较上月"
                            "4" -> compare = "较上年"
                            "5" -> compare = ""
                        }
                        requireView().findViewById<TextView>(R.id.tv_sell_amount).setText(t.selling_amount)
                        requireView().findViewById<TextView>(R.id.tv_sell_count).setText(t.selling_count)
                        requireView().findViewById<TextView>(R.id.tv_deal_custom_count).setText(t.custom_count)
                        requireView().findViewById<TextView>(R.id.tv_sell_owed_amount).setText(t.selling_receivable_amount)
                        // The rate strings get "%" appended here, e.g. "35.2" displays as 35.2%.
                        requireView().findViewById<TextView>(R.id.tv_credit_ratio).setText(t.selling_receivable_rate + "%")
                        requireView().findViewById<TextView>(R.id.tv_gross_profit_amount).setText(t.profit_amount)
                        requireView().findViewById<TextView>(R.id.tv_gross_margin).setText(t.profit_rate + "%")

                        requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount).setText(t.new_custom_amount)
                        requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count).setText(t.new_custom_count)
                        requireView().findViewById<TextView>(R.id.tv_old_customer_deal_amount).setText(t.old_custom_amount)
                        requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count).setText(t.old_custom_count)
                        requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_amount).setText(t.other_custom_amount)
                        requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_count).setText(t.other_custom_count)

                        // For fixed periods each metric's label and value are shown, the label set
                        // to compare and the value signed and coloured by setCompareTextAttr from
                        // the matching last_* field.
                        if (timeTypeBusiness != "5") {
                            requireView().findViewById<TextView>(R.id.tv_sell_amount_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_sell_amount_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_sell_amount_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_sell_amount_compare),
                                t.last_selling_amount
                            )

                            requireView().findViewById<TextView>(R.id.tv_sell_count_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_sell_count_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_sell_count_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_sell_count_compare),
                                t.last_selling_count
                            )

                            requireView().findViewById<TextView>(R.id.tv_deal_custom_count_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_deal_custom_count_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_deal_custom_count_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_deal_custom_count_compare),
                                t.last_custom_count
                            )

                            requireView().findViewById<TextView>(R.id.tv_sell_owed_amount_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_sell_owed_amount_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_sell_owed_amount_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_sell_owed_amount_compare),
                                t.last_selling_receivable_amount
                            )

                            requireView().findViewById<TextView>(R.id.tv_credit_ratio_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_credit_ratio_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_credit_ratio_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_credit_ratio_compare),
                                t.last_selling_receivable_rate
                            )
                            // The percent sign is added after setCompareTextAttr, so it follows
                            // the sign it chose: "1.5" becomes "+1.5%", "-2" becomes "-2%".
                            requireView().findViewById<TextView>(R.id.tv_credit_ratio_compare).text =
                                requireView().findViewById<TextView>(R.id.tv_credit_ratio_compare).text.toString() + "%"

                            requireView().findViewById<TextView>(R.id.tv_gross_profit_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_gross_profit_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_gross_profit_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_gross_profit_compare),
                                t.last_profit_amount
                            )

                            requireView().findViewById<TextView>(R.id.tv_gross_margin_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_gross_margin_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_gross_margin_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_gross_margin_compare),
                                t.last_profit_rate
                            )
                            requireView().findViewById<TextView>(R.id.tv_gross_margin_compare).text =
                                requireView().findViewById<TextView>(R.id.tv_gross_margin_compare).text.toString() + "%"

                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_new_customer_deal_amount_compare),
                                t.last_new_custom_amount
                            )

                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_new_customer_deal_count_compare),
                                t.last_new_custom_count
                            )

                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_amount_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_amount_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_amount_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_old_customer_deal_amount_compare),
                                t.last_old_custom_amount
                            )

                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_old_customer_deal_count_compare),
                                t.last_old_custom_count
                            )

                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_amount_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_amount_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_amount_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_fit_customer_deal_amount_compare),
                                t.last_other_custom_amount
                            )

                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_count_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_count_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_count_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_fit_customer_deal_count_compare),
                                t.last_other_custom_count
                            )

                        } else {
                            // Custom ranges hide all thirteen comparison label/value pairs.
                            requireView().findViewById<TextView>(R.id.tv_sell_amount_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_sell_amount_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_sell_count_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_sell_count_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_deal_custom_count_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_deal_custom_count_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_sell_owed_amount_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_sell_owed_amount_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_credit_ratio_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_credit_ratio_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_gross_profit_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_gross_profit_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_gross_margin_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_gross_margin_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_amount_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_amount_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_amount_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_amount_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_count_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_count_compare).visibility =
                                View.GONE
                        }
                    }
                }

                // Runs the base handling first; code 104 then switches the page to the ll_root
                // prompt, other codes get only the base handling.
                override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: DataCenterBusinessEntity?) {
                    super.onApiException(context, code, errMsg, t)
                    if (code == 104) {
                        showPermissionPromptView()
                    }
                }

                // The fragment context goes to HttpObserver only when isShowProgress is true; the
                // default false and an explicit null both return null.
                override fun showProgressDialog(): Context? {
                    return if (isShowProgress == true) this@DataCenterManageFragment.context else null
                }

            })
    }


    internal fun getInOutBuildData(showProgress: Boolean? = false) {
        // Type "5" is custom in this section too, so only then are the composition dates sent.
        DataCenterService
            .getInOutBuildData(
                timeTypeExpenses,
                if (timeTypeExpenses == "5") startDateExpenses else null,
                if (timeTypeExpenses == "5") endDateExpenses else null
            )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<DataCenterInOutExpensesEntity>() {
                override fun onSucceed(t: DataCenterInOutExpensesEntity?) {
                    t?.let {
                        // Totals are prefixed with "¥" as received, e.g. in_amount "120.00" shows
                        // ¥120.00.
                        view!!.findViewById<TextView>(R.id.tv_capital_income).text = "¥" + it.in_amount
                        view!!.findViewById<TextView>(R.id.tv_capital_outcome).text = "¥" + it.out_amount
                        // Same labels as the business overview; "5" falls to else, and its
                        // comparison rows are hidden anyway.
                        var compareLabel = when (timeTypeExpenses) {
                            "1" -> "较昨日"
                            "2" -> "较上周"
                            "3" -> "较上月"
                            "4" -> "较上年"
                            else -> ""
                        }
                        if (timeTypeExpenses == "5") {
                            view!!.findViewById<RelativeLayout>(R.id.rl_capital_income_compare).visibility = View.GONE
                            view!!.findViewById<RelativeLayout>(R.id.rl_capital_outcome_compare).visibility = View.GONE
                        } else {
                            view!!.findViewById<RelativeLayout>(R.id.rl_capital_income_compare).visibility = View.VISIBLE
                            view!!.findViewById<RelativeLayout>(R.id.rl_capital_outcome_compare).visibility = View.VISIBLE
                            view!!.findViewById<TextView>(R.id.tv_capital_income_compare_label).text = compareLabel
                            view!!.findViewById<TextView>(R.id.tv_capital_outcome_compare_label).text = compareLabel
                            setCompareTextAttr(view!!.findViewById<TextView>(R.id.tv_capital_income_compare), it.last_in_amount)
                            setCompareTextAttr(view!!.findViewById<TextView>(R.id.tv_capital_outcome_compare), it.last_out_amount)
                        }
                        // The lists are cleared and refilled in place rather than replaced,
                        // because the adapter may already hold these instances.
                        inComeList.clear()
                        outComeList.clear()
                        // Each child is unwrapped with !!, so the response must carry every
                        // in_data and out_data part used for the current version or this throws;
                        // version 5 skips deposit_recive, buy_return, buy, buy_payment,
                        // agent_sell_goods_payment and deposit_return.
                        inComeList.add(it.in_data?.sell!!)
                        inComeList.add(it.in_data?.sell_receive!!)
                        if (versionType != 5) {
                            inComeList.add(it.in_data?.deposit_recive!!)
                            inComeList.add(it.in_data?.buy_return!!)
                        }
                        inComeList.add(it.in_data?.other_in!!)
                        if (versionType != 5) {
                            outComeList.add(it.out_data?.buy!!)
                        }
                        outComeList.add(it.out_data?.sell_return!!)
                        if (versionType != 5) {
                            outComeList.add(it.out_data?.buy_payment!!)
                            outComeList.add(it.out_data?.agent_sell_goods_payment!!)
                            outComeList.add(it.out_data?.deposit_return!!)
                        }
                        outComeList.add(it.out_data?.other_out!!)
                        // The pie and list follow whichever toggle is checked now, so a refresh
                        // keeps the user's income/outcome choice.
                        if (view!!.findViewById<RadioButton>(R.id.rb_income).isChecked) {
                            expensesConstituteAdapter.setNewData(inComeList)
                            setPieChartData(inComeList, view!!.findViewById<PieChart>(R.id.pie_chart_capital), 1)
                        } else {
                            expensesConstituteAdapter.setNewData(outComeList)
                            setPieChartData(outComeList, view!!.findViewById<PieChart>(R.id.pie_chart_capital), 1)
                        }
                        // Forces a full rebind after the list contents were changed in place.
                        expensesConstituteAdapter.notifyDataSetChanged()
                    }
                }

                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?,
                    t: DataCenterInOutExpensesEntity?
                ) {
                    super.onApiException(context, code, errMsg, t)
                    if (code == 104) {
                        showPermissionPromptView()
                    }
                }

                override fun showProgressDialog(): Context? =
                    if (showProgress == true) this@DataCenterManageFragment.context else null
            })
    }

    /**
     * 获取老客户成交占比统计
     */
    internal fun getCustomRateData(showProgress: Boolean? = false) {
        // Type "5" again marks the custom range for deal proportions.
        DataCenterService
            .getCustomRateData(
                timeTypeDealProportion,
                if (timeTypeDealProportion == "5") startDateDealProportion else null,
                if (timeTypeDealProportion == "5") endDateDealProportion else null
            )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<DataCenterCustomerDealProportionEntity>() {
                override fun onSucceed(t: DataCenterCustomerDealProportionEntity?) {
                    t?.let {
                        customerDealAmountList.clear()
                        customerDealCountList.clear()
                        // Each part present is renamed before adding; these names are the labels
                        // setPieChartData matches for slice colours, so changing them here changes
                        // the colour mapping too.
                        it.amount_data?.old_custom_data?.let {
                            it.name = "老客户成交金额"
                            customerDealAmountList.add(it)
                        }
                        it.amount_data?.new_custom_data?.let {
                            it.name = "新增客户成交金额"
                            customerDealAmountList.add(it)
                        }
                        it.amount_data?.other_custom_data?.let {
                            it.name = "散客成交金额"
                            customerDealAmountList.add(it)
                        }
                        // Count parts cover only old and new customers; amount is overwritten with
                        // num, e.g. num "8" becomes amount "8" and counts as 8 in the centre
                        // total.
                        it.num_data?.old_custom_data?.let {
                            it.name = "成交老客户数"
                            it.amount = it.num
                            customerDealCountList.add(it)
                        }
                        it.num_data?.new_custom_data?.let {
                            it.name = "新增成交客户数"
                            it.amount = it.num
                            customerDealCountList.add(it)
                        }
                        // Chooses by rb_customer_amount, so the count view is used whenever the
                        // amount button is not checked.
                        if (view!!.findViewById<RadioButton>(R.id.rb_customer_amount).isChecked) {
                            customerDealProportionAdapter.setNewData(customerDealAmountList)
                            setPieChartData(customerDealAmountList, view!!.findViewById<PieChart>(R.id.pie_chart_proportion), 2)
                        } else {
                            customerDealProportionAdapter.setNewData(customerDealCountList)
                            setPieChartData(customerDealCountList, view!!.findViewById<PieChart>(R.id.pie_chart_proportion), 2)
                        }
                        customerDealProportionAdapter.notifyDataSetChanged()
                    }
                }

                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?,
                    t: DataCenterCustomerDealProportionEntity?
                ) {
                    super.onApiException(context, code, errMsg, t)
                    if (code == 104) {
                        showPermissionPromptView()
                    }
                }

                override fun showProgressDialog(): Context? =
                    if (showProgress == true) this@DataCenterManageFragment.context else null
            })

    }


    /**
     * 获取收支对比数据
     */
    fun getInOutCompareData(showProgress: Boolean? = false) {
        // This endpoint uses "4" for custom, matching the four-button group.
        DataCenterService.getInOutCompareData(
            timeTypeExpensesContrast,
            if (timeTypeExpensesContrast == "4") startDateExpensesContrast else null,
            if (timeTypeExpensesContrast == "4") endDateExpensesContrast else null
        )
            .compose(ResponseTransformer.transform())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<DataCenterInOutCompareEntity>() {

                override fun onSucceed(t: DataCenterInOutCompareEntity?) {
                    t?.run {
                        // x values are list positions, not dates: the i-th in_data item is plotted
                        // at x = i and its converted tdate goes to dateList[i], which the axis
                        // formatter reads back. out_data gets no dates and is plotted by its own
                        // index, so the two series are matched purely by position.
                        val totalInEntryList = arrayListOf<Entry>()
                        val totalOutEntryList = arrayListOf<Entry>()
                        val dateList = arrayListOf<String>()
                        in_data?.forEachIndexed { index, dataEntity ->
                            totalInEntryList.add(Entry(index.toFloat(), NumberUtils.toFloat(dataEntity.amount)))
                            dateList.add(TimeUtil.convertTime3(dataEntity.tdate))
                        }
                        out_data?.forEachIndexed { index, dataEntity ->
                            totalOutEntryList.add(Entry(index.toFloat(), NumberUtils.toFloat(dataEntity.amount)))
                        }
                        setExpensesContrastLineChartData(dateList, totalInEntryList, totalOutEntryList)
                    }
                }

                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?,
                    t: DataCenterInOutCompareEntity?
                ) {
                    super.onApiException(context, code, errMsg, t)
                    if (code == 104) {
                        showPermissionPromptView()
                    }
                }

                override fun showProgressDialog(): Context? {
                    return if (showProgress == true) this@DataCenterManageFragment.context else null
                }

            })
        
        
    }
    
    /**
     * 运营趋势数据
     */
    fun getRunTrendData(showProgress: Boolean? = false) {
        DataCenterService.getRunTrendData(
            timeTypeOperateTrend,
            if (timeTypeOperateTrend == "4") startDateOperateTrend else null,
            if (timeTypeOperateTrend == "4") endDateOperateTrend else null
        )
            .compose(ResponseTransformer.transform())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<DataCenterOperateTrendEntity>>() {

                // Both tables are cleared before the body is read, so a null body or null list
                // leaves them empty rather than stale.
                override fun onSucceed(t: ListData<DataCenterOperateTrendEntity>?) {
                    operateTrendTimeAdapter.data.clear()
                    operateTrendAdapter.data.clear()
                    t?.run {
                        list?.forEach {
                            // tdate is converted in place on the entity, so the trend table, the
                            // time column and the chart labels all see the converted string.
                            it.tdate = TimeUtil.convertTime3(it.tdate)
                            operateTrendTimeAdapter.data.add(it.tdate!!)
                            operateTrendAdapter.data.add(it)
                        }
                    }
                    operateTrendTimeAdapter.notifyDataSetChanged()
                    operateTrendAdapter.notifyDataSetChanged()

                    // With 1 to 4 rows the card gets 60dp bottom padding; 0 rows and 5 or more get
                    // 12dp.
                    val size = operateTrendAdapter.data.size
                    if (1 <= size && size <= 4) {
                        this@DataCenterManageFragment.view!!.findViewById<RoundLinearLayout>(R.id.ll_operate_trend_root)
                            .setPadding(SizeUtils.dp2px(12f), SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(60f))
                    } else {
                        this@DataCenterManageFragment.view!!.findViewById<RoundLinearLayout>(R.id.ll_operate_trend_root)
                            .setPadding(SizeUtils.dp2px(12f), SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f))
                    }
                    // The chart is built from operateTrendAdapter.data, so this call must follow
                    // the refill above.
                    setOperateTrendLineChartData()
                }

                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?, t: ListData<DataCenterOperateTrendEntity>?
                ) {
                    super.onApiException(context, code, errMsg, t)
                    if (code == 104) {
                        showPermissionPromptView()
                    }
                }

                override fun showProgressDialog(): Context? {
                    return if (showProgress == true) this@DataCenterManageFragment.context else null
                }
                
            })
        
        
    }

    /**
     * 显示权限不足提示
     */
    private fun showPermissionPromptView() {
        // Acts only while ll_root is hidden, so several 104 responses from the five requests
        // change the page once; setVersionType hides ll_root again.
        if (view!!.findViewById<LinearLayout>(R.id.ll_root).visibility == View.GONE) {
            view!!.findViewById<LinearLayout>(R.id.ll_root).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_root).setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F9FBFC))
            view!!.findViewById<NestedScrollView>(R.id.nsv_view_professional).visibility = View.GONE
        }
    }

    /**
     * 清空其它单选按钮
     */
    private fun clearBusinessOtherRadioButton(rbList: List<RadioButton>, rb: RadioButton) {
        // Compares by reference; every other button is set false, which runs its listener with
        // isChecked false and does nothing there.
        rbList.forEachIndexed { index, _ ->
            if (rb != rbList[index]) {
                rbList[index].isChecked = false
            }
        }
    }

    /**
     * 比较数据处理
     * @param compareView TextView
     * @param value String
     */
    private fun setCompareTextAttr(compareView: TextView, value: String?) {
        when {
            NumberUtils.toDouble(value) > 0 -> {
                compareView.text = "+$value"
                compareView.setTextColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
            }
            NumberUtils.toDouble(value) < 0 -> {
                compareView.text = value
                compareView.setTextColor(ContextCompat.getColor(context!!, R.color.color_0CC276))
            }
            else -> {
                compareView.text = value
                compareView.setTextColor(ContextCompat.getColor(context!!, R.color.color_6B7280))
            }
        }
    }
    
    /**
     * 设置版本
     */
    fun setVersionType(versionType: Int) {
        // Stored first because the gates in the listeners and the list building in
        // getInOutBuildData read it later.
        this.versionType = versionType

        // Restores the normal content and hides the ll_root prompt, undoing
        // showPermissionPromptView; view!! means this must run after the view is created.
        view!!.findViewById<LinearLayout>(R.id.ll_root)?.visibility = View.GONE
        view!!.findViewById<NestedScrollView>(R.id.nsv_view_professional)?.visibility = View.VISIBLE
        
        // Lock badges: the business section shows them for 4 and 5, every other section only for
        // 4, matching the gates in onInit.
        view!!.findViewById<ImageView>(R.id.iv_year_business_flag)?.visibility = if (versionType == 4 || versionType == 5) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_custom_business_flag)?.visibility = if (versionType == 4 || versionType == 5) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_year_expenses_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_custom_expenses_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_year_proportion_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_custom_proportion_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_three_month_expenses_contrast_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_custom_expenses_contrast_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_three_month_operate_trend_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_custom_operate_trend_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE

        // 版本 5 隐藏利润指标
        view!!.findViewById<LinearLayout>(R.id.ll_business_overview_profit)?.visibility = if (versionType == 5) View.GONE else View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_operate_trend_profit_label)?.visibility = if (versionType == 5) View.GONE else View.VISIBLE
        // The scroll hint follows the same version 5 test as the profit views.
        view!!.findViewById<RoundTextView>(R.id.tv_slide_left_more)?.visibility = if (versionType == 5) View.GONE else View.VISIBLE
    }

    private fun showProfessionalOpenTipDialog() {
        // Uses childFragmentManager so the dialog is tied to this fragment.
        ProfessionalOpenTipDialog.newInstance().show(childFragmentManager, "professionalOpenTipDialog")
    }

    private fun showDescDialog(type: Int) {
        val dialog = CommonDescriptionDialog.newInstance(type)
        dialog.show(childFragmentManager, "dialog")
    }

    /**
     * 显示运营类型选择
     */
    private fun showOperateTrendTypeSelectPop() {
        // The type list comes from DescriptionDataUtils with versionType != 5 passed in, and the
        // adapter marks operateTrendTypeId as the current choice.
        val pop = CommonFilterSelectPop(context!!)
        val list = DescriptionDataUtils.getOperateTrendTypeList(versionType != 5)

        val adapter = CommonFilterSelectAdapter(list)
        adapter.setSelectId(operateTrendTypeId)
        pop.setAdapter(adapter)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity = adapter.getItem(position) as CommonFilterSelectEntity
                // A null id falls back to "0", the amount series; the label changes and the chart
                // is redrawn from cached rows before the popup closes.
                operateTrendTypeId = entity.id ?: "0"
                this@DataCenterManageFragment.view!!.findViewById<TextView>(R.id.tv_operate_trend_type).text = entity.name
                setOperateTrendLineChartData()
                pop.dismiss()
            }
        })

        pop.show(view!!.findViewById<TextView>(R.id.tv_operate_trend_type))
    }

    /**
     * 设置经营概况时间属性
     */
    internal fun setBusinessOverviewTimeAttr(isShowEnd: Boolean? = true) {
        // Only an explicit true shows the range; false and null both show just the start date.
        if (isShowEnd == true) {
            view!!.findViewById<TextView>(R.id.tv_business_overview_time).text = "日期： ${TimeUtil.convertTime(startDateBusiness)} - ${TimeUtil.convertTime(endDateBusiness)}"
        } else {
            view!!.findViewById<TextView>(R.id.tv_business_overview_time).text = "日期： ${TimeUtil.convertTime(startDateBusiness)}"
        }
        // The "： " written into the label is the same marker passed to
        // SpanUtil.setTextColorSpanAfter with color_1F2A37, so both strings must stay identical.
        SpanUtil.setTextColorSpanAfter(view!!.findViewById<TextView>(R.id.tv_business_overview_time), ContextCompat.getColor(context!!, R.color.color_1F2A37), "： ")
    }

    /**
     * 设置消费情况时间属性
     */
    internal fun setExpensesTimeAttr(isShowEnd: Boolean? = true) {
        if (isShowEnd == true) {
            view!!.findViewById<TextView>(R.id.tv_expenses_time).text = "日期： ${TimeUtil.convertTime(startDateExpenses)} - ${TimeUtil.convertTime(endDateExpenses)}"
        } else {
            view!!.findViewById<TextView>(R.id.tv_expenses_time).text = "日期： ${TimeUtil.convertTime(startDateExpenses)}"
        }
        SpanUtil.setTextColorSpanAfter(view!!.findViewById<TextView>(R.id.tv_expenses_time), ContextCompat.getColor(context!!, R.color.color_1F2A37), "： ")
    }

    // Same shape as the two setters above, for the deal proportion dates.
    internal fun setDealProportionTimeAttr(isShowEnd: Boolean? = true) {
        if (isShowEnd == true){
            view!!.findViewById<TextView>(R.id.tv_proportion_time).text =
                "日期： " + TimeUtil.convertTime(startDateDealProportion) + " - " + TimeUtil.convertTime(endDateDealProportion)
        } else {
            view!!.findViewById<TextView>(R.id.tv_proportion_time).text =
                "日期： " + TimeUtil.convertTime(startDateDealProportion)
        }
        SpanUtil.setTextColorSpanAfter(view!!.findViewById<TextView>(R.id.tv_proportion_time), ContextCompat.getColor(context!!, R.color.color_1F2A37), "： ")
    }

    fun setExpensesContrastTimeAttr(){
        view!!.findViewById<TextView>(R.id.tv_expenses_contrast_time).text = "日期： " + TimeUtil.convertTime(startDateExpensesContrast) + " - " + TimeUtil.convertTime(endDateExpensesContrast)
        SpanUtil.setTextColorSpanAfter(view!!.findViewById<TextView>(R.id.tv_expenses_contrast_time), ContextCompat.getColor(context!!, R.color.color_1F2A37), "： ")
    } // 设置支出对比时间属性

    fun setOperateTrendTimeAttr(){
        view!!.findViewById<TextView>(R.id.tv_operate_trend_time).text = "日期： " + TimeUtil.convertTime(startDateOperateTrend) + " - " + TimeUtil.convertTime(endDateOperateTrend)
        SpanUtil.setTextColorSpanAfter(view!!.findViewById<TextView>(R.id.tv_operate_trend_time), ContextCompat.getColor(context!!, R.color.color_1F2A37), "： ")
    } // 经营趋势属性

    /*** 时间选择弹窗  */
    private fun showCustomerDateDialog(type: Int) {
        //时间选择器
        // customerDateIndex 0 means the start button is active and 1 means the end button. It
        // defaults to 0, so scrolling before any button is tapped edits the start date.
        val state = CustomerDateDialogState(this, type, 0, null, null)
        // Type picks which section's start date seeds the picker: 0 business, 1 composition, 2
        // deal proportion, 3 comparison, 4 trend; any other value falls back to today.
        var selDate: String = when (type) {
            0 -> {
                startDateBusiness
            }
            1 -> {
                startDateExpenses
            }
            2 -> {
                startDateDealProportion
            }
            3 -> {
                startDateExpensesContrast
            }
            4 -> {
                startDateOperateTrend
            }
            else -> TimeUtil.getDate()
        }
        // The builder's own select callback is empty; results flow through state and the listeners
        // attached inside setLayoutRes.
        val kv1 = TimePickerBuilder(
            context
        ) { _, _ -> }
            .setLayoutRes(
                R.layout.dialog_common_date_select
            ) { v ->
                state.tvStart = v.findViewById(R.id.tv_start_date)
                state.tvEnd = v.findViewById(R.id.tv_end_date)
                // The custom layout's cancel, finish and two date controls are forced visible.
                listOf(R.id.tv_cancel, R.id.tv_finish, R.id.tv_start_date, R.id.tv_end_date).forEach { v.findViewById<View>(it).visibility = View.VISIBLE }
                // Both buttons start on the stored range, which 完成 reads back.
                state.tvStart?.text = selDate
                // End date uses the same type-to-section mapping as selDate.
                state.tvEnd?.text = when (type) { 0 -> endDateBusiness 1 -> endDateExpenses 2 -> endDateDealProportion 3 -> endDateExpensesContrast 4 -> endDateOperateTrend else -> TimeUtil.getDate() }
                // 0：正在选择开始时间，1：正在选择结束时间
                state.tvStart?.setOnClickListener(SelectStartDateListener(state))
                state.tvEnd?.setOnClickListener(SelectEndDateListener(state))
                // Cancel and finish both act through state, which carries the fragment and the
                // section type.
                v.findViewById<View>(R.id.tv_cancel).setOnClickListener(CancelCustomerDateListener(state))
                v.findViewById<View>(R.id.tv_finish).setOnClickListener(ConfirmCustomerDateListener(state))
            }
            .setTimeSelectChangeListener { date ->
                val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
                // Each wheel change overwrites only the active button's text. Finish then reads
                // both buttons, so an untouched button keeps the stored date.
                if (state.customerDateIndex == 0) {
                    state.tvStart?.text = dateStr
                } else {
                    state.tvEnd?.text = dateStr
                }
            }
            .setOutSideCancelable(false)
            .setDate(com.dralelin.cancertool.Util.TimeUtil.str2Calendar(selDate))
            .setTextColorCenter(ContextCompat.getColor(context!!, R.color.color_F40C0C))
            .setTextColorOut(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
            .build()
        // Stored before showing so the field always refers to the picker currently open.
        mPickView = kv1
        mPickView.show()
    }
    // Shared pie styling; only pie_chart_proportion draws centre text, and percent mode scales
    // slice values to shares of the total.
    private fun initPieView(pieView: PieChart) {
        pieView.setNoDataText("暂无数据")
        pieView.setUsePercentValues(true)
        pieView.description.isEnabled = false
        pieView.setExtraOffsets(20f, 10f, 20f, 10f)
        pieView.dragDecelerationFrictionCoef = 0.95f
        pieView.isDrawHoleEnabled = true
        pieView.setHoleColor(Color.WHITE)
        pieView.setTransparentCircleColor(Color.WHITE)
        pieView.setTransparentCircleAlpha(110)
        // A 70 hole radius with a zero transparent ring leaves a thin donut around the centre
        // text.
        pieView.holeRadius = 70f
        pieView.transparentCircleRadius = 0f
        pieView.setDrawCenterText(pieView.id == R.id.pie_chart_proportion)
        pieView.setCenterTextColor(ContextCompat.getColor(context!!, R.color.color_6B7280))
        pieView.centerTextSize = 10f
        pieView.rotationAngle = 0f
        pieView.isRotationEnabled = false
        // Taps do not highlight; the largest slice is highlighted in code by setPieChartData.
        pieView.isHighlightPerTapEnabled = false

        // 设置饼图动画
        pieView.animateY(1400, Easing.EaseInOutQuad)

        // The legend is configured, then disabled below, so these settings only matter if
        // isEnabled is turned back on.
        val l = pieView.legend // 底部图例描述
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP // 垂直位置
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT // 水平位置
        l.orientation = Legend.LegendOrientation.VERTICAL // 方向
        l.textSize = 12f // 字体大小
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f
        l.isEnabled = false // 隐藏底部图例模块
        pieView.setDrawEntryLabels(false)
        pieView.setEntryLabelColor(Color.BLACK)
        pieView.setEntryLabelTextSize(12f) // 字体大小
    }
    /**
     * 生成饼图中心文字
     */
    private fun generateCenterSpannableText(): SpannableString {
        // Reads the proportion toggle, not the list passed to setPieChartData, so it must run
        // after the checked state is final.
        val amountStr: Double
        val s: SpannableString
        if (view!!.findViewById<RadioButton>(R.id.rb_customer_amount).isChecked) {
            amountStr = customerDealAmountList.sumByDouble { amount ->
                NumberUtils.toDouble(amount?.amount)
            }
            val convertAmount = NumberUtils.toString(amountStr, 2)
            // Spans cover exactly the trailing number, from s.length - convertAmount.length to
            // s.length, so only the figure after the newline gets the colour, bold and 1.2x size.
            s = SpannableString("总成交金额(元)\n$convertAmount")
            s.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.color_111928)),
                s.length - convertAmount.length,
                s.length,
                0
            )
            s.setSpan(
                StyleSpan(Typeface.BOLD),
                s.length - convertAmount.length,
                s.length,
                0
            )
            s.setSpan(
                RelativeSizeSpan(1.2f),
                s.length - convertAmount.length,
                s.length,
                0
            )
        } else {
            // Counts were copied into amount by getCustomRateData, so the same field is summed and
            // shown with 0 places, e.g. 8 and 5 give 13.
            val countedSum = customerDealCountList.sumByDouble { amount ->
                NumberUtils.toDouble(amount?.amount)
            }
            val convertNum = NumberUtils.toString(countedSum, 0)
            s = SpannableString("总客户人数\n$convertNum")
            s.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.color_111928)),
                s.length - convertNum.length,
                s.length,
                0
            )
            s.setSpan(
                StyleSpan(Typeface.BOLD),
                s.length - convertNum.length,
                s.length,
                0
            )
            s.setSpan(
                RelativeSizeSpan(1.2f),
                s.length - convertNum.length,
                s.length,
                0
            )
        }

        return s
    }

    private fun setPieChartData(
        list: List<InOutExpensesChildEntity?>,
        pieView: PieChart,
        type: Int
    ) {
        // Slices take each entry's rate, while entries whose amount is zero are skipped; e.g.
        // amounts 100, 0, 50 with rates 66.67, 0, 33.33 give two slices.
        val entities = ArrayList<PieEntry>()
        val amountSum = list.sumByDouble { amount ->
            NumberUtils.toDouble(amount?.amount)
        }
        for (i in list.indices) {
            if (NumberUtils.toDouble(list[i]?.amount) != 0.0) {
                entities.add(
                    PieEntry(NumberUtils.toFloat(list[i]?.rate), list[i]?.name)
                )
            }
        }
        // When no amount is non-zero, entities stays empty and the grey placeholder is drawn
        // instead.
        if (entities.isEmpty()) { // 当数据为空时，显示空图表
            this.showEmptyPieChart(type, pieView)
        } else {
            // type 1 is the composition chart, any other value the proportion chart, for both
            // empty overlays.
            if (type == 1) {
                view!!.findViewById<LinearLayout>(R.id.view_center_empty_capital).visibility = View.GONE
            } else {
                view!!.findViewById<LinearLayout>(R.id.view_center_empty_proportion).visibility = View.GONE
            }
            val dataSet = PieDataSet(entities, "")
            dataSet.setDrawIcons(false)
            dataSet.sliceSpace = 0f
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 5f

            // 按名称分配颜色，并找出占比最大的一项
            val colors = ArrayList<Int>()
            // Tracks the slice with the largest rate; a later equal rate does not replace it, so
            // ties keep the first, and if no rate is above 0 index 0 stays.
            var highlightIndex = 0
            var maxRate = 0f
            for (i in entities.indices) {
                val currentEntry = entities[i]
                if (currentEntry.value > maxRate){
                    maxRate = currentEntry.value
                    highlightIndex = i
                }
                // Colour is keyed by label, not position, so each name keeps its colour when other
                // entries are dropped; unknown labels use color_F75555.
                when (currentEntry.label) {
                    "销售实收", "采购支出", "老客户成交金额", "成交老客户数" -> {
                        colors.add(ContextCompat.getColor(context!!, R.color.color_F75555))
                    }
                    "赊销还款", "销售退款", "新增客户成交金额", "新增成交客户数" -> {
                        colors.add(ContextCompat.getColor(context!!, R.color.color_FB8451))
                    }
                    "折扣金额", "采购付款", "散客成交金额", "胶筐押金" -> {
                        colors.add(ContextCompat.getColor(context!!, R.color.color_FFD168))
                    }
                    "采购退货", "代卖结算" -> {
                        colors.add(ContextCompat.getColor(context!!, R.color.color_3FC191))
                    }
                    "其它收入", "退筐押金" -> {
                        colors.add(ContextCompat.getColor(context!!, R.color.color_5588FD))
                    }
                    "其它支出" -> {
                        colors.add(ContextCompat.getColor(context!!, R.color.color_BA68DC))
                    }
                    else -> {
                        colors.add(ContextCompat.getColor(context!!, R.color.color_F75555))
                    }
                }
            }

            dataSet.colors = colors
            dataSet.setDrawValues(false)
            dataSet.valueLinePart1OffsetPercentage = 80f
            dataSet.valueLinePart1Length = 1.3f
            dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            dataSet.valueLinePart2Length = 0.8f
            dataSet.valueLineColor = Color.LTGRAY
            dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            dataSet.isHighlightEnabled = true

            val data = PieData(dataSet)
            // Formats values as two decimals plus "%"; value drawing is off above, so this only
            // shows if setDrawValues is turned on.
            data.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return NumberUtils.toString(value, 2) + "%"
                }
            })
            data.setValueTextSize(11f)
            data.setValueTextColor(Color.BLACK)
            // Data is set before highlightValues so the highlight refers to these entries: x is
            // the index in entities, data set 0.
            pieView.data = data

            // 高亮占比最大的一项
            pieView.highlightValues(arrayOf(Highlight(highlightIndex.toFloat(), 0, 0)))

            // 客流数据处理
            if (pieView.id == R.id.pie_chart_proportion) {
                // Only the proportion chart gets centre text, rebuilt on every data change.
                pieView.centerText = generateCenterSpannableText()
            }
            pieView.invalidate()
        }
    }

    // Placeholder: one grey 100 slice with an empty label and 1pt grey values, plus the section's
    // empty overlay; centre text is cleared so an old total does not remain.
    private fun showEmptyPieChart(type: Int, pieView: PieChart) {
        if (type == 1) {
            view!!.findViewById<LinearLayout>(R.id.view_center_empty_capital).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.view_center_empty_proportion).visibility = View.VISIBLE
        }
        val entities = ArrayList<PieEntry>()
        entities.add(PieEntry(100f, ""))

        val dataSet = PieDataSet(entities, "")
        dataSet.color = Color.parseColor("#E9E9E9")
        val data = PieData(dataSet)
        data.setValueTextSize(1f)
        data.setValueTextColor(Color.parseColor("#E9E9E9"))

        pieView.data = data
        pieView.invalidate()
        pieView.isHighlightPerTapEnabled = false
        pieView.notifyDataSetChanged()
        pieView.centerText = ""
    }


    // Turns the cached trend rows into one series for the selected type id: "0" amount, "1"
    // custom_num, "2" sell_count, "3" profit_amount. Any other id leaves both lists empty and the
    // chart gets an empty data set.
    private fun setOperateTrendLineChartData() {

        val dateList: MutableList<String> = mutableListOf()

        val totalInEntryList: MutableList<Entry> = mutableListOf()

        val dataCenterOperateTrendEntityList: MutableList<DataCenterOperateTrendEntity> =
            mutableListOf()

        dataCenterOperateTrendEntityList.addAll(operateTrendAdapter.data)

        // The copy is reversed, so x = 0 is the last table row and the chart runs opposite to the
        // table; the adapter data itself is untouched.
        dataCenterOperateTrendEntityList.reverse()

        if (operateTrendTypeId == "0") {

            dataCenterOperateTrendEntityList.forEachIndexed { index, dataCenterOperateTrendEntity ->

                totalInEntryList.add(
                    Entry(
                        index.toFloat(),
                        NumberUtils.toFloat(dataCenterOperateTrendEntity.amount)
                    )
                )

                // A null date becomes an empty label so dateList indices still line up with the
                // entries.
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

    // Builds axis formatters, the marker and one cubic series in color_F75555 from the prepared
    // lists.
    private fun setOperateTrendLineChartData(
        dateList: MutableList<String>,
        totalInEntryList: MutableList<Entry>
    ) {
        val yLeftAxis = line_chart_operate_trend.axisLeft

        // Y labels truncate toward zero: 12.9 shows 12, -0.5 shows 0.
        yLeftAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }

        val xAxis = line_chart_operate_trend.xAxis

        // x轴标签显示对应日期
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Maps an x value back to its date; values outside the list give an empty label,
                // e.g. 7.0 with six dates.
                return dateList.getOrElse(value.toInt()) { "" }
            }
        }

        // The marker takes the current type id and dateList, so it is rebuilt on every redraw to
        // follow a type change.
        val mv =
            LineDataCenterManageCustomMarkerView(context!!, operateTrendTypeId, dateList)
        mv.chartView = line_chart_operate_trend
        line_chart_operate_trend.marker = mv

        val lineDataSetIn = LineDataSet(totalInEntryList, "经营趋势")
        lineDataSetIn.setDrawCircles(false)

        // Circle settings only matter if setDrawCircles is turned on; points are not drawn now.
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

        lineDataSetIn.cubicIntensity = 0.2F  //曲线弧度  0 完全变直  1 完全曲线

        lineDataSetIn.setDrawFilled(false)

        //折线颜色
        lineDataSetIn.color = ContextCompat.getColor(context!!, R.color.color_F75555)
        //选中时高亮线展示
        lineDataSetIn.isHighlightEnabled = true

        lineDataSetIn.enableDashedHighlightLine(10F, 5F, 0F)
        lineDataSetIn.highlightLineWidth = 1F
        //高亮线颜色
        lineDataSetIn.highLightColor = ContextCompat.getColor(context!!, R.color.color_6B7280)


        val data = LineData(lineDataSetIn)

        // Label count follows the number of dates: fewer than 7 shows one per date, over 80 shows
        // 6, otherwise 7. E.g. 3 dates give 3, 30 give 7, 90 give 6, and 0 dates give 0.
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

        // With force true the labels are spread evenly across the axis, so with 30 dates they can
        // fall between indices and the formatter truncates them to the lower index.
        line_chart_operate_trend.xAxis.setLabelCount(xLabelCount, true)

        line_chart_operate_trend.data = data


        line_chart_operate_trend.invalidate()

    }

    // Two-series version for the comparison chart: income in color_F75555, outcome in
    // color_3FC191, with the marker created using type "4" and the shared dateList.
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

        // The outcome curve uses intensity 0.25 against 0.2 for income.
        lineDataSetOut.cubicIntensity = 0.25F  //曲线弧度  0 完全变直  1 完全曲线

        lineDataSetOut.setDrawFilled(false)

        lineDataSetOut.color = ContextCompat.getColor(context!!, R.color.color_3FC191)

        lineDataSetOut.isHighlightEnabled = true

        lineDataSetOut.enableDashedHighlightLine(10F, 5F, 0F)
        lineDataSetOut.highlightLineWidth = 1F
        lineDataSetOut.highLightColor = ContextCompat.getColor(context!!, R.color.color_6B7280)


        val list = arrayOf<ILineDataSet>(lineDataSetIn, lineDataSetOut)

        // Income comes first in the array, so data set 0 is income and data set 1 outcome.
        val data = LineData(*list)

        // Same label count rule as the trend chart.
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

    // Common line chart styling for both charts; formatters, label counts and data are set per
    // redraw by the data setters.
    private fun initCharView(lineChart: LineChart) {

        lineChart.setNoDataText("暂无数据")

        lineChart.setScaleEnabled(true)
        lineChart.setTouchEnabled(true)
        lineChart.setPinchZoom(true)
        lineChart.isDoubleTapToZoomEnabled = false

        val description = Description()
        description.isEnabled = false
        lineChart.description = description

        val legend = lineChart.legend


        // Legend is disabled, so the settings below only apply if it is re-enabled.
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
        // The y range always starts at 0.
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

        // Replaced by the forced count in each data setter.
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
        // Granularity 1 keeps unforced labels on whole indices, which the date formatters need.
        xAxis.granularity = 1F
    }

}
