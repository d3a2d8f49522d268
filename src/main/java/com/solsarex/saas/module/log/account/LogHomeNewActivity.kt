/*
 * Shows a paged account transaction log as a list split into date sections, with totals for the
 * period, filtered by a date-range tab, an income/expense type, one selected account (or all of
 * them) and a search entity returned by the filter screen. Every filter change goes through
 * reFresh, which resets paging and asks AccountController for the first page. Replies arrive as
 * EventBus events handled in the onEventMainThread overloads, which merge them into
 * accountLogList, the list behind the section adapter. The fields start, isRunning, isFinish and
 * reFreshPending are shared by reFresh, getAccountAllLogHome and the log reply handler so that
 * only one page request is in flight at a time. The activity is registered with EventBus only
 * between onResume and onPause, and events posted while it is unregistered do not reach it.
 */
package com.solsarex.saas.module.log.account

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.TimePickerView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountDialogSelectAdapter
import com.solsarex.saas.adapter.AccountLogSectionAdapter
import com.solsarex.saas.controller.AccountController
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.LogHomeSearchEntity
import com.solsarex.saas.entity.LogHomeSectionEntity
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.account.AccountLogEvent
import com.solsarex.saas.event.account.AccountLogGroup
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.event.supplier.AccountList
import com.solsarex.saas.module.agent_new.AgentOrderDetailNewActivity
import com.solsarex.saas.module.basic.account.AccountHomeActivity
import com.solsarex.saas.module.basic.box.BoxBuyReturnActivity
import com.solsarex.saas.module.basic.box.BoxSellReturnActivity
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.buy.BuyReturnOrderActivity
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity
import com.solsarex.saas.module.log.owner.OwnerLogPayActivity
import com.solsarex.saas.module.log.supplier_new.SupplierLogPaySuccessActivity
import com.solsarex.saas.module.purchase.PurchaseOrderDetailActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.module.sell.SellReturnDetailActivity
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.DisplayUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.view.dialog.BottomSelectDialog

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_log_home_new.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * 账户流水页面
 */
@Deprecated("已作废，新版账户流水页面 BasicLogHomeActivity")
class LogHomeNewActivity : BaseActivity() {

    /**
     * Created on first use. Its request methods only send the query; results are handled by the
     * onEventMainThread overloads below.
     */
    private val accountController by lazy { AccountController(this) }
    /**
     * Positions 0 to 4 match the branches in onTabSelect, and the last position is the custom
     * range.
     */
    private val tabTitles = arrayOf("今日", "昨日", "本周", "本月", "自定义")
    /**
     * The lazy delegate captures the list instance that exists on first use. accountLogList must
     * therefore only be changed in place, followed by notifyDataSetChanged, and never reassigned,
     * or the adapter would keep showing the old list.
     */
    private val accountLogGroupNewAdapter by lazy { AccountLogSectionAdapter(accountLogList) }
    /**
     * Holds header entries built from a date string and item entries built from a log record, in
     * display order.
     */
    private var accountLogList = ArrayList<LogHomeSectionEntity>()

    private var accountId: String? = null //选中账户id
    private var isFinish = false
    private var isRunning = false
    private var reFreshPending = false
    /**
     * Offset of the next page, counted in log entries summed across groups rather than in groups.
     * Example: a first page with groups of 10 and 5 entries moves it from 0 to 15.
     */
    private var start: Int = 0 // 起始条数
    /**
     * Offset for the account picker. getAccountList resets it to 0, and that is the condition
     * under which the reply handler adds the "all accounts" row.
     */
    private var startAccount: Int = 0 // 起始条数
    private val accountSelectAdapter by lazy { AccountDialogSelectAdapter(this) }
    /**
     * Rebuilt on every call to showCustomerDateDialog, so it is only initialised after the first
     * custom-range dialog has been opened.
     */
    private lateinit var mPickView: TimePickerView

    /**
     * Both ends start at today, which matches the range that tab 0 sets. Custom ranges written by
     * the picker use yyyy-MM-dd.
     */
    private var startDate: String = TimeUtil.getDate()//搜索开始日期
    private var endDate: String = TimeUtil.getDate()//搜索结束日期
    private lateinit var mTvStart: TextView//开始日期
    private lateinit var mTvEnd: TextView//结束日期
    private lateinit var mStartLine: View//开始时间线
    private lateinit var mEndLine: View//结束时间线
    private lateinit var mDateCancelView: View
    private lateinit var mDateConfirmView: View
    /**
     * 0 means the picker wheel edits the start field and 1 means it edits the end field. The
     * change listener and both field click handlers depend on this value.
     */
    var mCustomerDateIndex: Int = 0

    /**
     * Sent with every log query. It is replaced in onActivityResult for request code 15 with the
     * "intent_search" extra.
     */
    private var search: LogHomeSearchEntity? = null
    //收支类型 0-全部 1-收入 2-支出
    private var type: String? = null

    /**
     * Serves both as the page size and as the threshold below which a page is taken to be the last
     * one.
     */
    private val limit: Int = 15 //每页条数

    override fun getLayoutResource(): Int = R.layout.activity_log_home_new

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // greenrobot EventBus rejects a second registration, so every register call in this class
        // is guarded. Registering happens before the first request so that its reply is not
        // missed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // initView must run first because it sets search and accountId, which the first query
        // reads.
        initView()
        getAccountAllLogHome()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        toolbar_back.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        toolbar_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back_white, 0, 0, 0)
        toolbar_title.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        toolbar_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_triangle_down_white, 0)
        findViewById<TextView>(R.id.toolbar_more).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_more).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_white, 0, 0, 0)
        findViewById<TextView>(R.id.toolbar_more).setOnClickListener {
            LogHomeFilterActivity.start(this, search)
        }
        if (search == null) search = LogHomeSearchEntity()
        // There are three entry modes. The agent extra pre-fills the payment type and a deal user
        // type of "3" for all accounts. An "accountId" extra narrows the list to one account and
        // shows its name. Without either, all accounts are shown.
        if (intent.getBooleanExtra("is_from_agent_extra", false)) {
            search?.apply {
                payment_type = intent.getStringExtra("payment_type")
                payment_type_name = intent.getStringExtra("payment_type_name")
                deal_user_type = "3"
                deal_user_type_name = "货主"
            }
            title = "全部账户"
        } else if (intent.hasExtra("accountId")) {
            accountId = intent.getStringExtra("accountId")
            title = intent.getStringExtra("accountName")
        } else {
            title = "全部账户"
        }
        // Tapping the title loads the account list, and the dropdown opens only when that list
        // arrives in the BaseEntity<AccountList> handler.
        toolbar_title.setOnClickListener {
            getAccountList()
        }

        tab_layout.setTabData(tabTitles)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tabs 0 to 3 set a fixed range and reload at once. Tab 4 only shows the
                // custom-range bar with the current range, and the reload waits until the picker's
                // confirm button is pressed.
                when (position) {
                    0 -> {
                        rl_date_select.visibility = View.GONE
                        startDate = TimeUtil.getDate()
                        endDate = TimeUtil.getDate()
                        reFresh()
                    }
                    1 -> {
                        rl_date_select.visibility = View.GONE
                        startDate = TimeUtil.yesterDay()
                        endDate = TimeUtil.yesterDay()
                        reFresh()
                    }
                    2 -> {
                        rl_date_select.visibility = View.GONE
                        // Covers the first day of the week through today. The month tab below
                        // follows the same pattern from the first day of the month.
                        startDate = TimeUtil.getFirstDayOfWeek()
                        endDate = TimeUtil.getDate()
                        reFresh()
                    }
                    3 -> {
                        rl_date_select.visibility = View.GONE
                        startDate = TimeUtil.getFirstDayOfMonth()
                        endDate = TimeUtil.getDate()
                        reFresh()
                    }
                    4 -> {
                        rl_date_select.visibility = View.VISIBLE
                        tv_date_select.text = "$startDate 至 $endDate"
                    }
                }
            }

            // Reselecting a tab does nothing, so a second tap on the custom tab does not open the
            // picker. The picker opens from rl_date_select.
            override fun onTabReselect(position: Int) {
            }
        })

        rl_date_select.setOnClickListener {
            showCustomerDateDialog()
        }

        rcy_account_flow.layoutManager = LinearLayoutManager(this)
        rcy_account_flow.adapter = accountLogGroupNewAdapter
        // Clicks on header rows and on records with an empty deal_type_id are ignored.
        accountLogGroupNewAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as LogHomeSectionEntity?
            if (item?.isHeader == false) {
                if (!TextUtils.isEmpty(item.accountLog?.deal_type_id)) {
                    var intent: Intent? = null
                    // Each deal_type_id value maps to a detail screen. Values not listed leave
                    // intent null, so nothing opens. Value "2" opens its screen directly using the
                    // log's own id and also leaves intent null.
                    when (item.accountLog?.deal_type_id) {
                        "2" -> LogSellDetailActivity.start(this, item.accountLog?.id)
                        "3" -> intent = Intent(mContext, BuyReturnOrderActivity::class.java)
                        "4" -> intent = Intent(mContext, SellReturnDetailActivity::class.java)
                        "1" -> intent = Intent(mContext, PurchaseOrderDetailActivity::class.java)
                        "5" -> intent = Intent(mContext, SupplierLogPaySuccessActivity::class.java)
                        "6" -> intent = Intent(mContext, CustomerReceiptsDetailNewActivity::class.java)
                        "8" -> intent = Intent(mContext, AgentOrderDetailNewActivity::class.java)
                        "11" -> intent = Intent(mContext, BoxBuyReturnActivity::class.java)
                        "12" -> intent = Intent(mContext, BoxSellReturnActivity::class.java)
                        "13" -> {
                            // Values "13" and "14" share one screen, which tells them apart by the
                            // TYPE extra.
                            intent = Intent(mContext, AccountLogDetailShowActivity::class.java)
                            intent.putExtra("TYPE", "13")
                        }
                        "14" -> {
                            intent = Intent(mContext, AccountLogDetailShowActivity::class.java)
                            intent.putExtra("TYPE", "14")
                        }
                        "15" -> {
                            intent = Intent(mContext, OwnerLogPayActivity::class.java)
                        }
                        "22" -> {
                            // The screen is chosen from the stored sp_version_type, which defaults
                            // to 1 when absent. Only the value 5 picks the basic sales screen.
                            intent = if (5 == SpUtils.getInt("sp_version_type", 1)) {
                                Intent(mContext, SalesDetailBasicActivity::class.java)
                            } else {
                                Intent(mContext, SalesDetailActivity::class.java)
                            }
                            intent.putExtra("ID", item.accountLog?.id)
                        }
                    }
                    // Request code 16 makes onActivityResult reload the list and pass result 1 on
                    // to this activity's caller when the detail screen returns result 1.
                    if (intent != null) {
                        intent.putExtra("ID", item.accountLog?.deal_id)
                        startActivityForResult(intent, 16)
                    }
                }
            }
        }

        // Child clicks on tv_block are only delivered after its id is registered with the adapter.
        // A successful block comes back as a CommonResultEvent, which triggers reFresh.
        accountLogGroupNewAdapter.addChildClickViewIds(R.id.tv_block)
        accountLogGroupNewAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as LogHomeSectionEntity?
            if (view.id == R.id.tv_block) {
                if (item != null) {
                    item.accountLog?.let { accountController.blockAccountLog(it.id) }
                }
            }
        }

        // Loads the next page whenever the scroll state changes while the last row is fully
        // visible. With an empty list, itemCount - 1 is -1 and the method returns -1 (no
        // position), so a request is attempted; isFinish and isRunning decide whether it is
        // actually sent.
        rcy_account_flow.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
                if (layoutManager.findLastCompletelyVisibleItemPosition() >= layoutManager.itemCount - 1) {  //当前滑动视图是最底部时调用
                    getAccountAllLogHome()
                }
            }
        })

        tv_type.setOnClickListener { showAccountLogTypeDialog() }
        tv_account_manager.setOnClickListener {
            // Unregisters before leaving for the account manager. onResume registers again on
            // return.
            EventBus.getDefault().unregister(this)
            val intent = Intent(mContext, AccountHomeActivity::class.java)
            startActivity(intent)
        }

        tv_log_add.setOnClickListener { AccountLogAddActivity.start(this, "2") }
    }

    /**
     * Resetting start to 0 makes the next response count as a first page. While an older page is
     * pending, the new query goes out once that older reply arrives and is discarded.
     */
    fun reFresh() {
        start = 0
        isFinish = false
        accountLogList.clear()
        // Clearing the view right away removes the old rows before the new reply arrives.
        accountLogGroupNewAdapter.notifyDataSetChanged()
        // While a request is in flight, start stays 0, so the request sent from the reply handler
        // is again a first page.
        if (isRunning) {
            reFreshPending = true
            return
        }
        getAccountAllLogHome()
    }

    private fun getAccountAllLogHome() {
        // isFinish blocks paging past the last page, and isRunning stops a second request from
        // overlapping one that is still in flight.
        if (isFinish || isRunning) {
            return
        }

        isRunning = true
        accountController.getAccountAllLogHome(start, limit, startDate, endDate, type, accountId, search)
    }

    fun onEventMainThread(event: AccountLogEvent) {
        if (reFreshPending) {
            // This reply belongs to the query sent before the filters changed.
            reFreshPending = false
            // isRunning must be cleared first, or the guard in getAccountAllLogHome would drop the
            // new request.
            isRunning = false
            getAccountAllLogHome()
            return
        }
        // Counts entries across all groups. Example: groups of 10 and 3 entries give 13, which is
        // less than 15, so paging stops. Exactly 15 entries lead to one more request; if that
        // returns 0 entries, paging stops then.
        var length = 0
        for (i in event.data.list.indices) {
            length += event.data.list[i].list.size
        }
        isFinish = length < limit
        // Totals and the count are taken only from a first page. The balance is received plus
        // paid, added with NumberUtil.
        if (start <= 0) {
            accountLogList.clear()
            tv_total_revenue.text = NumberUtil.toStringDecimal(event.data.total_amount_received)
            tv_total_expenditure.text = NumberUtil.toStringDecimal(event.data.total_amount_paid)
            tv_balance.text = NumberUtil.toStringDecimal(NumberUtil.add(NumberUtil.toString(event.data.total_amount_received), NumberUtil.toString(event.data.total_amount_paid)))
            tv_total_number.text = "共" + NumberUtil.toStringDecimal(event.data.total_count) + "笔"
        }
        // Advanced by entries before grouping, so the next request continues from the right offset
        // even though headers are also added to the list.
        start += length

        groupListSectionList(event.data.list)

        accountLogGroupNewAdapter.notifyDataSetChanged()
        isRunning = false

    }

    /**
     * Appends each group to the flat section list. A group whose date equals the tdate of the
     * list's current last entry is added without a new header, so a date that is split across two
     * pages stays under one header. Example: page 1 ends with entries of date D, and page 2
     * returns groups D and E. D's entries follow the existing header, and E gets a new header
     * followed by its entries.
     */
    private fun groupListSectionList(groupList: List<AccountLogGroup>) {
        for (i in groupList.indices) {
            if (accountLogList.isNotEmpty()) {
                for (j in accountLogList.indices) {
                    if (accountLogList[j].isHeader) {
                        // If the last entry is a header, its accountLog is null, so the tdate
                        // never matches and a new header is added.
                        if (accountLogList[accountLogList.size - 1].accountLog?.tdate == groupList[i].date) {
                            for (item in groupList[i].list) {
                                accountLogList.add(LogHomeSectionEntity(item))
                            }
                        } else {
                            accountLogList.add(LogHomeSectionEntity(groupList[i].date))
                            for (item in groupList[i].list) {
                                accountLogList.add(LogHomeSectionEntity(item))
                            }
                        }
                        // Lists built here begin with a header, so the scan stops at index 0 after
                        // comparing with the last entry.
                        break
                    } else {
                        if (!accountLogList[j].isHeader && accountLogList[j].accountLog?.tdate == groupList[i].date) {
                            for (item in groupList[i].list) {
                                accountLogList.add(LogHomeSectionEntity(item))
                            }
                        } else {
                            accountLogList.add(LogHomeSectionEntity(groupList[i].date))
                            for (item in groupList[i].list) {
                                accountLogList.add(LogHomeSectionEntity(item))
                            }
                            break
                        }
                    }
                }
            } else {
                // For the first group of a first page, the list is empty, so it always starts with
                // a header.
                accountLogList.add(LogHomeSectionEntity(groupList[i].date))
                for (item in groupList[i].list) {
                    accountLogList.add(LogHomeSectionEntity(item))
                }
            }
        }
    }

    private fun getAccountList() {
        startAccount = 0
        accountSelectAdapter.clear()
        // Asks for every account in one request, using Integer.MAX_VALUE as the limit, after
        // clearing old rows so that reopening the dropdown does not duplicate them.
        accountController.getAccountList(startAccount, Integer.MAX_VALUE, "0")
    }

    private fun setListViewHeightBasedOnChildren(listView: ListView) {
        val listAdapter = listView.adapter ?: return
        var totalHeight = 0
        // The height covers at most 7 rows. Example: 10 accounts give 7 measured rows plus 7
        // dividers, and the rest scroll; 3 accounts give 3 rows.
        val endIdx = if (listAdapter.count > 7) {
            7
        } else {
            listAdapter.count
        }
        for (i in 0 until endIdx) {
            val listItem = accountSelectAdapter.getView(i, null, listView)
            // measure(0, 0) measures with unspecified size, so each row reports its natural
            // height.
            listItem.measure(0, 0)
            totalHeight += listItem.measuredHeight + listView.dividerHeight
        }
        val params = listView.layoutParams
        params.height = totalHeight
        listView.layoutParams = params
    }

    /**
     * Only the account_index reply is handled. Each one builds and shows a new dropdown dialog.
     */
    fun onEventMainThread(event: BaseEntity<AccountList>) {
        when (event.type) {
            R.string.account_index -> {
                var allAccountAll: Account? = null
                // The synthetic row has a null account_id, so picking it sets accountId to null
                // and queries all accounts.
                if (startAccount == 0) {
                    allAccountAll = Account().apply {
                        account_id = null
                        account_type_id = "0"
                        shop_name = "公共"
                        shop_id = "0"
                        name = "全部账户"
                    }
                    accountSelectAdapter.add(allAccountAll)
                }
                // Marks the current choice. With no accountId the synthetic row is selected;
                // otherwise the first account whose id matches is flagged.
                if (accountId.isNullOrEmpty()) {
                    allAccountAll?.is_select = true
                } else {
                    for ((index) in event.data.list.withIndex()) {
                        val account: Account = event.data.list[index] as Account
                        if (account.account_id == accountId) {
                            (event.data.list[index] as Account).is_select = true
                            break
                        }
                    }
                }
                startAccount += event.data.list.size
                accountSelectAdapter.addAll(event.data.list)

                val contentView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_account_select, null)
                val lvAccount = contentView.findViewById<ListView>(R.id.lv_account_home)
                val tvMore = contentView.findViewById<TextView>(R.id.tv_drop_down_more)
                lvAccount.adapter = accountSelectAdapter
                val holder = ViewHolder(contentView)
                // Opens from the top with a 44dp top margin, and its click listener ignores
                // clicks. Selection goes through the ListView item listener below.
                val dialog = DialogPlus.newDialog(mContext)
                        .setContentHolder(holder)
                        .setGravity(Gravity.TOP)
                        .setMargin(0, DisplayUtil.dip2px(mContext, 44f), 0, 0)
                        .setOnClickListener { _, _ -> }
                        .create()
                dialog.show()
                // Picking an account updates the title and accountId, closes the dropdown and
                // reloads from the first page.
                lvAccount.setOnItemClickListener { _, _, position, _ ->
                    toolbar_title.text = (accountSelectAdapter.getItem(position) as Account).name
                    accountId = (accountSelectAdapter.getItem(position) as Account).account_id
                    dialog.dismiss()
                    reFresh()
                }
                // The "more" hint appears above 7 entries, the same count at which the list
                // height stops growing.
                if (accountSelectAdapter.count > 7) {
                    tvMore.visibility = View.VISIBLE
                } else {
                    tvMore.visibility = View.GONE
                }
                // Called after the adapter has been filled, because it measures the rows the
                // adapter holds at that point.
                setListViewHeightBasedOnChildren(lvAccount)
            }
            else -> {
            }
        }

    }

    /**
     * The arrow points up while the dialog is open, and the dismiss listener turns it back down.
     */
    private fun showAccountLogTypeDialog() {
        tv_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up, 0)
        val list = ArrayList<CommonFilterSelectEntity>()
        list.add(CommonFilterSelectEntity().apply {
            id = "0";name = "全部";
        })
        list.add(CommonFilterSelectEntity().apply {
            id = "1";name = "收入";
        })
        list.add(CommonFilterSelectEntity().apply {
            id = "2";name = "支出";
        })
        // The current type, null until the first pick, is passed along with the three fixed
        // options with ids 0, 1 and 2.
        val dialog = BottomSelectDialog(this, "选择收支类型", list, type)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
                val item = list[index]
                // A null id falls back to "0". After the first pick, type is never null again.
                type = item.id ?: "0"
                tv_type.text = "收支类型: ${item.name}"
                reFresh()
                dialog.dismiss()
            }
        })
        dialog.setOnDismissListener {
            tv_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0)
        }
        dialog.show()
    }

    private fun showCustomerDateDialog() {
        tv_date_select.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@LogHomeNewActivity, R.mipmap.ic_money_sort_up_normal), null)
        // Each opening starts with the start field active, matching the colours set in the layout
        // callback.
        mCustomerDateIndex = 0
        // 日期选择器
        mPickView = TimePickerBuilder(this) { date1: Date?, v: View? -> }
                .setLayoutRes(R.layout.dialog_date_select, CustomListener { v: View ->
                    mDateConfirmView = v.findViewById(R.id.tv_complete)
                    mDateCancelView = v.findViewById(R.id.tv_cancel)
                    mTvStart = v.findViewById(R.id.tv_month)
                    mTvEnd = v.findViewById(R.id.tv_year)
                    mStartLine = v.findViewById(R.id.line_start)
                    mEndLine = v.findViewById(R.id.line_end)
                    listOf(R.id.tv_cancel, R.id.tv_complete, R.id.tv_month, R.id.tv_year).forEach { v.findViewById<View>(it).visibility = View.VISIBLE }
                    // Both fields reset to today on every opening, not to the current startDate
                    // and endDate.
                    mTvStart.text = TimeUtil.getDate()
                    mTvEnd.text = TimeUtil.getDate()
                    mTvStart.setTextColor(ContextCompat.getColor(this@LogHomeNewActivity, R.color.color_F40C0C))
                    mStartLine.setBackgroundColor(ContextCompat.getColor(this@LogHomeNewActivity, R.color.color_F40C0C))
                    mTvEnd.setTextColor(ContextCompat.getColor(this@LogHomeNewActivity, R.color.color_2f))
                    mEndLine.setBackgroundColor(ContextCompat.getColor(this@LogHomeNewActivity, R.color.color_d1))
                    mTvStart.setOnClickListener {
                        // Switching fields moves the wheel to that field's date, so further
                        // scrolling edits only the newly active field.
                        if (mCustomerDateIndex != 0) {
                            mCustomerDateIndex = 0
                            mTvStart.setTextColor(ContextCompat.getColor(this@LogHomeNewActivity, R.color.color_F40C0C))
                            mStartLine.setBackgroundColor(ContextCompat.getColor(this@LogHomeNewActivity, R.color.color_F40C0C))
                            mTvEnd.setTextColor(ContextCompat.getColor(this@LogHomeNewActivity, R.color.color_2f))
                            mEndLine.setBackgroundColor(ContextCompat.getColor(this@LogHomeNewActivity, R.color.color_d1))
                            mPickView.setDate(TimeUtil.str2Calendar(mTvStart.text.toString()))
                        }
                    }
                    mTvEnd.setOnClickListener {
                        if (mCustomerDateIndex != 1) {
                            mCustomerDateIndex = 1
                            mTvEnd.setTextColor(ContextCompat.getColor(this@LogHomeNewActivity, R.color.color_F40C0C))
                            mEndLine.setBackgroundColor(ContextCompat.getColor(this@LogHomeNewActivity, R.color.color_F40C0C))
                            mTvStart.setTextColor(ContextCompat.getColor(this@LogHomeNewActivity, R.color.color_2f))
                            mStartLine.setBackgroundColor(ContextCompat.getColor(this@LogHomeNewActivity, R.color.color_d1))
                            mPickView.setDate(TimeUtil.str2Calendar(mTvEnd.text.toString()))
                        }
                    }

                    mDateConfirmView.setOnClickListener {
                        val startTime = mTvStart.text.toString()
                        val endTime = mTvEnd.text.toString()
                        // Compares the two dates as timestamps. A start later than the end is
                        // rejected and the dialog stays open.
                        val startStamp = TimeUtil.dateStr2Stamp(startTime)
                        val endStamp = TimeUtil.dateStr2Stamp(endTime)

                        if (startStamp > endStamp) {
                            ToastUtils.showShort("开始时间不能大于结束时间")
                            return@setOnClickListener
                        }

                        // When DateCompare with 12 returns true, the range is rejected with a
                        // toast stating a one-year maximum.
                        val over = DateUtil.DateCompare(startTime, endTime, 12)
                        if (over) {
                            ToastUtils.showShort("最大筛选范围为一年")
                            return@setOnClickListener
                        }

                        // The range is committed, shown and reloaded only after both checks pass.
                        mPickView.dismiss()
                        startDate = startTime
                        endDate = endTime
                        tv_date_select.text = "$startDate 至 $endDate"
                        reFresh()
                    }

                    mDateCancelView.setOnClickListener { mPickView.dismiss() }
                })
                .setTimeSelectChangeListener { date: Date? ->
                    val formatStr = "yyyy-MM-dd"
                    // Formats with yyyy-MM-dd, the same text that confirm later parses and stores
                    // as startDate or endDate.
                    val formatDate = SimpleDateFormat(formatStr)
                    val timeStamp = formatDate.format(date)
                    if (mCustomerDateIndex == 0) {
                        mTvStart.text = timeStamp
                    } else {
                        mTvEnd.text = timeStamp
                    }
                }
                .setOutSideCancelable(false)
                .build()

        // Dismissing in any way restores the down arrow on the custom-range bar.
        mPickView.setOnDismissListener {
            tv_date_select.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@LogHomeNewActivity, R.mipmap.ic_money_sort_down_normal), null)
        }
        mPickView.show()
    }

    fun onEventMainThread(event: CommonResultEvent) {
        when (event.type) {
            // A successful block reloads from the first page so that the totals are recomputed.
            R.string.account_log_block -> reFresh()
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Registers again because onPause, or the account manager button, unregistered this
        // activity while another screen was in front.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Only result code 1 counts as a change. Any other result leaves the list as it is.
        if (resultCode != 1) return
        when (requestCode) {
            16 -> {
                reFresh()
                // Passes the change on to this activity's own caller.
                setResult(1)
            }

            15 -> {
                // Replaces the whole search entity with the one returned by the filter screen
                // before reloading.
                search = data?.getSerializableExtra("intent_search") as LogHomeSearchEntity
                reFresh()
            }

            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Together with onPause, this keeps the activity subscribed only while it is in the
        // foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
