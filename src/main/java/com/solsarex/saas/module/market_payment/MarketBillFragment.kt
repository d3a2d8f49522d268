/*
 * Shows one market's bills with paging, a pay-state tab, a search box, bill-type and pay-type
 * filters and a date range. Each control handler sets one of the fields that onLoad sends to
 * MarketService.getBillList (marketId, state, billTypeId, payTypeId, startDate, endDate or the
 * search text) and then calls onLoad(false), which fetches again from the first page. The market
 * list comes from the host MarketHomeActivity. With no markets, the content is hidden and marketId
 * stays null, so onLoad sends nothing. Bill types are fetched per market and kept in billTypeList
 * until the market changes.
 */
package com.solsarex.saas.module.market_payment

import android.os.Bundle
import androidx.core.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketBillAdapter
import com.solsarex.saas.adapter.MarketSelectPopAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketBillEntity
import com.solsarex.saas.entity.MarketBillListEntity
import com.solsarex.saas.entity.MarketMyEntity
import com.solsarex.saas.entity.RechargeMoneySelectEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.pop.MarketBillFilterPop
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop

import kotlinx.android.synthetic.main.fragment_market_bill.*

import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * Lists MarketBillEntity rows through MarketBillAdapter over the base class's list. The host
 * activity must be a MarketHomeActivity, because setMarketListData and showMarketSwitchPopup cast
 * activity to it.
 */
class MarketBillFragment : PullToRefreshFragment<MarketBillAdapter, MarketBillEntity>() {
    override fun onCreateAdapter(): MarketBillAdapter {
        return MarketBillAdapter(list)
    }

    /**
     * Wires every control first and calls setMarketListData last, so the first load runs only
     * after the tabs and listeners exist.
     */
    override fun onInit(view: View, savedInstanceState: Bundle?) {
        iv_back.setOnClickListener { activity?.finish() }
        tv_title.setOnClickListener { showMarketSwitchPopup() }
        // Tab positions follow the order of mTitles, so the state mapping below depends on that
        // list keeping its three entries in this order.
        val size = mTitles.size
        for (i in 0 until size) {
            mTabEntities.add(TabEntity(mTitles[i]))
        }
        tab_layout.setTabData(mTabEntities)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Position 0 sends a null state, so no state value is passed; positions 1 and 2
                // send "0" and "2". Each switch reloads from the first page and keeps the other
                // filters.
                when (position) {
                    0 -> {
                        state = null
                        onLoad(false)
                    }
                    1 -> {
                        state = "0"
                        onLoad(false)
                    }
                    2 -> {
                        state = "2"
                        onLoad(false)
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        et_search.hint = "搜索档口号"
        et_search.addTextChangedListener(object : TextWatcher {
            // Each edit reloads at once, with no delay. A reply for text that has since changed is
            // dropped in onLoad.
            override fun afterTextChanged(s: Editable?) {
                onLoad(false)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        tv_filter_type.setOnClickListener {
            // Bill types are fetched on the first tap for the current market (a market switch
            // clears them); later taps reuse the cached list, including its "全部" entry.
            if (billTypeList.isEmpty()) {
                getBillType()
            } else {
                showTypeFilterPop(billTypeList)
            }
        }
        tv_time.setOnClickListener {
            showDateSwitchPopup()
        }
        tv_relevance_market.setOnClickListener {
            WholesaleMarketSelectActivity.start(activity)
        }
        setMarketListData()
    }

    /**
     * Requests one page of 15 bills with every current filter. With no market chosen it returns
     * before any request, so the list keeps what it showed.
     */
    override fun onLoad(isLoadMore: Boolean) {
        if (marketId.isNullOrEmpty()) {
            return
        }
        // start and keyword are captured here so the reply can be matched to the page and the
        // search text it was requested for, even if another load begins meanwhile.
        val start = listData.getPageStart(isLoadMore)
        val keyword = et_search.text.toString()
        MarketService.getBillList(start, 15, marketId, keyword, billTypeId, state, payTypeId, startDate, endDate)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<MarketBillListEntity>() {
                    override fun onSucceed(t: MarketBillListEntity?) {
                        // A reply for older search text is dropped; the current text's own reply follows.
                        t?.takeIf { keyword == et_search.text.toString() }?.let {
                            it.other?.let {
                                // The expense and income summary is written only for the first
                                // page, so loading more pages keeps the totals from the last
                                // refresh.
                                if (start == 0) {
                                    tv_bill.text = "支出 ¥ ${it.disburse}   收入 ¥ ${it.income}"
                                }
                            }
                            // The offset is set on the reply before onLoadSuccess, so the base
                            // class gets the page this request asked for.
                            it.start = start
                            onLoadSuccess(it)
                        }
                    }
                })
    }

    /**
     * The tapped row opens its detail with the current market plus the bill's billNo and costType.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        (adapter?.getItem(position) as MarketBillEntity).let {
            MarketBillDetailActivity.start(context, marketId, it.billNo, it.costType)
        }
    }

    /**
     * Picks the first market in the host's list as the default and shows the list views. When the
     * host has no markets, it hides them and shows the empty view instead. The title opens the
     * market switcher only when there are at least two markets; with one, it is disabled and loses
     * its arrow icon.
     */
    private fun setMarketListData() {
        val activity = activity as MarketHomeActivity
        if (activity.marketList.isNotEmpty()) {
            vg_search.visibility = View.VISIBLE
            view_line.visibility = View.VISIBLE
            ll_top.visibility = View.VISIBLE
            ll_time.visibility = View.VISIBLE
            swipe_refresh_layout.visibility = View.VISIBLE
            ll_empty_view.visibility = View.GONE
            tv_title.text = activity.marketList[0].market
            marketId = activity.marketList[0].tenantId
            if (activity.marketList.size > 1) {
                tv_title.isEnabled = true
                tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_category_close, 0)
            } else {
                tv_title.isEnabled = false
                tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            // Loads only in this branch, because marketId has just been set; the empty branch
            // leaves it null.
            onLoad(false)
        } else {
            vg_search.visibility = View.GONE
            view_line.visibility = View.GONE
            ll_top.visibility = View.GONE
            ll_time.visibility = View.GONE
            swipe_refresh_layout.visibility = View.GONE
            ll_empty_view.visibility = View.VISIBLE
            tv_title.isEnabled = false
            tv_title.text = "账单"
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_market_bill
    }

    /**
     * Lists the host's markets, with the current one marked through selectId.
     */
    private fun showMarketSwitchPopup() {
        val spinnerPop = ProductMultiUnitSelectPop(context)
        val marketList = (activity as MarketHomeActivity).marketList
        val adapter = MarketSelectPopAdapter(marketList).apply {
            selectId = marketId
            setOnItemClickListener { adapter, view, position ->
                (adapter.getItem(position) as MarketMyEntity).let {
                    // Switching market resets the bill-type selection and empties the type cache,
                    // because types are fetched per market. The pay type, state tab, search text
                    // and dates are kept.
                    marketId = it.tenantId
                    billTypeId = null
                    billTypeList.clear()
                    tv_title.text = it.market
                    onLoad(false)
                    spinnerPop.dismiss()
                }
            }
        }
        spinnerPop.setAdapter(adapter)
        spinnerPop.setLabel("选择市场")
        spinnerPop.show(rl_title)
    }

    /**
     * Filter values read by onLoad on every request. Each handler changes one of them and then
     * reloads.
     */
    private var marketId: String? = null
    private var state: String? = null
    private var billTypeId: String? = null
    private var payTypeId: String? = null
    /**
     * Empty until getBillType fills it; a market switch empties it again.
     */
    private var billTypeList = arrayListOf<RechargeMoneySelectEntity>()

    /**
     * Fetches the market's bill types, puts an entry with a null costType ahead of them and opens
     * the filter. If the reply's list is null, only that added entry is shown.
     */
    private fun getBillType() {
        MarketService.getBillType(marketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<RechargeMoneySelectEntity>>() {
                    override fun onSucceed(t: ListData<RechargeMoneySelectEntity>?) {
                        val entity = RechargeMoneySelectEntity().apply {
                            costType = null
                            costTypeName = "全部"
                        }
                        billTypeList.add(entity)
                        t?.list?.let { billTypeList.addAll(it) }
                        showTypeFilterPop(billTypeList)
                    }
                })
    }

    /**
     * The popup opens with the current type and pay-type ids so it can show them as selected. On
     * confirm, both fields are replaced together, even if only one changed, and the list reloads.
     */
    private fun showTypeFilterPop(list: ArrayList<RechargeMoneySelectEntity>) {
        val pop = MarketBillFilterPop(requireContext(), list, billTypeId, payTypeId)
        pop.setOnClickListener(object : MarketBillFilterPop.OnClickListener {
            override fun onClick(billTypeId: String?, payTypeId: String?) {
                this@MarketBillFragment.billTypeId = billTypeId
                this@MarketBillFragment.payTypeId = payTypeId
                onLoad(false)
            }
        })
        pop.show(ll_top as View)
    }

    /**
     * Id of the chosen date option. "2" matches the initial startDate and endDate, which run from
     * the first day of the month to today.
     */
    private var dateSelectId: String? = "2"
    private fun showDateSwitchPopup() {
        val spinnerPop = ProductMultiUnitSelectPop(context)
        // The date options reuse MarketMyEntity so MarketSelectPopAdapter can list them: tenantId
        // holds the option id and market holds the label.
        val list = arrayListOf<MarketMyEntity>()
        list.add(MarketMyEntity().apply {
            tenantId = "1"
            market = "今日"
        })
        list.add(MarketMyEntity().apply {
            tenantId = "2"
            market = "本月"
        })
        list.add(MarketMyEntity().apply {
            tenantId = "3"
            market = "上月"
        })
        list.add(MarketMyEntity().apply {
            tenantId = "4"
            market = "自定义"
        })
        val adapter = MarketSelectPopAdapter(list).apply {
            selectId = dateSelectId
            setOnItemClickListener { adapter, view, position ->
                (adapter.getItem(position) as MarketMyEntity).let {
                    dateSelectId = it.tenantId
                    // Options 1 to 3 set both dates and reload at once. Option 4 only opens the
                    // custom dialog, which sets the dates and reloads when confirmed.
                    when (dateSelectId) {
                        "1" -> {
                            startDate = TimeUtil.getDate()
                            endDate = TimeUtil.getDate()
                            tv_time.text = it.market
                            onLoad(false)
                        }
                        "2" -> {
                            startDate = TimeUtil.getFirstDayOfMonth()
                            endDate = TimeUtil.getDate()
                            tv_time.text = it.market
                            onLoad(false)
                        }
                        "3" -> {
                            // Last month runs from its first day to its last, unlike option 2,
                            // which ends today.
                            startDate = DateUtils.getBeforeMonthFirstDay()
                            endDate = DateUtils.getBeforeMonthLastDay()
                            tv_time.text = it.market
                            onLoad(false)
                        }
                        "4" -> {
                            showCustomerDateDialog()
                        }
                    }
                    // The list popup closes for every choice, including option 4, whose dialog
                    // then takes over.
                    spinnerPop.dismiss()
                }
            }
        }
        spinnerPop.setAdapter(adapter)
        spinnerPop.setLabel("选择日期")
        spinnerPop.show(rl_title)
    }

    /**
     * Tab labels; their order decides which tab sends which state in onInit.
     */
    private val mTitles = listOf("全部", "待缴费", "已缴费")
    private val mTabEntities = ArrayList<CustomTabEntity>()

    /* 自定义时间选择 */
    private lateinit var mDateConfirmView: View
    private lateinit var mDateCancelView: View
    private lateinit var mTvStart: TextView
    private lateinit var mTvEnd: TextView
    private lateinit var mStartLine: View
    private lateinit var mEndLine: View
    // 0: editing the start date, 1: editing the end date
    private var mCustomerDateIndex = 0
    private lateinit var mPickView: TimePickerView
    /**
     * Start and end of the applied range as date strings. They begin as the first day of the month
     * and today, to match dateSelectId "2", and they fill the custom dialog's fields when it
     * opens.
     */
    private var startDate = TimeUtil.getFirstDayOfMonth()
    private var endDate = TimeUtil.getDate()
    /**
     * Builds a new picker on each call with the custom layout. mCustomerDateIndex chooses which
     * field the wheel writes into.
     */
    private fun showCustomerDateDialog() {
        // Reset so the dialog always opens editing the start date, matching the wheel set to
        // startDate below.
        mCustomerDateIndex = 0
        mPickView = TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
        })
                .setLayoutRes(R.layout.dialog_date_select, CustomListener {
                    mDateConfirmView = it.findViewById<View>(R.id.tv_confirm) as TextView
                    mDateCancelView = it.findViewById<View>(R.id.tv_cancel) as TextView
                    mTvStart = it.findViewById<View>(R.id.tv_start) as TextView
                    mTvEnd = it.findViewById<View>(R.id.tv_end) as TextView
                    mStartLine = it.findViewById<View>(R.id.line_start) as View
                    mEndLine = it.findViewById<View>(R.id.line_end) as View
                    listOf(R.id.tv_cancel, R.id.tv_confirm, R.id.tv_start, R.id.tv_end).forEach { id -> it.findViewById<View>(id).visibility = View.VISIBLE }

                    // The fields show the applied range, with the start field styled as active and
                    // the end field as inactive.
                    mTvStart.text = startDate
                    mTvEnd.text = endDate
                    mTvStart.setTextColor(ContextCompat.getColor(context!!, R.color.color_26))
                    mStartLine.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_26))
                    mTvEnd.setTextColor(ContextCompat.getColor(context!!, R.color.color_2f))
                    mEndLine.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_d1))

                    // Tapping the inactive field makes it active, swaps the colours and moves the
                    // wheel to that field's date, so further scrolling continues from it. Tapping
                    // the field that is already active does nothing.
                    mTvStart.setOnClickListener {
                        if (mCustomerDateIndex != 0) {
                            mCustomerDateIndex = 0
                            mTvStart.setTextColor(ContextCompat.getColor(context!!, R.color.color_26))
                            mStartLine.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_26))
                            mTvEnd.setTextColor(ContextCompat.getColor(context!!, R.color.color_2f))
                            mEndLine.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_d1))
                            mPickView.setDate(TimeUtil.str2Calendar(mTvStart.text.toString()))
                        }
                    }
                    mTvEnd.setOnClickListener {
                        if (mCustomerDateIndex != 1) {
                            mCustomerDateIndex = 1
                            mTvEnd.setTextColor(ContextCompat.getColor(context!!, R.color.color_26))
                            mEndLine.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_26))
                            mTvStart.setTextColor(ContextCompat.getColor(context!!, R.color.color_2f))
                            mStartLine.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_d1))
                            mPickView.setDate(TimeUtil.str2Calendar(mTvEnd.text.toString()))
                        }
                    }
                    // Confirm compares both fields as timestamps. A start later than the end shows
                    // a toast and keeps the dialog open; equal dates pass and give a one-day
                    // range. Only on success are startDate and endDate replaced and the list
                    // reloaded.
                    mDateConfirmView.setOnClickListener {
                        val start = mTvStart.text.toString()
                        val end = mTvEnd.text.toString()
                        val startTime = TimeUtil.dateStr2Stamp(start)
                        val endTime = TimeUtil.dateStr2Stamp(end)
                        if (startTime > endTime) {
                            ToastUtils.showShort("开始时间不能大于结束时间")
                            return@setOnClickListener
                        }
                        mPickView.dismiss()

                        startDate = start
                        endDate = end

                        // The time label shows both dates joined by a dash instead of an option
                        // name.
                        tv_time.text = start + "-" + end
                        onLoad(false)
                    }

                    // Cancel closes the dialog without changing startDate, endDate or the list.
                    mDateCancelView.setOnClickListener { mPickView.dismiss() }
                })
                .setTimeSelectChangeListener { date ->
                    val format = SimpleDateFormat("yyyy-MM-dd")
                    // Every wheel change is written straight into the active field as yyyy-MM-dd.
                    // Nothing is applied until confirm is pressed.
                    val dateTime = format.format(date)
                    if (mCustomerDateIndex == 0) {
                        mTvStart.text = dateTime
                    } else {
                        mTvEnd.text = dateTime
                    }
                }
                .setOutSideCancelable(false)
                .build()
        // The wheel starts on startDate because editing begins on the start field.
        mPickView.setDate(DateUtil.str2Calendar(startDate))
        mPickView.show()
    }
}
