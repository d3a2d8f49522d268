/*
 * Shows a paged list of owners for agent settlement under a header of unsettled and unpaid totals.
 * A page is requested through AgentSellController, and its reply arrives as an EventBus event
 * handled by onEventMainThread. The flags isRunning, isFinish and reloadPending keep only one page
 * request in flight and let a new query restart from page 1. Search text, the filter screen's
 * result and a broadcast refresh string all lead into onLoad. The totals come from a separate call
 * that fills totalData and redraws the header, while the settle settings are fetched and stored in
 * AgentSettleSettingsUtils.
 */
package com.solsarex.saas.module.log.agent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.bean.DepartureListRequestBean
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.entity.AgentSettleSettingsEntity
import com.solsarex.saas.entity.OwnerAgentTotalEntity
import com.solsarex.saas.event.OwnersAllEvent
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.log.owner.OwnerLogCoverActivity
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.AgentSettleSettingsUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_agent_sell_settlement_list.*

class AgentSellSettlementListActivity : BaseActivity() {
    // Stays null until getTotalData_2 succeeds, so the header drawn from onCreate is first built
    // from null values.
    var totalData: OwnerAgentTotalEntity? = null
    private val settlementListAdapter by lazy { SettlementListAdapter(this, mutableListOf()) }
    // Set once a page returns fewer than 15 owners, which stops further getMore calls until onLoad
    // clears it.
    private var isFinish = false
    // True from the moment getMore sends a request until the list event for it has been handled.
    private var isRunning = false
    // Marks the reply now in flight as belonging to an older query, so the handler discards it and
    // sends the current one.
    private var reloadPending = false
    // Holds the page number (start), status, owners and keyword sent with each request; the filter
    // screen's result replaces it whole.
    private var departureListRequestBean = DepartureListRequestBean(1)

    private val agentSellController by lazy { AgentSellController(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        getAgentSettleSet()
        refreshTopData()
        getTotalData_2()

    }

    fun initView() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        toolbar_title.text = "货主结算"
        toolbar_back.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back_black, 0, 0, 0)
        toolbar_back.text = ""

        // Set before the onLoad at the end of initView, so even the first page request is filtered
        // by status "0".
        departureListRequestBean.status = "0"
        et_search.hint = "搜索货主名称/手机号"
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Action id 0 is EditorInfo.IME_NULL, which hardware Enter reports; the search
                // action id covers the soft keyboard's search key.
                if (actionId == 0 || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Reloads once per action: a soft-keyboard action (null event) or a key-down;
                    // returning false leaves the IME's default handling in place.
                    if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                        departureListRequestBean.keyword = v.text.toString()
                        onLoad()
                    }
                }
                return false
            }
        })

        tv_filter.visibility = View.VISIBLE
        tv_filter.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_filter_flag, 0, 0, 0)
        tv_filter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes the current request so the filter screen opens with today's filters; its
                // answer comes back in onActivityResult under request code 1000.
                var intent: Intent = Intent(this@AgentSellSettlementListActivity, AgentSellSettlementListSearchActivity::class.java)
                intent.putExtra(DepartureListRequestBean::class.java.simpleName, departureListRequestBean)
                startActivityForResult(intent, 1000)
            }

        })
        lv_stock_allot_home.layoutManager = LinearLayoutManager(this)
        lv_stock_allot_home.adapter = settlementListAdapter
        settlementListAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Owners of type "1" open AgentLogHomeDuomaiActivity and all others
                // AgentLogHomeActivity; both get ID and NAME extras, which are skipped if the item
                // is null.
                if (settlementListAdapter.getItem(position)?.owner_type == "1") {
                    val intent = Intent(mContext, AgentLogHomeDuomaiActivity::class.java)
                    var item = settlementListAdapter.getItem(position)
                    if (item != null) {
                        intent.putExtra("ID", item.owner_id)
                        intent.putExtra("NAME", item.name)
                    }
                    startActivity(intent)
                } else {
                    val intent = Intent(mContext, AgentLogHomeActivity::class.java)
                    var item = settlementListAdapter.getItem(position)
                    if (item != null) {
                        intent.putExtra("ID", item.owner_id)
                        intent.putExtra("NAME", item.name)
                    }
                    startActivity(intent)
                }

            }

        })
        lv_stock_allot_home.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Runs on every scroll state change, so it may fire several times at the bottom;
            // getMore's guards keep this to one request. With 15 rows, position 14 is at least 14
            // and loads the next page; with no rows, -1 is at least -1 as well.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lastVisibleItem = (recyclerView.layoutManager as
                        LinearLayoutManager?)?.findLastCompletelyVisibleItemPosition() ?: 0
                val totalItemCount = (recyclerView.layoutManager as LinearLayoutManager?)?.getItemCount() ?: 0
                // 滑到最后一项时加载下一页
                if (lastVisibleItem >= totalItemCount - 1) {
                    getMore()
                }
            }
        })

        tv_wait_pay_count.setOnClickListener {
            // Shows an info-only dialog explaining the unpaid amount; its confirm button just
            // closes it.
            var dialog = CommonConfirmDialog.newInstance("", "已结算待付款的金额", false, confirmText = "我知道了")
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }

            })

        }
        ll_wait_pay_amount.setOnClickListener {
            startActivity(Intent(this, OwnerLogCoverActivity::class.java))
        }

        onLoad()
    }

    // Resets paging and clears the visible rows, then requests page 1 with the current filters.
    private fun onLoad() {
        // If an older page request has not answered yet, its reply is dropped when it arrives
        // and the new search or filter is sent then.
        departureListRequestBean.start = 1
        isFinish = false
        // With nothing in flight this stays false and getMore sends at once; otherwise getMore
        // returns early and the list handler sends the request when the old reply lands.
        reloadPending = isRunning
        settlementListAdapter.setNewData(mutableListOf())
        getMore()
    }

    private fun getMore() {
        // Page size 15 here must match the 15 the list handler uses to decide that the last page
        // has arrived.
        if (isFinish || isRunning) return
        isRunning = true
        agentSellController.getAgentOwnerList(departureListRequestBean.start,
                15, departureListRequestBean.status, departureListRequestBean.owners, departureListRequestBean.keyword)
    }

    // Any EventBus post of the refresh string reloads this list from page 1.
    fun onEventMainThread(s: String?) {
        if (refresh == s) {
            onLoad()
        }
    }

    // Appends one page of owners. For example, page 1 returning 15 rows moves start to 2, and page
    // 2 returning 7 sets isFinish. A null list counts as 0 rows, so it also ends paging.
    fun onEventMainThread(event: BaseEntity<List<OwnersAllEvent.Owner>>) {
        when (event.type) {
            R.string.get_owner_agent_list -> {
                if (reloadPending) {
                    // start is already back at 1 from onLoad, so this clears the busy flag and
                    // sends the current query in place of the discarded reply.
                    reloadPending = false
                    isRunning = false
                    getMore()
                    return
                }
                // Page 1 replaces whatever the adapter holds instead of adding to it.
                if (departureListRequestBean.start == 1) {
                    settlementListAdapter.data.clear()
                }
                if ((event.data?.size ?: 0) < 15) {
                    isFinish = true
                } else {
                    departureListRequestBean.start = departureListRequestBean.start + 1
                }
                event.data?.let {
                    settlementListAdapter.data.addAll(it)
                }
                settlementListAdapter.notifyDataSetChanged()
                // Cleared last, so a scroll event during this handler cannot start another
                // request.
                isRunning = false
            }
        }
    }

    private fun getAgentSettleSet() {
        // Stores the result for other screens to use; this screen does not read it.
        SystemConfigService.getAgentSettleSet().compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<AgentSettleSettingsEntity>() {
                    override fun onSucceed(response: AgentSettleSettingsEntity?) {
                        AgentSettleSettingsUtils.setAgentSettleSettings(response)
                    }
                })
    }

    fun getTotalData_2() {
        AgentService.getOwnerAgentTotal(null, "0")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<OwnerAgentTotalEntity?>() {
                    override fun onSucceed(response: OwnerAgentTotalEntity?) {
                        // A null answer leaves the earlier totals on screen.
                        if (response != null) {
                            totalData = response
                            refreshTopData()
                        }
                    }

                    // Gives this activity as the Context that showProgressDialog is asked for.
                    override fun showProgressDialog(): Context {
                        return this@AgentSellSettlementListActivity
                    }
                })
    }

    fun refreshTopData() {
        // Each figure is formatted from totalData through NumberUtils.toStringDecimal, including
        // before the totals arrive.
        tv_wait_settle_count.text = "待结算 (${NumberUtils.toStringDecimal(totalData?.un_settled_count)}批)"
        tv_wait_settle_amount.text = formatMoneyText(NumberUtils.toStringDecimal(totalData?.un_settled_amount), textSize = 0f, isBold = false)
        tv_wait_pay_count.text = "已结算未付 (${NumberUtils.toStringDecimal(totalData?.unpay_count)}笔)"
        tv_wait_pay_amount.text = formatMoneyText(NumberUtils.toStringDecimal(totalData?.unpay_amount), textSize = 0f, isBold = false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1000 -> {
                if (data != null) {
                    // Only a result carrying a request bean changes the filters; the result code
                    // is not checked, and a result with no data keeps the current query.
                    data.getParcelableExtra<DepartureListRequestBean>(DepartureListRequestBean::class.java.simpleName)
                            ?.let {
                                departureListRequestBean = it
                                onLoad()
                            }
                }
            }
        }

    }

    // Binds each owner's name, batch count, sell amount and settled amount as text, showing the
    // img_duomai icon only for owner type "1".
    inner class SettlementListAdapter(context: Context, list: MutableList<OwnersAllEvent.Owner>,
                                      layoutResId: Int = R.layout.item_agent_sell_settlement)
        : BaseQuickAdapter<OwnersAllEvent.Owner, BaseViewHolder>(layoutResId, list) {
        override fun convert(helper: BaseViewHolder, item: OwnersAllEvent.Owner) {
            helper.setText(R.id.tv_name, item.name)
                    .setVisible(R.id.img_duomai, item.owner_type == "1")
                    .setText(R.id.tv_agent_batch, item.total_batch)
                    .setText(R.id.tv_sell_amount_batch, item.sell_amount)
                    .setText(R.id.tv_settlement_amount_batch, item.settled_amount)
        }

    }

    override fun getLayoutResource(): Int = R.layout.activity_agent_sell_settlement_list

    companion object {
        /**
         * The EventBus string that onEventMainThread(String) compares against to trigger a reload.
         */
        const val refresh = "AgentSellSettlementListActivity_Refresh"
    }
}
