package com.solsarex.saas.module.main

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.entity.InOutExpensesChildEntity
import com.solsarex.saas.module.basic_version.account_log.BasicLogHomeActivity
import com.solsarex.saas.module.sell.SalesOrderListActivity
import com.solsarex.saas.util.TimeUtil
import kotlinx.android.synthetic.main.fragment_data_center_manage.*

class DataCenterManageFragment : LazyFragment(){

    // Gates the year, three-month and custom options. The business overview blocks on 4 or 5,
    // every other section only on 4, and the default 0 passes every gate.
    private var versionType:Int = 0
    // Business, expenses and proportion use codes 1 to 5 with custom as "5". Expenses contrast and
    // operate trend use 1 to 4 with custom as "4". The defaults of "1" match the initial dates.
    private var timeTypeBusiness = "1"
    //业务概况当前选中的开始时间
    var startDateBusiness = TimeUtil.getDate()
    //业务概况当前选中的结束时间
    var endDateBusiness = TimeUtil.getDate()
    //        生意收支（1 今日 2 本周 3 本月 4 本年 5 自定义）
    private var timeTypeExpenses = "1"
    //生意收支当前选中的开始日期
    var startDateExpenses = TimeUtil.getDate()
    //生意收支当前选中的结束日期
    var endDateExpenses = TimeUtil.getDate()
    //    收支构成数据
    private var inComeList = ArrayList<InOutExpensesChildEntity>()
    // Both lists are held so the income and expense toggle can swap the table and pie chart
    // without a new request.
    private var outComeList = ArrayList<InOutExpensesChildEntity>()
    //    得到自定义成交占比(1 今日 2 本周 3 本月 4 本年 5 自定义)
    private var timeTypeDealProportion = "1"
    //得到自定义成交占比当前选中的开始时间
    var startDateDealProportion = TimeUtil.getDate()
    //得到自定义成交占比当前选中的结束时间
    var endDateDealProportion = TimeUtil.getDate()
    //       当前销售成交金额分布饼状图列表
    private var customerDealAmountList = ArrayList<InOutExpensesChildEntity>()
    //      当前销售成交客户数分布饼状图列表
    private var customerDealCountList = ArrayList<InOutExpensesChildEntity>()

    //    收支对比 (1 最近一周 2 最近一月 3 三个月 4 自定义)
    private var timeTypeExpensesContrast = "1"
    //收支对比开始时间
    var startDateExpensesContrast = TimeUtil.getPastDate(6)
    //收支对比结束时间
    var endDateExpensesContrast = TimeUtil.getDate()

    //    运营趋势 (1 最近一周 2 最近一月 3 三个月 4 自定义)
    private var timeTypeOperateTrend = "1"
    //运营趋势开始时间
    var startDateOperateTrend = TimeUtil.getPastDate(6)
    //运营趋势结束时间
    var endDateOperateTrend = TimeUtil.getDate()


    //业务概况的 筛选按钮
    private var businessRadioList = ArrayList<RadioButton>()
    //生意收支的 筛选按钮
    private var expensesRadioList = ArrayList<RadioButton>()
    //成交占比的 筛选按钮
    private var proportionRadioList = ArrayList<RadioButton>()
    //收支对比的 筛选按钮
    private var expensesContrastRadioList = ArrayList<RadioButton>()
    //运营趋势的	 筛选按钮
    private var operateTrendRadioList = ArrayList<RadioButton>()

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // Tapping the background hides the markers on both line charts, and tapping a chart turns
        // its own markers back on. Invalidate redraws the chart with the new marker setting.
        ll_bg.setOnClickListener(View.OnClickListener {
            line_chart_expenses_contrast.setDrawMarkers(false)
            line_chart_expenses_contrast.invalidate()

            line_chart_operate_trend.setDrawMarkers(false)
            line_chart_operate_trend.invalidate()
        })

        var str = "声明: 因统计分析维度可能会产生结果差异，详细数据请看报表"
        val text = SpannableString(str)
        // The span starts at the index of "报表" and spans its 2 characters. In this 29-character
        // text that is 27 to 29. If the word is removed from the text, indexOf returns -1 and
        // setSpan throws.
        var checkIndex = str.indexOf("报表")
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }
        text.setSpan(ForegroundColorSpan(Color.parseColor("#3787FF")), checkIndex, checkIndex + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        text.setSpan(clickableSpan1, checkIndex, checkIndex + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_jump.text = text
        // A ClickableSpan receives taps only when the TextView has LinkMovementMethod.
        tv_jump.setMovementMethod(LinkMovementMethod.getInstance())
        // The transparent highlight hides the background tint LinkMovementMethod draws on a
        // pressed span.
        tv_jump.setHighlightColor(Color.TRANSPARENT)

        tv_business_overview_label.setOnClickListener { showDescDialog(0) }


        businessRadioList.add(rb_today_business)
        businessRadioList.add(rb_week_business)
        businessRadioList.add(rb_month_business)
        businessRadioList.add(rb_year_business)
        businessRadioList.add(rb_custom_business)
        // The buttons are wired one by one and clearBusinessOtherRadioButton is given the full
        // list. Only the newly checked button acts, so uncheck callbacks never cause a fetch.
        for (rb in businessRadioList) {
            rb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    if (isChecked) {
                        clearBusinessOtherRadioButton(businessRadioList, buttonView as RadioButton)
                        when (buttonView.id) {
                            R.id.rb_today_business -> {
                                timeTypeBusiness = "1"
                                startDateBusiness = TimeUtil.getDate()
                                endDateBusiness = TimeUtil.getDate()
                            }
                            R.id.rb_week_business -> {
                                timeTypeBusiness = "2"
                                // This fully qualified TimeUtil is a different class from the
                                // imported one used for today. Its dates go into the same fields
                                // and requests, so both must produce the same date format.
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
                                if (versionType == 4 || versionType == 5) {
                                    showProfessionalOpenTipDialog()
                                }
                            }
                            // Custom leaves startDateBusiness and endDateBusiness as they were and
                            // never fetches from this listener. On versions 4 and 5 only the tip
                            // dialog is shown.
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
                        // On a gated version the time label is neither enabled nor given the
                        // arrow, so it keeps the disabled state set by the previous non-custom
                        // choice.
                        if(buttonView.id == R.id.rb_custom_business){
                            if(versionType != 4 && versionType != 5) {
                                tv_business_overview_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)//下拉图标
                                tv_business_overview_time.setEnabled(true)
                            }
                        }else{
                            tv_business_overview_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)//下拉图标
                            tv_business_overview_time.setEnabled(false)
                            // Fetches unless the year option is picked on a gated version: year
                            // with versionType 0 fetches, year with 4 or 5 does not, every other
                            // option always fetches. Dates and timeTypeBusiness are still set to
                            // the year range even when the fetch is skipped.
                            if((buttonView.id == R.id.rb_year_business && versionType != 4 && versionType != 5) || buttonView.id != R.id.rb_year_business) {
                                getBusinessData(true)
                            }
                        }
                        // The flag is false only for today and true for every other option, custom
                        // included.
                        setBusinessOverviewTimeAttr(buttonView.id != R.id.rb_today_business)
                    }
                }
            })
        }
        //年
        rl_year_business.setOnClickListener(object :View.OnClickListener{
            // Clicking the container lets a gated version get the tip without checking the button.
            // On other versions it checks the button only if it isn't already, so an
            // already-checked option does not re-run its listener.
            override fun onClick(v: View?) {
                if(versionType == 4|| versionType==5){
                    showProfessionalOpenTipDialog()
                }else{
                    // Index 3 is the year button only because of the add order above: 0 today, 1
                    // week, 2 month, 3 year, 4 custom. Reordering the adds breaks this handler,
                    // the custom one and setRefresh.
                    if(!businessRadioList[3].isChecked){
                        businessRadioList[3].setChecked(true)
                    }
                }
            }
        })
        //自定义
        rl_custom_business.setOnClickListener(object :View.OnClickListener{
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
        // Sets up the label for the default today option before any button has been checked.
        setBusinessOverviewTimeAttr(false)
        // The label is enabled only while custom is checked, so this reopens the custom date
        // dialog for the chosen range.
        tv_business_overview_time.setOnClickListener { showCustomerDateDialog(0) }


        tv_expenses_constitute_label.setOnClickListener { showDescDialog(1) }
        // Switching only swaps the headings, the adapter data and the pie chart between the stored
        // lists. Nothing is refetched, and the pie gets type 1 here against 2 in the proportion
        // section.
        rg_expenses_type.setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.rb_income ->{
                        tv_capital_type_one.text = "收入类型"
                        tv_capital_type_two.text = "收入(元)"
                        getExpensesConstituteAdapter().setNewData(inComeList)
                        setPieChartData(inComeList,pie_chart_capital,1)
                    }
                    R.id.rb_outcome ->{
                        tv_capital_type_one.text = "支出类型"
                        tv_capital_type_two.text = "支出(元)"
                        getExpensesConstituteAdapter().setNewData(outComeList)
                        setPieChartData(outComeList,pie_chart_capital,1)
                    }
                }
            }
        })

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
                                // From here on, the expenses, proportion, contrast and trend
                                // sections gate only on versionType 4, so version 5 can use year
                                // and custom in them.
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
                            // Skips the fetch only for year on version 4. Every other option
                            // fetches at once.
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
        rcy_expenses_constitute.layoutManager = LinearLayoutManager(context)
        rcy_expenses_constitute.adapter = getExpensesConstituteAdapter()


        rg_proportion_type.setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.rb_customer_num ->{
                        tv_proportion_type_one.text = "客户人数"
                        getCustomerDealProportionAdapter().setNewData(customerDealCountList)
                        setPieChartData(customerDealCountList,pie_chart_proportion,2)
                    }
                    R.id.rb_customer_amount ->{
                        tv_proportion_type_one.text = "成交金额(元)"
                        getCustomerDealProportionAdapter().setNewData(customerDealAmountList)
                        setPieChartData(customerDealAmountList,pie_chart_proportion,2)
                    }
                }
            }
        })
        // Every row opens with the expenses section's current range, not the business overview
        // range.
        getExpensesConstituteAdapter().setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as InOutExpensesChildEntity
            // Rows are matched on their exact display name, each with its own type code and page
            // title. A name the server returns differently falls to else and does nothing. "其它收入"
            // and "其它支出" fall through to the undetailed page.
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
            // Only reached for "其它收入" and "其它支出". It passes just the date range, with no type code
            // or title.
            BasicLogHomeActivity.start(requireActivity(),startDateExpenses,endDateExpenses)
        })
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
        rcy_customer_deal_proportion.adapter = getCustomerDealProportionAdapter()



        // This section has only four options, so its indexes differ from the first three sections:
        // 2 is three months and 3 is custom.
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
                                // With today as the end date, the offsets 6, 29 and 89 give ranges
                                // of 7, 30 and 90 days counting both ends. This holds as long as
                                // getPastDate counts days back from today.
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
                            // The same gate as the other sections, applied to the three-month
                            // option instead of year: three months on version 4 sets the dates but
                            // skips the fetch.
                            if((buttonView.id == R.id.rb_three_month_expenses_contrast && versionType != 4) || buttonView.id != R.id.rb_three_month_expenses_contrast) {
                                getInOutCompareData(true)
                            }
                        }
                        // Unlike the first three sections, this time label setter takes no flag
                        // about the chosen option.
                        setExpensesContrastTimeAttr()
                    }
                }
            })
        }
        //以季
        rl_three_month_expenses_contrast.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(versionType == 4){
                    showProfessionalOpenTipDialog()
                }else {
                    // Index 2 is the three-month button in this four-item list.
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

        setExpensesContrastTimeAttr()
        tv_expenses_contrast_time.setOnClickListener { showCustomerDateDialog(3) }




        tv_operate_trend_type.setOnClickListener { showOperateTrendTypeSelectPop() }

        // The trailing codes match timeTypeOperateTrend. The indexes 2 and 3 used below depend on
        // this order.
        operateTrendRadioList.add(rb_week_operate_trend)        //1 最近一周
        operateTrendRadioList.add(rb_month_operate_trend)       //2 最近一月
        operateTrendRadioList.add(rb_three_month_operate_trend) //3 三个月
        operateTrendRadioList.add(rb_custom_operate_trend)      //4自定义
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
                        // As in the other sections, choosing custom on a gated version leaves the
                        // time label disabled.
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


        rcy_operate_trend_time.layoutManager = LinearLayoutManager(context)
        rcy_operate_trend_time.adapter = getOperateTrendTimeAdapter()
        rcy_operate_trend.layoutManager = LinearLayoutManager(context)
        rcy_operate_trend.adapter = getOperateTrendAdapter()

        // Hides the slide hint on the first drag. Returning false leaves the touch to the scroll
        // view so it still scrolls.
        hsv_more.setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if(event.action == MotionEvent.ACTION_MOVE){
                    tv_slide_left_more.visibility = View.GONE
                }
                return false
            }
        })


        initPieView(pie_chart_capital)
        initPieView(pie_chart_proportion)
        initCharView(line_chart_expenses_contrast)
        //设置marker
        line_chart_expenses_contrast.setOnClickListener(View.OnClickListener {
            line_chart_expenses_contrast.setDrawMarkers(true)
            line_chart_expenses_contrast.invalidate()
        })

        initCharView(line_chart_operate_trend)
        //设置marker
        line_chart_operate_trend.setOnClickListener(View.OnClickListener {
            line_chart_operate_trend.setDrawMarkers(true)
            line_chart_operate_trend.invalidate()
        })

        // All shortcuts in the business overview open their lists with that section's current
        // range, not the ranges chosen in other sections.
        rl_sell_amount.setOnClickListener {
            SalesOrderListActivity.startActivity(requireActivity(),"","",startDateBusiness,endDateBusiness,type = 1)
        }

        ll_sell_owed.setOnClickListener {
            SalesOrderListActivity.startActivity(requireActivity(),"","",startDateBusiness,endDateBusiness,"3",1)
        }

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


    // Must run after onInit, since it indexes the radio lists, which are empty before onInit fills
    // them. With isSwitch on versionType 4 or 5, every section is moved back to its first option.
    fun setRefresh(isSwitch:Boolean=false) {
        // Resets on 4 or 5 for all sections, although only the business overview gates on 5. The
        // other four sections gate on 4 alone.
        if((versionType == 4 || versionType == 5) && isSwitch){
            // setChecked(true) only notifies when the state changes, so a section already on its
            // first option skips its listener. Otherwise that listener runs and fetches, and the
            // calls below fetch again.
            businessRadioList[0].setChecked(true)
            expensesRadioList[0].setChecked(true)
            proportionRadioList[0].setChecked(true)
            expensesContrastRadioList[0].setChecked(true)
            operateTrendRadioList[0].setChecked(true)
        }
        getBusinessData()
        getInOutBuildData()
        getCustomRateData()
        getInOutCompareData()
        getRunTrendData()
    }
}
