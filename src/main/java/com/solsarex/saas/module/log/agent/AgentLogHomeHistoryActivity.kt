/*
 * Shows one owner's settled agent-sale records as a paged list, with a header that shows settled
 * totals and the unpaid amount. onInit reads the owner and any preset filters from the intent and
 * sets up the toolbar, the search box, two date-range pickers and the share and pay buttons.
 * onLoad and getTotalData_2 both read the shared filter fields: keyWord, begin_date/end_date,
 * start_time/end_time and owner_id. Any change to those fields is followed by refresh() and, for
 * the date pickers, a new totals request. The header TextViews are lateinit and only assigned in
 * onCreateAdapter, so refreshTopData can run only after the adapter is built.
 */
package com.solsarex.saas.module.log.agent

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.TimeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentLogHomeAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.bean.DepartureListRequestBean
import com.solsarex.saas.entity.AgentLogListEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerAgentTotalEntity
import com.solsarex.saas.event.OwnerLogCover
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.log.owner.OwnerLogHomeActivity
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SliderManager
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.RadioGroupWithLayout

/**
 * @Description 代卖记录-已结算历史
 */
class AgentLogHomeHistoryActivity :
    ListActivity<AgentLogHomeAdapter, AgentLogListEntity>() {

    /**
     * The four slider views in a fixed order, looked up on first access. This has to happen after
     * the content view is set, or findViewById finds nothing.
     */
    private val sliders: List<View> by lazy {
        val sliders = ArrayList<View>()
        sliders.add(findViewById<RoundTextView>(R.id.view_all))
        sliders.add(findViewById<RoundTextView>(R.id.view_none_pay))
        sliders.add(findViewById<RoundTextView>(R.id.view_pay_part))
        sliders.add(findViewById<RoundTextView>(R.id.view_paid))
        return@lazy sliders
    }
    private val sliderManager: SliderManager by lazy {
        SliderManager(sliders)
    }

    /**
     * Filled only by onActivityResult. It goes to the list request but not to the totals request.
     */
    private var batch: String? = null
    private var name: String? = null
    private var keyWord: String? = null
    /**
     * The settlement range defaults to the last 90 days up to today; onInit replaces it when the
     * intent carries both dates.
     */
    private var begin_date = TimeUtils.getPastDate(90)
    private var end_date = TimeUtils.getDate()
    /**
     * This second range stays null until the user confirms it in its picker. Until then the list
     * and totals requests send null for it.
     */
    private var start_time: String? = null
    private var end_time: String? = null
    private  var states: String? = null

    private  var owner_id:String?=null
    /**
     * These are assigned when onCreateAdapter inflates the header, and are only written by
     * refreshTopData.
     */
    lateinit var tv_wait_settle_count: TextView
    lateinit var tv_wait_settle_amount: TextView
    lateinit var tv_wait_settle_cost_title: TextView
    lateinit var tv_wait_settle_cost: TextView
    /**
     * Holds the last non-null totals response. Before the first response, refreshTopData formats
     * these null fields.
     */
    var totalData: OwnerAgentTotalEntity? = null



    /**
     * Builds the adapter over the base class's list and attaches the totals header as its header
     * view. It also keeps references to the four header labels that refreshTopData fills.
     */
    override fun onCreateAdapter(): AgentLogHomeAdapter {
        val adapter = AgentLogHomeAdapter(list)
        // The header is inflated with no parent; setHeaderView attaches it to the adapter.
        val headerView = layoutInflater.inflate(R.layout.view_agent_log_header, null)
        tv_wait_settle_count = headerView.findViewById(
            R.id.tv_wait_settle_count
        )
        tv_wait_settle_amount = headerView.findViewById(
            R.id.tv_wait_settle_amount
        )
        tv_wait_settle_cost_title = headerView.findViewById(R.id.tv_wait_settle_cost_title)
        tv_wait_settle_cost = headerView.findViewById(R.id.tv_wait_settle_cost)
        adapter.setHeaderView(headerView)
        return adapter
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_agent_log_detail
    }

    override fun onInit(savedInstanceState: Bundle?) {
        // ID and NAME identify the owner; owner_id goes to every request and NAME becomes the
        // toolbar title.
        owner_id = intent.getStringExtra("ID")
        name = intent.getStringExtra("NAME")
        // A keyword from the intent is placed in the search box, so the first load is already
        // filtered by it.
        if (intent.hasExtra("keyWord")){
            keyWord = intent.getStringExtra("keyWord")
            findViewById<ClearEditText>(R.id.et_search).setText(keyWord)
        }
        // Both dates must be present; with only one of them the 90-day default range stays in
        // place.
        if (intent.hasExtra("begin_date")&&intent.hasExtra("end_date")){
            begin_date = intent.getStringExtra("begin_date")
            end_date = intent.getStringExtra("end_date")
            findViewById<TextView>(R.id.tv_date_settle).text = "$begin_date 至 $end_date"
        }
        // Marks every row in the adapter as settled for this screen.
        adapter.isSettled = true
        val lp = findViewById<Toolbar>(R.id.toolbar).layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        findViewById<Toolbar>(R.id.toolbar).layoutParams = lp
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        findViewById<TextView>(R.id.toolbar_back).setCompoundDrawablesWithIntrinsicBounds(
            R.mipmap.ic_back_black,
            0,
            0,
            0
        )
        // Clearing the text leaves only the back arrow icon, which finishes the activity.
        findViewById<TextView>(R.id.toolbar_back).text =""
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.toolbar_title).text = name
        findViewById<ClearEditText>(R.id.et_search).hint = "搜索批次号"
        findViewById<ClearEditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search runs once per action: with a null event (soft keyboard) or on the
                // key-down. Returning false leaves the action to the default handling.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    // The box text becomes the keyword as it is, so an empty box sends an empty
                    // keyword and not null.
                    keyWord = v.text?.toString()
                    refresh()
                }
            }
            false
        }

        // The radio group is hidden and the settled-date row is shown instead of the unsettled
        // one.
        findViewById<RadioGroupWithLayout>(R.id.rg_home).visibility = View.GONE
        // The picker opens at today for both ends while start_time/end_time are null. Confirming
        // stores the range, reloads the list from the start and requests new totals.
        findViewById<LinearLayout>(R.id.ll_settle_date_reach).setOnClickListener {
            DateSelectUtils(this).showDateDialog(
                start_time ?: TimeUtils.getDate(),
                end_time ?: TimeUtils.getDate(),
                object : DateSelectUtils.Listener {
                    override fun onConfirm(start: String, end: String) {
                        start_time = start
                        end_time = end
                        findViewById<TextView>(R.id.tv_date_reach).text = "$start_time 至 $end_time"
                        refresh()
                        getTotalData_2()
                    }
                },
                0)
        }
        findViewById<LinearLayout>(R.id.ll_un_settle_date).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_settle_date).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_date_settle).text = "$begin_date 至 $end_date"
        findViewById<LinearLayout>(R.id.ll_settle_date_settle).setOnClickListener {
            DateSelectUtils(this).showDateDialog(
                begin_date,
                end_date,
                object : DateSelectUtils.Listener {
                    override fun onConfirm(start: String, end: String) {
                        begin_date = start
                        end_date = end
                        findViewById<TextView>(R.id.tv_date_settle).text = "$begin_date 至 $end_date"
                        refresh()
                        getTotalData_2()
                    }
                },
                0)
        }
        // Opens the share screen for this owner, with true passed as the flag.
        findViewById<RoundLinearLayout>(R.id.ll_share).setOnClickListener{
            AgentLogShareActivity.start(this, owner_id, true)
        }
        findViewById<RoundTextView>(R.id.tv_go_to_pay).visibility = View.VISIBLE
        // Opens the owner log screen with an OwnerLogCover for this owner. Its amount_owed is an
        // empty string.
        findViewById<RoundTextView>(R.id.tv_go_to_pay).setOnClickListener{
            val data = OwnerLogCover().apply {
                this.owner_id = this@AgentLogHomeHistoryActivity.owner_id
                this.name = this@AgentLogHomeHistoryActivity.name
                this.amount_owed = ""
            }
            val intent = Intent(this@AgentLogHomeHistoryActivity, OwnerLogHomeActivity::class.java)
            intent.putExtra("OWNER", data)
            startActivity(intent)
        }
        // Registering the child id routes taps on a row's cost title to onItemChildClick.
        adapter.addChildClickViewIds(R.id.tv_cost_title)
        // The header is drawn at once with null totals, then redrawn when getTotalData_2 returns.
        refreshTopData()
        getTotalData_2()
    }

    /**
     * A tap on a row's cost title opens a one-button dialog. It explains that the cost is advanced
     * costs plus agent commission.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        if (view.id == R.id.tv_cost_title) {
            val dialog = CommonConfirmDialog.newInstance(
                "费用说明",
                "费用=垫付费用+代卖佣金",
                false,
                0,
                "我知道了"
            )
            dialog.show(supportFragmentManager, "common")
            // The listener is set after show(). Confirming only dismisses the dialog.
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            })
        }
    }

    /**
     * Requests one page of settled records with every current filter and hands the result to the
     * base class. The two null arguments sit between keyWord and start_time.
     */
    override fun onLoad(isLoadMore: Boolean) {
        // The base class gives 0 for a fresh load, or the next offset when isLoadMore is true.
        val start = listData.getPageStart(isLoadMore)
        // Pages hold 15 rows and the page index is 1-based, so a start offset of 0 asks for page 1,
        // an offset of 30 page 3 and an offset of 1 (after a short first page) page 2.
        AgentService.getAgentSettledList(
            (start + 14) / 15 + 1,
            15, begin_date,
            end_date ,
            batch,
            owner_id,
            keyWord,
            null,
            null,
            start_time,
            end_time
        ).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<AgentLogListEntity>>() {
                override fun onSucceed(t: ListData<AgentLogListEntity>?) {
                    if (t != null) {
                        // The response is stamped with the offset it was asked for, so the base
                        // class can place the page.
                        t.start = start
                        t.list.forEach {
                            // Every row is given item type 1 before it reaches the adapter.
                            it.itemType = 1
                        }
                        // A null response calls nothing, so the list is not updated.
                        onLoadSuccess(t)
                    }
                }

                override fun showPageView(): IPageView {
                    return pageView
                }
            })
    }

    /**
     * start_date/end_date take the settlement range (begin_date/end_date) and start_time/end_time
     * take the second range (start_time/end_time). Both stay null until the user picks that range. A null
     * response keeps the previous totals on screen.
     */
    fun getTotalData_2() {
        AgentService.getOwnerAgentTotal(owner_id, "1",start_date = begin_date, end_date =end_date
        ,start_time = start_time,end_time =end_time)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<OwnerAgentTotalEntity>() {
                override fun onSucceed(t: OwnerAgentTotalEntity?) {
                    if (t != null) {
                        totalData = t
                        refreshTopData()
                    }
                }
            })
    }

    /**
     * Writes the settled count, the settled amount and the unpaid amount into the header from
     * totalData. It uses null-safe reads, so it also runs before any totals arrive.
     */
    fun refreshTopData() {
        // Example: settled_count 12 shows as "结算金额 (12笔)", with the number formatted by
        // NumberUtils.
        tv_wait_settle_count.text = "结算金额 (${NumberUtils.toStringDecimal(totalData?.settled_count)}笔)"
        // The amount is formatted as money with "元" appended, and the "元" part is sized to 14.
        SpanUtil.setTextSizeSpanContainTag(
            this.activity,
            tv_wait_settle_amount,
            "${NumberUtils.toStringDecimal(totalData?.settled_amount).formatMoneyText()}元",
            "元",
            14F
        )

        tv_wait_settle_amount.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_111928
            )
        )
        // The header label is overwritten for this screen; the cost field below shows the unpaid
        // amount in red.
        tv_wait_settle_cost_title.text = "未付款金额"
        SpanUtil.setTextSizeSpanContainTag(
            this.activity,
            tv_wait_settle_cost,
            "${NumberUtils.toStringDecimal(totalData?.unpay_amount).formatMoneyText()}元",
            "元",
            14F
        )

        tv_wait_settle_cost.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_F40C0C
            )
        )
    }

    /**
     * Opens the detail screen for the tapped row with its agent_sell_id and settle_id and this
     * owner. A null item passes null ids.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val data = adapter.getItem(position) as AgentLogListEntity?
        AgentSellLogDetailActivity.start(
            this,
            data?.agent_sell_id,
            data?.settle_id,
            null,
            owner_id
        )
    }

    /**
     * Only a successful result for request code 0x1A with data is handled. It replaces batch when
     * a DepartureListRequestBean is attached, and the new batch is used by the next onLoad.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && requestCode == 0x1A && data != null) {
            val bean =
                data.getParcelableExtra<DepartureListRequestBean>(DepartureListRequestBean::class.java.simpleName)
            if (bean != null) {
                batch = bean.batchs
            }
        }
    }

}
