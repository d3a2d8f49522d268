/*
 * Shows a market's bills as a paged, pull-to-refresh list. The filters are market, keyword, bill
 * type, payment state, payment type and date range, all kept in fields and sent together to
 * MarketService.getBillList on each load. The tab bar, the type filter popup and the date dialogs
 * each change some of these fields and then call onLoad(false), which reloads from the first page.
 * Bill types are fetched on the first filter tap and cached, and a permission error code swaps the
 * whole list area for a prompt view.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketBillAdapter
import com.solsarex.saas.base.activity.PullToRefreshActivity
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketBillEntity
import com.solsarex.saas.entity.MarketBillListEntity
import com.solsarex.saas.entity.MarketMyEntity
import com.solsarex.saas.entity.RechargeMoneySelectEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.dialog.CommonSelectDialog
import com.solsarex.saas.view.pop.MarketBillFilterPop

class MarketBillActivity : PullToRefreshActivity<MarketBillAdapter, MarketBillEntity>() {
    private var marketId: String? = null
    private var keyWord: String? = null
    private var billTypeId: String? = null
    private var state: String? = null
    private var payTypeId: String? = null
    /** 开始日期  */
    private var startDate: String? = TimeUtil.getFirstDayOfMonth()
    /** 结束日期  */
    private var endDate: String? = TimeUtil.getDate()
    /**
     * Holds the one-based position of the chosen option in the date dialog. The default "2"
     * selects the second option, which matches the initial range of first day of the month to
     * today. showDateSwitchPopup subtracts one to get the preselected index, so the value must
     * stay a number from "1" to "4".
     */
    private var dateSelectId: String? = "2" // default 2
    private var mPickView: TimePickerView? = null
    private var mCustomerDateIndex = 0
    private var mStartLine: View? = null
    private var mEndLine: View? = null
    private var mTvStart: TextView? = null
    private var mTvEnd: TextView? = null
    private var mDateConfirmView: View? = null
    private var mDateCancelView: View? = null
    private var marketList = ArrayList<MarketMyEntity>()
    /**
     * The order matters because onTabSelect maps position 0 to no state filter, 1 to state "0" and
     * 2 to state "2".
     */
    private val mTitles = listOf("全部", "待缴费", "已缴费")
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * Starts empty, and while it is empty a filter tap triggers getBillType. After the fetch it
     * holds a leading "全部" entry followed by the server's types, and later taps reuse it without
     * another request.
     */
    private var billTypeList = ArrayList<RechargeMoneySelectEntity>()


    companion object {
        // Every argument is stored as an extra under its own name for onInit to read back. When
        // context is null, the safe call means nothing is launched.
        fun start(context: Context?, isHomeEnter: Boolean, marketId: String?, marketName: String?, billDate: String?, contractNo: String?) {
            val intent = Intent(context, MarketBillActivity::class.java)
            intent.putExtra("isHomeEnter", isHomeEnter)
            intent.putExtra("marketId", marketId)
            intent.putExtra("marketName", marketName)
            intent.putExtra("billDate", billDate)
            intent.putExtra("contractNo", contractNo)
            context?.startActivity(intent)
        }
    }

    override fun onCreateAdapter(): MarketBillAdapter {
        // The adapter is built on the list inherited from PullToRefreshActivity, so it shows
        // whatever the base class holds in that list.
        return MarketBillAdapter(list)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_market_bill
    }

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }
        marketId = intent.getStringExtra("marketId")

        // The flag reads as false when the extra is absent, so only an explicit true keeps the
        // month-to-date default. Otherwise the range shrinks to the single billDate and contractNo
        // becomes the keyword. dateSelectId "4" makes the date dialog preselect its fourth option,
        // and the label shows the same date on both sides of the tilde.
        if (!intent.getBooleanExtra("isHomeEnter",false)) {
            startDate = intent.getStringExtra("billDate")
            endDate = startDate
            keyWord = intent.getStringExtra("contractNo")
            dateSelectId = "4"
            findViewById<TextView>(R.id.tv_time).text = "$startDate~$endDate"
        }

        // One TabEntity is added per title in list order, so each tab position lines up with the
        // state mapping in onTabSelect.
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i]))
        }
        findViewById<CommonTabLayout>(R.id.tab_layout).setTabData(mTabEntities)
        findViewById<CommonTabLayout>(R.id.tab_layout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Each handled position sets the state and reloads from the first page; any other
                // position changes nothing.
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
                    else -> {
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        findViewById<TextView>(R.id.tv_filter_type).setOnClickListener {
            if (billTypeList.isEmpty()) {
                getBillType()
            } else {
                showTypeFilterPop(billTypeList)
            }
        }

        findViewById<TextView>(R.id.tv_time).setOnClickListener {
            showDateSwitchPopup()
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // start is the offset that listData gives for this load, whether a refresh or a next page.
        // Page size is fixed at 15, and every current filter field is sent, including nulls.
        val start = listData.getPageStart(isLoadMore)
        MarketService.getBillList(start, 15, marketId, keyWord, billTypeId, state, payTypeId, startDate, endDate)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<MarketBillListEntity?>() {
                    override fun onSucceed(t: MarketBillListEntity?) {
                        t?.let {
                            it.other?.let { it1 ->

                                if (start == 0) {
                                    findViewById<TextView>(R.id.tv_bill).text = "支出 ¥ ${NumberUtil.toString(it1.disburse, 2)}   收入 ¥ ${NumberUtil.toString(it1.income, 2)}"
                                }
                            }
                            // The response is stamped with the offset it was requested with before
                            // it reaches onLoadSuccess.
                            it.setStart(start)
                            onLoadSuccess(it)
                            // The empty view is set after every successful load, and the emptyView
                            // getter inflates a fresh view each time.
                            adapter.setEmptyView(emptyView)
                        }
                    }

                    // The refresh spinner is stopped here because the success path does not run.
                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: MarketBillListEntity?) {
                        super.onApiException(context, code, errMsg, t)
                        swipeRefreshLayout.isRefreshing = false
                        // Code 104 hides the top bar, the time row and the list, and shows the
                        // permission prompt. This happens only while the prompt is still gone, so
                        // repeated errors do not redo it. Any other error code restores the normal
                        // layout.
                        if (code != null && code == 104) {
                            if (findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
                                findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
                                findViewById<View>(R.id.ll_permission_prompt_view).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_F9FBFC))
                                findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.ll_time).visibility = View.GONE
                                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).visibility = View.GONE
                            }
                        } else {
                            findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.ll_time).visibility = View.VISIBLE
                            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).visibility = View.VISIBLE

                        }

                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // The clicked row is cast to MarketBillEntity, and its bill number and cost type are
        // passed with the current marketId to open the detail screen.
        val marketBillEntity = adapter.getItem(position) as MarketBillEntity
        MarketBillDetailActivity.start(this, marketId, marketBillEntity.billNo, marketBillEntity.costType)
    }

    private fun getBillType() {
        MarketService.getBillType(marketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<RechargeMoneySelectEntity>?>() {
                    override fun onSucceed(t: ListData<RechargeMoneySelectEntity>?) {

                        // A "全部" entry with a null costType is added first so that it heads the
                        // list the popup receives.
                        val item = RechargeMoneySelectEntity()
                        item.costType = null
                        item.costTypeName = "全部"
                        billTypeList.add(item)

                        // A null response or a null list adds nothing more, so the popup then
                        // shows only the "全部" entry.
                        t?.list?.let { billTypeList.addAll(it) }
                        showTypeFilterPop(billTypeList)
                    }
                })
    }

    private fun showTypeFilterPop(list: ArrayList<RechargeMoneySelectEntity>) {
        // The popup receives the current type and pay type so it can show what is selected. Its
        // callback replaces both fields together and reloads from the first page.
        val filterPop = MarketBillFilterPop(this, list, billTypeId, payTypeId)
        filterPop.setOnClickListener(object : MarketBillFilterPop.OnClickListener {
            override fun onClick(costType: String?, payType: String?) {
                billTypeId = costType
                payTypeId = payType
                onLoad(false)
            }

        })
        filterPop.show(findViewById(R.id.ll_top))
        // Dismissing the popup restores the normal filter icon and dark text. The two lines below
        // switch the label to the selected icon and red text while the popup is open.
        filterPop.setOnDismissListener {
            findViewById<TextView>(R.id.tv_filter_type).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_filter_18, 0, 0, 0)
            findViewById<TextView>(R.id.tv_filter_type).setTextColor(resources.getColor(R.color.color_111928))
        }
        findViewById<TextView>(R.id.tv_filter_type).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_filter_selected_18, 0, 0, 0)
        findViewById<TextView>(R.id.tv_filter_type).setTextColor(resources.getColor(R.color.color_F40C0C))

    }

    private fun showDateSwitchPopup() {
        val items = arrayListOf("今日", "本月", "上月", "自定义")
        CommonSelectDialog.Builder(this)
                .title("选择日期")
                .items(items)
                .itemsCallbackSingleChoice(dateSelectId!!.toInt() - 1) { _: CommonSelectDialog, _: View, which: Int, _: CharSequence ->
                    dateSelectId = (which + 1).toString()
                    // The label shows the picked option's text. For the custom option it is later
                    // replaced by the confirmed range.
                    findViewById<TextView>(R.id.tv_time).text = items[which]

                    // The first three options set their range and reload right away.
                    when (dateSelectId) {
                        "1" -> {
                            startDate = TimeUtil.getDate()
                            endDate = TimeUtil.getDate()
                            onLoad(false)
                        }
                        "2" -> {
                            startDate = TimeUtil.getFirstDayOfMonth()
                            endDate = TimeUtil.getDate()
                            onLoad(false)
                        }
                        "3" -> {
                            startDate = DateUtils.getBeforeMonthFirstDay()
                            endDate = DateUtils.getBeforeMonthLastDay()
                            onLoad(false)
                        }
                        "4" -> {
                            // Choosing the custom option does not reload here; the reload happens
                            // only in the date dialog's onConfirm.
                            showCustomerDateDialog()
                        }
                    }
                }
                .show()
    }

    private fun showCustomerDateDialog() {

        // The dialog opens on the current range. The listener's parameters shadow the fields of
        // the same name, so the fields are written through this@MarketBillActivity.
        DateSelectUtils(this).showDateDialog(startDate, endDate, object : DateSelectUtils.Listener {
            override fun onConfirm(startDate: String, endDate: String) {
                this@MarketBillActivity.startDate = startDate
                this@MarketBillActivity.endDate = endDate
                findViewById<TextView>(R.id.tv_time).text = "${this@MarketBillActivity.startDate}~${this@MarketBillActivity.endDate}"
                onLoad(false)
            }

        })
    }

    /**
     * Each read of emptyView inflates a new, unattached view.
     */
    private val emptyView: View
        get() = View.inflate(this, R.layout.layout_market_payment_empty, null)
}
