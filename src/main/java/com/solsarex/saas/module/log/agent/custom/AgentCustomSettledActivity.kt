/*
 * Shows a batch's unsettled products for custom settlement. The user can check whole products, or
 * pick a subset of each product's orders, and can attach charge items. The checked set is then
 * posted as a check request, and a settle screen opens with the totals. Requests go through
 * AgentSellController, and their results come back as EventBus events to the onEventMainThread
 * overloads. Because of this, the activity must be registered before any request is sent.
 * Selection state lives on the adapter's entities (isChecked, is_all and the temporary_* fields).
 * Child screens report back through onActivityResult, keyed by request code.
 */
package com.solsarex.saas.module.log.agent.custom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentCustomSettledAdapter
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.entity.AgentCustomSettleOtherEntity
import com.solsarex.saas.entity.AgentCustomSettleOtherListEvent
import com.solsarex.saas.entity.AgentCustomSettledCheckBody
import com.solsarex.saas.entity.AgentCustomSettledCheckResultEvent
import com.solsarex.saas.entity.AgentCustomSettledEntity
import com.solsarex.saas.entity.AgentCustomSettledEvent
import com.solsarex.saas.entity.AgentCustomSettledFilterEntity
import com.solsarex.saas.entity.AgentLogDetails
import com.solsarex.saas.module.log.agent.SettleActivity
import com.solsarex.saas.module.log.agent.SettleDuomaiActivity
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.NumberUtils.add
import com.solsarex.saas.util.NumberUtils.sub
import com.solsarex.saas.util.NumberUtils.toDouble
import com.solsarex.saas.util.NumberUtils.toStringDecimal
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

import java.io.Serializable
import java.util.ArrayList

@SuppressLint("Registered")
class AgentCustomSettledActivity : BaseActivity() {

    /**
     * Adapter starts with null data; its data list is the only store of row selection state, since
     * isChecked and the is_all flag are kept on the entities themselves.
     */
    private val agentCustomSettledAdapter by lazy { AgentCustomSettledAdapter(null) }

    private val agentSellController by lazy { AgentSellController(this) }

    /**
     * Read from the "AGENT_SELL_ID" extra in initView; passed to every controller request and
     * forwarded to each child screen.
     */
    private var agentSellId: String? = null
    private var agentLogDetails: AgentLogDetails? = null
    /**
     * Filter from the filter screen; only product_ids feed the product query, and the whole object
     * is replaced when a result arrives under request code 77.
     */
    private var search: AgentCustomSettledFilterEntity = AgentCustomSettledFilterEntity()
    /**
     * Reused buffer: getCheckList clears and refills it on each call, so a list returned earlier
     * changes under any caller that kept it.
     */
    private val checkList = ArrayList<AgentCustomSettledEntity>()
    /**
     * Mirrors the select-all icon; recomputed from the rows after every single-row change.
     */
    private var isSelectAll = false
    /**
     * Adapter position of the row whose order picker was opened, -1 while none; read on result 86
     * to know which row receives the picked orders, and never reset afterwards.
     */
    private var initPosition = -1
    /**
     * Charge items, filled from the charge list event and replaced by the charge screen's
     * selection; their ids go into other_ids and their amounts into total_other_amount.
     */
    private val otherPaymentList = ArrayList<AgentCustomSettleOtherEntity>()

    override fun getLayoutResource(): Int = R.layout.activity_agent_custom_settled

    /**
     * Registration happens before the two requests below, so their result events reach this
     * screen; the isRegistered guard matters because EventBus throws when an already registered
     * subscriber registers again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        getAgentUnsettleDataByDefined()
        getUnsettleOtherList()
    }

    private fun initView() {
        setTitle("自定义结算")
        findViewById<View>(R.id.toolbar_more).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_more).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search_black, 0)
        findViewById<TextView>(R.id.toolbar_more).setOnClickListener { AgentCustomSettledFilterActivity.start(this, search, agentSellId) }
        agentSellId = intent.getStringExtra("AGENT_SELL_ID")
        // This detail object is later mutated with computed totals and passed on to the settle
        // screen, so it outlives this screen's own display use.
        agentLogDetails = intent.getSerializableExtra("DETAIL") as AgentLogDetails
        agentLogDetails?.let {
            findViewById<TextView>(R.id.tv_owner_name).text = it.owner_name
            findViewById<TextView>(R.id.tv_batch_number).text = "批次号：${it.container_no}"
        }
        findViewById<EditText>(R.id.et_search).hint = "搜索商品"
        // getAgentUnsettleDataByDefined reads the search text itself, so the listener only has to
        // re-run the query.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { it, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) { // 处理回车
                // An IME action without a KeyEvent, or a key-down, starts one search. Returning
                // false lets the editor's default handling still run.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    KeyboardUtils.hideSoftInput(it) // 收起键盘
                    getAgentUnsettleDataByDefined()
                }
            }
            false
        }
        // The two date texts are the date range state: every product query and the check body read
        // them back from these views, so changing the defaults here changes both.
        findViewById<TextView>(R.id.tv_start_time).text = TimeUtil.getPastDate(365)
        findViewById<TextView>(R.id.tv_end_time).text = TimeUtil.getDate()
        findViewById<TextView>(R.id.tv_start_time).setOnClickListener {
            // Each confirmed date immediately re-queries; nothing checks that the start date is
            // not after the end date.
            val dateSelectUtils = DateSelectUtils2(this@AgentCustomSettledActivity, booleanArrayOf(true, true, true, false, false, false), "yyyy-MM-dd")
            dateSelectUtils.showDateDialog(findViewById<TextView>(R.id.tv_start_time).text.toString(), object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {
                    findViewById<TextView>(R.id.tv_start_time).text = date
                    getAgentUnsettleDataByDefined()
                }
            })
        }
        findViewById<TextView>(R.id.tv_end_time).setOnClickListener {
            val dateSelectUtils = DateSelectUtils2(this@AgentCustomSettledActivity, booleanArrayOf(true, true, true, false, false, false), "yyyy-MM-dd")
            dateSelectUtils.showDateDialog(findViewById<TextView>(R.id.tv_end_time).text.toString(), object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {
                    findViewById<TextView>(R.id.tv_end_time).text = date
                    getAgentUnsettleDataByDefined()
                }
            })
        }
        // Flips the flag, applies it to every row through setCheckedAll (which also resets partial
        // rows), then refreshes the checked count.
        findViewById<RelativeLayout>(R.id.rl_select_all).setOnClickListener {
            isSelectAll = !isSelectAll
            findViewById<ImageView>(R.id.iv_select).setImageResource(if (isSelectAll) R.mipmap.button_select_02 else R.mipmap.button_select_01)
            setCheckedAll(isSelectAll)
            count()
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = agentCustomSettledAdapter
        // Toggles one row; unchecking a partially selected row (is_all "0") returns it to
        // whole-product mode and drops its picked order ids and temporary totals, so re-checking
        // settles the full product.
        agentCustomSettledAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            val entity = adapter.getItem(position) as AgentCustomSettledEntity
            entity.isChecked = !entity.isChecked
            if (entity.is_all() == "0" && entity.isChecked.not()) {
                entity.set_all("1")
                entity.temporary_settle_number = null
                entity.temporary_settle_amount = null
                entity.temporary_owner_commission = null
                // temporary_agent_rebate_amount is not cleared here, but with is_all back at "1"
                // the rebate sum reads agent_rebate_amount instead, so the stale value is not
                // used.
                entity.sell_ids = null
                entity.sell_return_ids = null
                entity.client_ids = null
                entity.convert_ids = null
                entity.check_order_list = ArrayList()
            }
            // The select-all icon follows the rows: checking the last unchecked row turns it on,
            // and unchecking any row turns it off.
            isSelectAll = isCheckedAll()
            findViewById<ImageView>(R.id.iv_select).setImageResource(if (isSelectAll) R.mipmap.button_select_02 else R.mipmap.button_select_01)
            adapter.notifyItemChanged(position)
            count()
        })
        // Only tv_select_order gets child clicks; initPosition is saved before the order picker
        // opens so result 86 can be written back to this row.
        agentCustomSettledAdapter.addChildClickViewIds(R.id.tv_select_order)
        agentCustomSettledAdapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as AgentCustomSettledEntity
            initPosition = position
            when (view.id) {
                R.id.tv_select_order -> AgentSettledOrderSelectActivity.start(this, agentSellId, entity.product_id, entity.define_name, entity.board_id, entity.is_fixed(), entity)
            }
        })
        // The activity unregisters before opening the charge screen, so events posted while it is
        // away are not delivered; onRestart registers it again on return.
        findViewById<RoundRelativeLayout>(R.id.rl_settle_amount).setOnClickListener {
            unRegister()
            AgentSettledChargeSelectActivity.start(this, agentSellId, otherPaymentList)
        }
        // A check request needs at least one checked row; otherwise only a toast is shown.
        findViewById<RoundTextView>(R.id.tv_go_settled).setOnClickListener {
            if (getCheckList().isEmpty()) {
                ToastUtils.showShort("请选择自定义结算商品")
                return@setOnClickListener
            }
            setAgentCustomSettledCheck()
        }
    }

    /**
     * [代理板块销售管理（自定义结算）：代理批次商品未结算信息（自定义结算）]
     * ***/
    fun getAgentUnsettleDataByDefined() {
        // The query uses the current date texts, the filter's product ids and the search text; its
        // result arrives as an AgentCustomSettledEvent.
        agentSellController.getAgentUnsettleDataByDefined(agentSellId, findViewById<TextView>(R.id.tv_start_time).text.toString(), findViewById<TextView>(R.id.tv_end_time).text.toString(), search.product_ids, findViewById<EditText>(R.id.et_search).text.toString())
    }

    // 获取费用项
    private fun getUnsettleOtherList() {
        // Charge items are fetched once, for a fixed range of TimeUtil.getPastDate(365) to
        // TimeUtil.getDate(), independent of the date fields; the result arrives as an
        // AgentCustomSettleOtherListEvent.
        agentSellController.getUnsettleOtherList(agentSellId, TimeUtil.getPastDate(365), TimeUtil.getDate(), null)
    }

    @SuppressLint("SetTextI18n")
    fun onEventMainThread(event: AgentCustomSettledEvent) {
        when (event.type) {
            R.string.agent_sell_agent_un_settle_data -> {
                isSelectAll = false
                findViewById<ImageView>(R.id.iv_select).setImageResource(if (isSelectAll) R.mipmap.button_select_02 else R.mipmap.button_select_01)
                event.data?.list?.let {
                    findViewById<TextView>(R.id.tv_product_number).text = "共${it.size}个商品"
                    agentCustomSettledAdapter.setNewData(it)
                }
                count()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun onEventMainThread(event: AgentCustomSettleOtherListEvent) {
        when(event.type) {
            R.string.agent_sell_agent_payment_list -> {
                otherPaymentList.clear()
                val payment = event.data?.total?.amount
                findViewById<TextView>(R.id.tv_settle_amount).text = "¥ ${toStringDecimal(payment)}"
                event.data?.list?.let { list ->
                    otherPaymentList.addAll(list)
                }
            }
        }
    }

    /**
     * Uses the same partial-row reset rule as the single-row click, so unchecking all also returns
     * every partial row to whole-product mode.
     */
    private fun setCheckedAll(isChecked: Boolean) {
        agentCustomSettledAdapter.data.forEach {
            it.isChecked = isChecked
            if (it.is_all() == "0" && it.isChecked.not()) {
                it.set_all("1")
                it.temporary_settle_number = null
                it.temporary_settle_amount = null
                it.temporary_owner_commission = null
                it.sell_ids = null
                it.sell_return_ids = null
                it.client_ids = null
                it.convert_ids = null
                it.check_order_list = ArrayList()
            }
        }
        agentCustomSettledAdapter.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun isCheckedAll(): Boolean {
        // An empty or null list yields false, so the select-all icon can never show selected while
        // there are no rows.
        return if (agentCustomSettledAdapter.data.isNullOrEmpty()) false else agentCustomSettledAdapter.data.none { it.isChecked.not() }
    }

    /**
     * Rebuilt from adapter data on every call, in adapter order; it returns the shared checkList,
     * not a copy.
     */
    private fun getCheckList(): List<AgentCustomSettledEntity> {
        checkList.clear()
        agentCustomSettledAdapter.data.forEach {
            if (it.isChecked) {
                checkList.add(it)
            }
        }
        return checkList
    }

    @SuppressLint("SetTextI18n")
    private fun count() {
        // The divider is shown only while rows exist; the label shows the number of checked rows,
        // e.g. "(3)" when three rows are checked.
        if (agentCustomSettledAdapter.data.isNullOrEmpty()) {
            findViewById<View>(R.id.view_line).visibility = View.GONE
        } else {
            findViewById<View>(R.id.view_line).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_select_number).text = "(${getCheckList().size})"
    }

    /**
     * [代理板块销售管理（自定义结算）：代理商品批次打包结算信息（自定义结算）]
     * ***/
    private fun setAgentCustomSettledCheck() {
        // The body is built from the current checks and charge items; the server's reply arrives
        // as an AgentCustomSettledCheckResultEvent.
        agentSellController.setAgentCustomSettledCheck(buildBody())
    }

    @SuppressLint("SetTextI18n")
    fun onEventMainThread(event: AgentCustomSettledCheckResultEvent) {
        when (event.type) {
            R.string.agent_sell_agent_settle_check -> {
                event.data?.let { entity ->
                    entity.key?.let { key ->
                        if (agentLogDetails != null) {
                            var settleAmount = 0.00
                            getCheckList().forEach {
                                settleAmount += toDouble(if (it.is_all() == "0") it.temporary_settle_amount else it.settle_amount)
                            }
                            agentLogDetails!!.product_settle_amount = toStringDecimal(settleAmount)
                        }
                        if (agentLogDetails != null) {
                            var ownerCommission = 0.00
                            getCheckList().forEach {
                                ownerCommission += toDouble(if (it.is_all() == "0") it.temporary_owner_commission else it.owner_commission)
                            }
                            agentLogDetails!!.total_owner_commission = toStringDecimal(ownerCommission)
                        }
                        // The other amount sums every charge item, not just checked rows, so it
                        // follows the latest charge selection.
                        if (agentLogDetails != null) {
                            var otherPayment = 0.00
                            otherPaymentList.forEach {
                                otherPayment += toDouble(it.amount)
                            }
                            agentLogDetails!!.total_other_amount = toStringDecimal(otherPayment)
                        }
                        // The rebate follows the same partial/whole rule. It is folded into
                        // total_settle_amount after NumberUtils.sub combines the product amount,
                        // owner commission and other amount.
                        var agentRebate = 0.00
                        getCheckList().forEach {
                            agentRebate += toDouble(if (it.is_all() == "0") it.temporary_agent_rebate_amount else it.agent_rebate_amount)
                        }
                        agentLogDetails?.let {
                            agentLogDetails!!.total_settle_amount = toStringDecimal(add(sub(it.product_settle_amount, it.total_owner_commission, it.total_other_amount), agentRebate))
                        }
                        agentLogDetails?.let {
                            agentLogDetails!!.agent_rebate_amount = toStringDecimal(agentRebate)
                        }
                        // The isDuoMai extra picks the target screen. Both targets get the same
                        // extras and use request code 87, whose result closes this screen as well.
                        val intent: Intent = if (this.intent.getBooleanExtra("isDuoMai",false)) {
                            Intent(this, SettleDuomaiActivity::class.java)
                        } else {
                            Intent(this, SettleActivity::class.java)
                        }
                        intent.putExtra("AGENT_SELL_ID", agentSellId)
                        intent.putExtra("settleKey", key)
                        // The detail extra key is the class's simple name, so the receiving screen
                        // must read it under that key.
                        intent.putExtra(AgentLogDetails::class.java.simpleName, agentLogDetails as? Serializable)
                        startActivityForResult(intent, 87)
                    }
                }
            }
        }
    }

    /**
     * Whole rows send only product_id, board_id and is_all "1". Partial rows send is_all "0"
     * together with their picked sell, return, client and convert id lists.
     */
    private fun buildBody(): AgentCustomSettledCheckBody {
        return AgentCustomSettledCheckBody().also {
            it.agent_sell_id = agentSellId
            it.product_start_date = findViewById<TextView>(R.id.tv_start_time).text.toString()
            it.product_end_date = findViewById<TextView>(R.id.tv_end_time).text.toString()
            if (getCheckList().isNotEmpty()) {
                val productList = ArrayList<AgentCustomSettledCheckBody.AgentCustomSettledCheckProductBody>()
                getCheckList().forEach { entity ->
                    productList.add(AgentCustomSettledCheckBody.AgentCustomSettledCheckProductBody().also { product ->
                        product.product_id = entity.product_id
                        product.board_id = entity.board_id
                        if (entity.is_all() == "0") {
                            product.is_all = "0"
                            product.sell_ids = entity.sell_ids
                            product.sell_return_ids = entity.sell_return_ids
                            product.client_ids = entity.client_ids
                            product.convert_ids = entity.convert_ids
                        } else {
                            product.is_all = "1"
                        }
                    })
                }
                it.products = productList
            }
            // Charge items with a null id are skipped, because return@forEach moves to the next
            // item; three items with the middle id null give two other_ids. When there are no
            // charge items, other_ids is not set at all.
            if (otherPaymentList.isNotEmpty()) {
                val otherPaymentId = ArrayList<String>()
                otherPaymentList.forEach {
                    otherPaymentId.add(it.id ?: return@forEach)
                }
                it.other_ids = otherPaymentId
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    // 搜索返回
                    77 -> {
                        // The returned filter replaces search, and the list is queried again with
                        // its product ids.
                        search = data?.getSerializableExtra("intent_search") as AgentCustomSettledFilterEntity
                        getAgentUnsettleDataByDefined()
                    }
                    // 费用项返回
                    82 -> {
                        // Replaces the charge items with the returned selection and recomputes the
                        // shown amount locally; amounts 12.5 and 7.5 show toStringDecimal(20.0).
                        val otherPayment = data?.getSerializableExtra("checkList") as ArrayList<AgentCustomSettleOtherEntity>?
                        otherPaymentList.clear()
                        if (otherPayment != null) {
                            otherPaymentList.addAll(otherPayment)
                        }
                        findViewById<TextView>(R.id.tv_settle_amount).text = toStringDecimal(otherPaymentList.map { toDouble(it.amount) }.sum())
                    }
                    // 勾选订单返回
                    86 -> {
                        // The bounds check keeps a stale or unset initPosition from indexing past
                        // the current rows after a reload.
                        val entity = data?.getSerializableExtra("settleEntity") as AgentCustomSettledEntity?
                        if (agentCustomSettledAdapter.data.size > initPosition && initPosition != -1) {
                            agentCustomSettledAdapter.data[initPosition]?.let {
                                // The row becomes checked and partial even when no entity came
                                // back, in which case these fields are set to null.
                                it.temporary_settle_number = entity?.settle_number // 销售单条数
                                it.temporary_settle_amount = entity?.settle_amount // 预估合计
                                it.temporary_owner_commission = entity?.owner_commission // 货主佣金
                                it.temporary_agent_rebate_amount = entity?.agent_rebate_amount // 代理返利
                                it.isChecked = true
                                it.set_all("0")
                                it.sell_ids = entity?.sell_ids // 销售单id
                                it.sell_return_ids = entity?.sell_return_ids // 退货单id
                                it.client_ids = entity?.client_ids // 收款单id
                                it.convert_ids = entity?.convert_ids // 转货单id
                                it.check_order_list = entity?.check_order_list
                            }
                            agentCustomSettledAdapter.notifyItemChanged(initPosition)
                            isSelectAll = isCheckedAll()
                            findViewById<ImageView>(R.id.iv_select).setImageResource(if (isSelectAll) R.mipmap.button_select_02 else R.mipmap.button_select_01)
                            count()
                        }
                    }
                    // Passes the settle screen's allSettled flag on to this screen's caller and
                    // closes, so finishing a settlement also leaves custom settlement.
                    87 -> {
                        val intent = Intent()
                        intent.putExtra("allSettled", data?.getBooleanExtra("allSettled", false))
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Guarded for the same reason as in onCreate, since onRestart also runs after returning from
     * screens that never unregistered this one.
     */
    private fun register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Pairs with the unRegister done before opening the charge screen.
     */
    override fun onRestart() {
        super.onRestart()
        register()
    }

    private fun unRegister() {
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegister()
    }

    companion object {
        /**
         * Launches with request code 87 and the three extras that initView and the check result
         * handler read back.
         */
        fun start(context: Activity, agentSellId: String?, detailEntity: AgentLogDetails?, isDuoMai:Boolean) {
            val intent = Intent(context, AgentCustomSettledActivity::class.java)
            intent.putExtra("AGENT_SELL_ID", agentSellId)
            intent.putExtra("DETAIL", detailEntity)
            intent.putExtra("isDuoMai",isDuoMai)
            context.startActivityForResult(intent, 87)
        }
    }

}
