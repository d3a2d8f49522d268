/*
 * Lists an agent's sell records in two modes, pending settlement and settled history, and lets the
 * user tick rows and share them. onInit wires the mode tabs, search box, date pickers, select-all
 * box and share button, then changeTypeReset sets filters, selection and list back to defaults for
 * the current mode. onLoad fetches a page from the mode's AgentService endpoint, tags each row
 * with the mode's item type and re-ticks rows whose id is in checkIdList. count rebuilds checkList
 * and checkIdList from the ticked adapter rows and shows their total. loadShareData sends those
 * ids to the mode's share endpoint and passes the result to ShareUtil.
 */
package com.solsarex.saas.module.log.agent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.TimeUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentLogHomeShareAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.AgentLogListEntity
import com.solsarex.saas.entity.AgentShareEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * Paged list screen built on ListActivity; the mode flag isSettlementHistory decides the endpoint,
 * the id field, the amount field and which date pickers are visible.
 */
class AgentLogShareActivity : ListActivity<AgentLogHomeShareAdapter, AgentLogListEntity>() {

    /**
     * Sent unchanged with every list and share request; comes from the "owner_id" extra and may be
     * null.
     */
    private var owner_id: String? = null
    /**
     * Set just before the select-all box is changed from code, so its listener skips ticking or
     * unticking every row once and clears the flag instead.
     */
    private var isItemClick = false

    /**
     * Read from the intent in onInit and flipped only by the two tabs, each of which also resets
     * the screen.
     */
    var isSettlementHistory = false//结算记录筛选

    /**
     * Range sent as begin/end to both list endpoints; changeTypeReset restores these same defaults
     * on every mode change.
     */
    var begin_date: String = TimeUtils.getPastDate(90)
    var end_date: String = TimeUtils.getDate()
    /**
     * Second range used only by the settled list; it stays null until the ll_settle_date_reach
     * picker confirms and is nulled again on each mode change.
     */
    var start_time: String? = null
    var end_time: String? = null

    private var batch: String? = null
    private var keyWord: String? = null
    private var states: String? = null

    /**
     * Snapshot of the ticked rows and their mode-specific ids, rebuilt by getCheckList; onLoad
     * uses the ids to keep rows ticked across reloads and loadShareData sends them.
     */
    private var checkList = arrayListOf<AgentLogListEntity>()
    private var checkIdList = arrayListOf<String>()

    companion object {
        // The extra keys here must match the ones read in onInit; isSettlementHistory defaults to
        // the pending mode.
        fun start(context: Activity, owner_id: String?, isSettlementHistory: Boolean = false) {
            val intent = Intent(context, AgentLogShareActivity::class.java)
            intent.putExtra("owner_id", owner_id)
            intent.putExtra("isSettlementHistory", isSettlementHistory)
            context.startActivity(intent)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        owner_id = intent.getStringExtra("owner_id")
        isSettlementHistory = intent.getBooleanExtra("isSettlementHistory", false)
        findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener { //监听事件
                onBackPressed()
            }
        // Acts only when the mode really changes, so tapping the active tab does not wipe the
        // filters or the selection.
        findViewById<RoundTextView>(R.id.tv_settled).setOnClickListener {
            //已结算
            if (!isSettlementHistory) {
                isSettlementHistory = true
                changeTypeReset()
                refresh()
            }
        }
        findViewById<RoundTextView>(R.id.tv_wait_settle).setOnClickListener {
            //待结算
            if (isSettlementHistory) {
                isSettlementHistory = false
                changeTypeReset()
                refresh()
            }
        }
        findViewById<ClearEditText>(R.id.et_search)
            .setHint("搜索批次号")
        // Runs the search on the keyboard's search action or on a hardware enter key (IME_NULL
        // with a key event); returning false leaves the default editor handling in place.
        findViewById<ClearEditText>(R.id.et_search)
            .setOnEditorActionListener(TextView.OnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
                if ((actionId == EditorInfo.IME_NULL && event != null)
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                ) {
                    keyWord = v.text?.toString()
                    refresh()
                }
                false
            })
        // A user tap ticks or unticks every loaded row and recounts; a change made from code with
        // isItemClick set only clears the flag.
        findViewById<CheckBox>(R.id.cb_select_all)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isItemClick) {
                    isItemClick = false
                } else {
                    setCheckedAll(isChecked)
                    count()
                }
            }
        // The emptiness check uses checkList as left by the last count call, which runs after
        // every tick change.
        findViewById<RoundTextView>(R.id.tv_share).setOnClickListener {
            if (checkList.isEmpty()) {
                ToastUtils.show("请选择要分享的单据")
            } else {
                loadShareData()
            }
        }
        // Routes taps on each row's cost title to onItemChildClick instead of toggling the row.
        adapter.addChildClickViewIds(R.id.tv_cost_title)
        count()
        // Pending-mode picker; it writes begin_date and end_date and reloads from the first page.
        findViewById<LinearLayout>(R.id.ll_un_settle_date)
            .setOnClickListener {
                //选择日期
                DateSelectUtils(this).showDateDialog(if (!isSettlementHistory) begin_date else start_time,
                    if (!isSettlementHistory) end_date else end_time,
                    object : DateSelectUtils.Listener {
                        override fun onConfirm(start: String, end: String) {
                            begin_date = start
                            end_date = end
                            findViewById<TextView>(R.id.tv_date_reach_un_settle).text =
                                "$start 至 $end"
                            refresh()
                        }
                    }, 0)
            }
        // Settled-mode picker for the second range; it writes start_time and end_time, which right
        // after a reset are null when passed in as the dialog's starting values.
        findViewById<LinearLayout>(R.id.ll_settle_date_reach)
            .setOnClickListener {
                //选择日期
                DateSelectUtils(this).showDateDialog(if (!isSettlementHistory) begin_date else start_time,
                    if (!isSettlementHistory) end_date else end_time,
                    object : DateSelectUtils.Listener {
                        override fun onConfirm(start: String, end: String) {
                            start_time = start
                            end_time = end
                            findViewById<TextView>(R.id.tv_date_reach).text = "$start 至 $end"
                            refresh()
                        }
                    }, 0)
            }
        // Settled-mode picker for the main range; it shares begin_date and end_date with the
        // pending picker.
        findViewById<LinearLayout>(R.id.ll_settle_date_settle)
            .setOnClickListener {
                //选择日期
                DateSelectUtils(this).showDateDialog(begin_date, end_date,
                    object : DateSelectUtils.Listener {
                        override fun onConfirm(start: String, end: String) {
                            begin_date = start
                            end_date = end
                            findViewById<TextView>(R.id.tv_date_settle).text = "$start 至 $end"
                            refresh()
                        }
                    }, 0)
            }
        // Called last so every listener is already wired and the tabs, date labels and visibility
        // match the mode read from the intent.
        changeTypeReset()
    }

    /**
     * Clears the search, dates, selection and list for the current mode; callers then call refresh
     * to load the new mode.
     */
    private fun changeTypeReset() {
        findViewById<ClearEditText>(R.id.et_search).setText("")
        keyWord = null
        begin_date = TimeUtils.getPastDate(90)
        end_date = TimeUtils.getDate()
        end_time = null
        start_time = null
        // Only the label of the visible mode is refreshed; in settled mode the second-range label
        // is blanked because its range is null.
        if (isSettlementHistory) {
            findViewById<TextView>(R.id.tv_date_settle).text = "$begin_date 至 $end_date"
            findViewById<TextView>(R.id.tv_date_reach).text = ""
        } else {
            findViewById<TextView>(R.id.tv_date_reach_un_settle).text = "$begin_date 至 $end_date"
        }
        initTopState()
        findViewById<LinearLayout>(R.id.ll_un_settle_date).visibility =
            if (isSettlementHistory) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_settle_date).visibility =
            if (isSettlementHistory) View.VISIBLE else View.GONE
        checkList.clear()
        checkIdList.clear()
        // The flag guards the select-all listener; if the box is already unchecked no change event
        // fires and the flag is simply cleared on the next line.
        isItemClick = true
        findViewById<CheckBox>(R.id.cb_select_all).isChecked = false
        isItemClick = false
        // Dropping the old mode's rows before refresh keeps rows of the wrong item type from
        // showing while the new page loads.
        list.clear()
        adapter.notifyDataSetChanged()
        count()
    }

    /**
     * Colours the active tab red with white text and the other grey with dark text.
     */
    fun initTopState() {
        findViewById<RoundTextView>(R.id.tv_settled).setRvBackgroundColor(
            ContextCompat.getColor(
                this,
                if (isSettlementHistory) R.color.color_F40C0C else R.color.color_F3F4F6
            )
        )
        findViewById<RoundTextView>(R.id.tv_settled).setTextColor(
            ContextCompat.getColor(
                this,
                if (isSettlementHistory) R.color.white else R.color.color_6b7280
            )
        )
        findViewById<RoundTextView>(R.id.tv_wait_settle).setRvBackgroundColor(
            ContextCompat.getColor(
                this, if (isSettlementHistory) R.color.color_F3F4F6 else R.color.color_F40C0C
            )
        )
        findViewById<RoundTextView>(R.id.tv_wait_settle).setTextColor(
            ContextCompat.getColor(
                this,
                if (isSettlementHistory) R.color.color_6b7280 else R.color.white
            )
        )
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Page size is 15 and the page number is (pageStart + 14) / 15 + 1, so a start of 0 gives
        // page 1, 15 gives page 2 and 16 gives page 3.
        val pageStart = listData.getPageStart(isLoadMore)
        if (isSettlementHistory) {
            AgentService.getAgentSettledList(
                (pageStart + 14) / 15 + 1,
                15,
                begin_date,
                end_date,
                batch_number = batch,
                owner_id = owner_id,
                word = keyWord,
                shop_id = null,
                status = null,
                start_time = start_time,
                end_time = end_time
            )
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<AgentLogListEntity>>() {
                    override fun onSucceed(t: ListData<AgentLogListEntity>?) {
                        // A null body is ignored, so onLoadSuccess is not called for that request.
                        if (t != null) {
                            t.start = pageStart
                            t.list.forEach {
                                it.itemType = AgentLogHomeShareAdapter.Type_settled
                                // Rows ticked before a reload or load-more stay ticked, because
                                // checkIdList still holds their settle_id.
                                if (checkIdList.contains(it.settle_id)) {
                                    it.isChecked = true
                                }
                            }
                            onLoadSuccess(t)
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@AgentLogShareActivity
                    }
                })
        } else {
            // Pending mode asks for shareable records with is_share "1" and matches saved ticks by
            // agent_sell_id instead of settle_id.
            AgentService.getAgentDetailList(
                (pageStart + 14) / 15 + 1, 15,
                begin_date, end_date,
                batch_number = batch,
                owner_id = owner_id,
                is_settled = states,
                pay_state = null,
                word = keyWord,
                is_share = "1"
            )
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<AgentLogListEntity>>() {
                    override fun onSucceed(t: ListData<AgentLogListEntity>?) {
                        if (t != null) {
                            t.start = pageStart
                            t.list.forEach {
                                it.itemType = AgentLogHomeShareAdapter.Type_no_settle
                                if (checkIdList.contains(it.agent_sell_id)) {
                                    it.isChecked = true
                                }
                            }
                            onLoadSuccess(t)
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@AgentLogShareActivity
                    }
                })
        }
    }

    override fun onCreateAdapter(): AgentLogHomeShareAdapter {
        return AgentLogHomeShareAdapter(list)
    }

    /**
     * Touches only the rows already loaded in the adapter; rows from later pages arrive unticked
     * unless their id is in checkIdList.
     */
    private fun setCheckedAll(isChecked: Boolean) {
        adapter.data.forEach {
            it.isChecked = isChecked
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns true for an empty list, since no row is found unticked.
     */
    private fun isCheckedAll(): Boolean {
        list.forEach {
            if (!it.isChecked) {
                return false
            }
        }
        return true
    }

    private fun count() {
        var calcMoney = 0.0
        getCheckList().forEach {
            calcMoney += NumberUtils.toDouble(if (isSettlementHistory) it.unpay_amount else it.un_settled_amount)
        }
        SpanUtil.setTextSizeSpanContainTag(
            this,
            findViewById(R.id.tv_total_owed_amount),
            "${NumberUtils.toStringDecimal(calcMoney).formatMoneyText()}元",
            "元", 13f
        )
        // Settled rows are counted with 笔 and labelled as unpaid amount; pending rows use 批 and
        // are labelled as amount awaiting settlement.
        findViewById<TextView>(R.id.tv_select_num).text = "已选${getCheckList().size}${
            if (isSettlementHistory) "笔" else "批"
        }，合计${if (isSettlementHistory) "未付款金额" else "待结算金额"}"
    }

    /**
     * Rebuilds both lists from scratch on every call, so checkIdList always mirrors the ticks at
     * the last count; a ticked row whose id for the current mode is null throws here.
     */
    private fun getCheckList(): ArrayList<AgentLogListEntity> {
        checkList.clear()
        checkIdList.clear()
        adapter.data.forEach {
            if (it.isChecked) {
                checkList.add(it)
                if (isSettlementHistory) {
                    checkIdList.add(it.settle_id!!)
                } else {
                    checkIdList.add(it.agent_sell_id!!)
                }
            }
        }
        return checkList
    }

    /**
     * Sends the ids as one comma-joined string, so ticked ids "a" and "b" go out as "a,b"; the ids
     * come from checkIdList as left by the last count.
     */
    fun loadShareData() {
        if (isSettlementHistory) {
            AgentService.shareAgentSellHistoryList(
                owner_id,
                TextUtils.join(",", checkIdList)
            )
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<AgentShareEntity>() {
                    override fun showProgressDialog(): Context {
                        return this@AgentLogShareActivity
                    }

                    // Only a non-null result is shared; the final true marks it as settled
                    // history, and the pending branch passes false.
                    override fun onSucceed(r: AgentShareEntity?) {
                        r?.let {
                            ShareUtil.shareAgentSellListOrHistoryListToOwnerProgram(
                                this@AgentLogShareActivity,
                                it.title,
                                it.image_base64,
                                it.share_id,
                                true
                            )
                        }
                    }
                })
        } else {
            AgentService.shareAgentSellList(
                owner_id,
                TextUtils.join(",", checkIdList)
            )
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<AgentShareEntity>() {
                    override fun showProgressDialog(): Context {
                        return this@AgentLogShareActivity
                    }

                    override fun onSucceed(r: AgentShareEntity?) {
                        r?.let {
                            ShareUtil.shareAgentSellListOrHistoryListToOwnerProgram(
                                this@AgentLogShareActivity,
                                it.title,
                                it.image_base64,
                                it.share_id,
                                false
                            )
                        }
                    }
                })
        }
    }

    /**
     * Toggles the tapped row, syncs the select-all box, recounts and redraws that one row.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val entity = adapter.getItem(position) as AgentLogListEntity
        entity.isChecked = !entity.isChecked
        // Unticking a row while select-all is checked sets the flag, so unchecking the box on the
        // next line does not untick every other row.
        if (findViewById<CheckBox>(R.id.cb_select_all).isChecked && !entity.isChecked) {
            isItemClick = true
        }
        // When this tap ticks the last row, the box turns on and its listener ticks all rows
        // again, which leaves them unchanged, then recounts.
        findViewById<CheckBox>(R.id.cb_select_all).isChecked = isCheckedAll()
        count()
        adapter.notifyItemChanged(position)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        when (view.id) {
            R.id.tv_cost_title -> {
                // The dialog explains that cost is the advance payment plus the agency commission;
                // confirm only dismisses it.
                val dialog = CommonConfirmDialog.newInstance(
                    "费用说明", "费用=垫付费用+代卖佣金", false,
                    confirmText = "我知道了"
                )
                dialog.show(supportFragmentManager, "common")
                dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                    override fun onConfirm() {
                        dialog.dismiss()
                    }
                })
            }
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_agent_log_share
    }
}
