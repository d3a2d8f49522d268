package com.solsarex.saas.module.main

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.PieChart
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.entity.DataCenterCustomerDealProportionEntity
import com.solsarex.saas.entity.DataCenterInOutExpensesEntity
import com.solsarex.saas.entity.InOutExpensesChildEntity
import com.solsarex.saas.service.DataCenterService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.TimeUtil

class DataCenterManageFragment : LazyFragment() {
    /*版本类型*/
    private var versionType: Int = 0

    /*日期类型：昨日、上周、上月、上年、自定义*/
    private var timeTypeExpenses: String? = "1"

    /*开始日期*/
    var startDateExpenses = TimeUtil.getDate()

    /*结束日期*/
    var endDateExpenses = TimeUtil.getDate()

    /*收入列表*/
    private var inComeList = ArrayList<InOutExpensesChildEntity>()

    /*支出列表*/
    private var outComeList = ArrayList<InOutExpensesChildEntity>()

    /*日期类型：昨日、上周、上月、上年、自定义*/
    private var timeTypeDealProportion: String? = "1"

    /*开始日期*/
    var startDateDealProportion = TimeUtil.getDate()

    /*结束日期*/
    var endDateDealProportion = TimeUtil.getDate()

    /*客户成交金额List*/
    private var customerDealAmountList = ArrayList<InOutExpensesChildEntity>()

    /*成交客户数List*/
    private var customerDealCountList = ArrayList<InOutExpensesChildEntity>()

    /**
     * Loads income and expense totals plus their breakdown for the selected period and fills the
     * capital section.
     */
    internal fun getInOutBuildData(showProgress: Boolean? = false) {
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
                    // A null body leaves the views unchanged.
                    t?.let {
                        view!!.findViewById<TextView>(R.id.tv_capital_income).text = "¥" + it.in_amount
                        view!!.findViewById<TextView>(R.id.tv_capital_outcome).text = "¥" + it.out_amount
                        var compareLabel = when (timeTypeExpenses) {
                            "1" -> "较昨日"
                            "2" -> "较上周"
                            "3" -> "较上月"
                            "4" -> "较上年"
                            else -> ""
                        }
                        // A custom range has no previous period to compare against, so both
                        // comparison rows are hidden and compareLabel, empty for "5", is never
                        // shown.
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
                        // Both lists are cleared before refilling, so repeated calls replace the
                        // data instead of appending to it.
                        inComeList.clear()
                        outComeList.clear()
                        inComeList.add(it.in_data?.sell!!)
                        inComeList.add(it.in_data?.sell_receive!!)
                        // When versionType is 5, income has three entries (sell, sell_receive,
                        // other_in) and outcome has two (sell_return, other_out). Otherwise income
                        // has five and outcome six. The add order is the row and slice order.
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
                        // Both lists are always rebuilt, but only the list for the checked radio
                        // button goes to the adapter and pie chart.
                        if (view!!.findViewById<RadioButton>(R.id.rb_income).isChecked) {
                            getExpensesConstituteAdapter().setNewData(inComeList)
                            setPieChartData(inComeList, view!!.findViewById<PieChart>(R.id.pie_chart_capital), 1)
                        } else {
                            getExpensesConstituteAdapter().setNewData(outComeList)
                            setPieChartData(outComeList, view!!.findViewById<PieChart>(R.id.pie_chart_capital), 1)
                        }
                        // The adapter is notified again after setNewData so the refreshed list is
                        // redrawn.
                        getExpensesConstituteAdapter().notifyDataSetChanged()
                    }
                }

                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?,
                    t: DataCenterInOutExpensesEntity?
                ) {
                    super.onApiException(context, code, errMsg, t)
                    // Code 104 adds the permission prompt on top of the default error handling.
                    if (code == 104) {
                        showPermissionPromptView()
                    }
                }

                // A progress dialog appears only when showProgress is true. Null and false both
                // suppress it.
                override fun showProgressDialog(): Context? =
                    if (showProgress == true) this@DataCenterManageFragment.context else null
            })
    }

    /**
     * 获取老客户成交占比统计
     */
    internal fun getCustomRateData(showProgress: Boolean? = false) {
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
                    // A null body leaves the views unchanged.
                    t?.let {
                        customerDealAmountList.clear()
                        customerDealCountList.clear()
                        // Missing sub-entries are skipped, so the amount list holds zero to three
                        // items. Each added entry's name is replaced with its display label.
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
                        // Count entries get num copied into amount, so the same adapter and chart
                        // show counts. This changes the response objects themselves. Walk-in
                        // customers have an amount entry but no count entry.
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
                        if (view!!.findViewById<RadioButton>(R.id.rb_deal_amount).isChecked) {
                            getCustomerDealProportionAdapter().setNewData(customerDealAmountList)
                            setPieChartData(customerDealAmountList, view!!.findViewById<PieChart>(R.id.pie_chart_proportion), 2)
                        } else {
                            getCustomerDealProportionAdapter().setNewData(customerDealCountList)
                            setPieChartData(customerDealCountList, view!!.findViewById<PieChart>(R.id.pie_chart_proportion), 2)
                        }
                        getCustomerDealProportionAdapter().notifyDataSetChanged()
                    }
                }

                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?,
                    t: DataCenterCustomerDealProportionEntity?
                ) {
                    super.onApiException(context, code, errMsg, t)
                    // Code 104 adds the permission prompt on top of the default error handling.
                    if (code == 104) {
                        showPermissionPromptView()
                    }
                }

                override fun showProgressDialog(): Context? =
                    if (showProgress == true) this@DataCenterManageFragment.context else null
            })

    }

}
