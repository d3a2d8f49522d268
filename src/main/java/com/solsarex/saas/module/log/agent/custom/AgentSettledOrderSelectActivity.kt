/*
 * Lets the user pick settlement documents (sale, outsourced sale or conversion outbound) for one
 * agent product and returns their totals and id lists to the calling screen. onCreate registers
 * with EventBus and asks AgentSellController which document kinds the agent has. The reply event
 * labels the tabs, sets type and fetches the first page. Pages of 15 rows arrive through
 * AgentCustomSettledOrderListEvent and are appended to the adapter's list.
 * customSettledEntity.check_order_list is the selection record shared by all tabs and pages:
 * clicks, select-all and page loads read and change it, and confirm sums it and sends it back with
 * RESULT_OK.
 */
package com.solsarex.saas.module.log.agent.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentSettledOrderSelectAdapter
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.entity.AgentCustomSettledCheckOrderEvent
import com.solsarex.saas.entity.AgentCustomSettledEntity
import com.solsarex.saas.entity.AgentCustomSettledOrderFilterEntity
import com.solsarex.saas.entity.AgentCustomSettledOrderListEntity
import com.solsarex.saas.entity.AgentCustomSettledOrderListEvent
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_agent_settled_order_select.*

import java.io.Serializable

/**
 * Receives its data through the two onEventMainThread handlers, which greenrobot EventBus finds by
 * that method name while the activity is registered.
 */
class AgentSettledOrderSelectActivity : BaseActivity() {

    /**
     * Built on first use from agentSettledOrderSelectList. refresh and the list event change that
     * list and then call notifyDataSetChanged on this adapter.
     */
    private val agentSettledOrderSelectAdapter: AgentSettledOrderSelectAdapter by lazy {
        AgentSettledOrderSelectAdapter(agentSettledOrderSelectList)
    }

    companion object {
        /**
         * customSettledEntity carries the earlier selection in check_order_list. The Serializable
         * cast picks the putExtra overload. The caller receives the result under request code 86,
         * with the new entity in the "settleEntity" extra.
         */
        fun start(context: Activity, agentSellId: String?, productId: String?, productName: String?, boardId: String?, isFixed: String?, customSettledEntity: AgentCustomSettledEntity) {
            val intent = Intent(context, AgentSettledOrderSelectActivity::class.java)
            intent.putExtra("AGENT_SELL_ID", agentSellId)
            intent.putExtra("productId", productId)
            intent.putExtra("productName", productName)
            intent.putExtra("boardId", boardId)
            intent.putExtra("isFixed", isFixed)
            intent.putExtra("customSettledEntity", customSettledEntity as Serializable)
            context.startActivityForResult(intent, 86)
        }
    }

    private var agentSellId: String? = null
    private var productId: String? = null
    private var boardId: String? = null
    /**
     * Stays 0 until the check event arrives; 1 is sale, 2 outsourced sale, 3 conversion outbound.
     * getSettleOrderList sends no request while it is 0.
     */
    private var type = 0
    /**
     * Replaced by the filter screen's result in onActivityResult, followed by a refresh.
     */
    private var search = AgentCustomSettledOrderFilterEntity()
    /**
     * Updated on every edit but only sent with the next fetch, such as a search key, a tab switch,
     * pull-to-refresh or load-more.
     */
    private var keyWord: String? = null
    private var isSelectAll = false
    /**
     * Offset of the next page, equal to the number of rows loaded since the last refresh. For
     * example, pages of 15 and 7 rows leave it at 22.
     */
    private var start = 0
    private var agentSettledOrderSelectList = ArrayList<AgentCustomSettledOrderListEntity>()
    private val agentSellController: AgentSellController by lazy {
        AgentSellController(this@AgentSettledOrderSelectActivity)
    }

    /**
     * Its check_order_list is changed in place and returned on confirm. When the extra is missing
     * it is null, so nothing is recorded and confirm always stops at the empty-selection toast.
     */
    private var customSettledEntity: AgentCustomSettledEntity? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_agent_settled_order_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Guards against registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        // Must come after initView, because the reply event writes tab views and type and then
        // starts the first fetch.
        checkAgentHaveClientOrConvert()
    }

    private fun initView() {
        title = "选择结算单据"

        agentSellId = intent.getStringExtra("AGENT_SELL_ID")
        productId = intent.getStringExtra("productId")
        boardId = intent.getStringExtra("boardId")
        customSettledEntity = intent.getSerializableExtra("customSettledEntity") as AgentCustomSettledEntity?

        tv_product_name.text = intent.getStringExtra("productName")

        // The check event has set tab one's label. Clicking the tab that is already active returns
        // early, so no duplicate fetch happens. A label that matches none of the three cases
        // leaves type as it was but still restyles and refreshes.
        rl_type_one.setOnClickListener {
            when (tv_type_one.text) {
                "销售" -> {
                    if (type == 1) return@setOnClickListener
                    type = 1
                }
                "委外销售" -> {
                    if (type == 2) return@setOnClickListener
                    type = 2
                }
                "转换出库" -> {
                    if (type == 3) return@setOnClickListener
                    type = 3
                }
            }
            // The selected tab gets the red colours and a visible indicator, and the other two get
            // the grey colours with hidden indicators. The other two listeners repeat this
            // pattern.
            rl_type_one.setRvBackgroundColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.transparent), ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F40C0C))
            tv_type_one.setTextColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F40C0C))
            iv_type_one.visibility = View.VISIBLE

            rl_type_two.setRvBackgroundColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F3F4F6), ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F3F4F6))
            tv_type_two.setTextColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_line_title))
            iv_type_two.visibility = View.GONE

            rl_type_three.setRvBackgroundColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F3F4F6), ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F3F4F6))
            tv_type_three.setTextColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_line_title))
            iv_type_three.visibility = View.GONE

            refresh()
        }
        // Tab two shows "转换出库" when conversion is offered with only one of sale and outsourced
        // sale; otherwise it keeps its layout text.
        rl_type_two.setOnClickListener {
            // Maps the tab's current label to its type. It is the same early-return guard as tab
            // one.
            if (tv_type_two.text == "委外销售") {
                if (type == 2) return@setOnClickListener
                type = 2
            } else if (tv_type_two.text == "转换出库") {
                if (type == 3) return@setOnClickListener
                type = 3
            }
            rl_type_one.setRvBackgroundColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F3F4F6), ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F3F4F6))
            tv_type_one.setTextColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_line_title))
            iv_type_one.visibility = View.GONE

            rl_type_two.setRvBackgroundColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.transparent), ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F40C0C))
            tv_type_two.setTextColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F40C0C))
            iv_type_two.visibility = View.VISIBLE

            rl_type_three.setRvBackgroundColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F3F4F6), ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F3F4F6))
            tv_type_three.setTextColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_line_title))
            iv_type_three.visibility = View.GONE

            refresh()
        }

        // Tab three is shown only when all three kinds are offered, so it always means conversion
        // outbound.
        rl_type_three.setOnClickListener {
            if (type == 3) return@setOnClickListener
            type = 3
            rl_type_one.setRvBackgroundColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F3F4F6), ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F3F4F6))
            tv_type_one.setTextColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_line_title))
            iv_type_one.visibility = View.GONE

            rl_type_two.setRvBackgroundColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F3F4F6), ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F3F4F6))
            tv_type_two.setTextColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_line_title))
            iv_type_two.visibility = View.GONE

            rl_type_three.setRvBackgroundColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.transparent), ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F40C0C))
            tv_type_three.setTextColor(ContextCompat.getColor(this@AgentSettledOrderSelectActivity, R.color.color_F40C0C))
            iv_type_three.visibility = View.VISIBLE

            refresh()
        }

        et_search.hint = "搜索单号"
        tv_filter.visibility = View.VISIBLE
        tv_filter.setOnClickListener {
            // Opens the filter screen with the current filter and type. onActivityResult only
            // accepts a new filter under request code 77.
            AgentSettledOrderFilterActivity.start(this@AgentSettledOrderSelectActivity, search, type)
        }
        // The IME search action refetches from offset 0 with the current keyWord. Returning false
        // for other actions leaves them to the default handling.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refresh()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                keyWord = s.toString()
            }
        })
        // Toggles every row currently loaded in the adapter. Rows on later pages or on other tabs
        // are not touched.
        rl_select_all.setOnClickListener {
            isSelectAll = !isSelectAll
            iv_select.setImageResource(if (isSelectAll) R.mipmap.button_select_02 else R.mipmap.button_select_01)
            setCheckedAll(isSelectAll)
            count()
        }

        swipe_refresh_layout.setOnRefreshListener {
            refresh()
        }
        // RecyclerView
        recycler_view.layoutManager = LinearLayoutManager(this@AgentSettledOrderSelectActivity)
        recycler_view.adapter = agentSettledOrderSelectAdapter
        // Fetches the next page for the current type, starting at offset start.
        agentSettledOrderSelectAdapter.loadMoreModule?.setOnLoadMoreListener {
            getSettleOrderList()
        }
        // Entries are matched by id rather than by object, because check_order_list may hold
        // objects from an earlier visit or page. Unchecking removes every entry with this id, and
        // checking appends the row.
        agentSettledOrderSelectAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as AgentCustomSettledOrderListEntity
            item.isChecked = !item.isChecked

            val customSettledEntity = this@AgentSettledOrderSelectActivity.customSettledEntity
            customSettledEntity?.check_order_list?.let {
                val iterator = it.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.id == item.id) {
                        if (!item.isChecked) {
                            iterator.remove()
                        }
                    }
                }
                if (item.isChecked) {
                    it.add(item)
                }
            }

            // A single uncheck clears the header icon, and checking the last unchecked row sets
            // it.
            isSelectAll = isCheckedAll()
            iv_select.setImageResource(if (isSelectAll) R.mipmap.button_select_02 else R.mipmap.button_select_01)
            count()
            adapter.notifyItemChanged(position)
        }

        tv_confirm.setOnClickListener {
            // checkList covers all tabs, so documents chosen on any tab count here.
            if (checkList.isEmpty()) {
                ToastUtils.showShort("请选择结算单据")
                return@setOnClickListener
            }

            val intent = Intent()
            val agentCustomSettledEntity = AgentCustomSettledEntity()
            var packageValueTotal = 0.0
            checkList.forEach {
                packageValueTotal += NumberUtils.toDouble(it.packageValue)
            }

            var weightTotal = 0.0
            checkList.forEach {
                weightTotal += NumberUtils.toDouble(it.weight)
            }

            var settleAmountTotal = 0.0
            checkList.forEach {
                settleAmountTotal += NumberUtils.toDouble(it.settle_amount)
            }

            var ownerCommissionTotal = 0.0
            checkList.forEach {
                ownerCommissionTotal += NumberUtils.toDouble(it.owner_commission)
            }

            var agentRebateTotal = 0.0
            checkList.forEach {
                agentRebateTotal += NumberUtils.toDouble(it.agent_rebate_amount)
            }
            val isFixedOrWithout = this@AgentSettledOrderSelectActivity.intent.getStringExtra("isFixed")
            // The count label depends on the product's mode. Fixed and fixed multi-unit products
            // use pieces (件), bulk products use weight with the current weight unit, and any other
            // value shows both. For example, pieces 5 and weight 14.5 give pieces followed by
            // weight.
            if (TransformUtil.isFixedMultiUnit(isFixedOrWithout) || TransformUtil.isFixed(isFixedOrWithout)) {
                agentCustomSettledEntity.settle_number = "${NumberUtils.toStringDecimal(packageValueTotal)}件"
            } else if (TransformUtil.isBulk(isFixedOrWithout)) {
                agentCustomSettledEntity.settle_number = "${NumberUtils.toStringDecimal(weightTotal)}${UnitUtils2.getWeightUnit()}"
            } else {
                agentCustomSettledEntity.settle_number = "${NumberUtils.toStringDecimal(packageValueTotal)}件${NumberUtils.toStringDecimal(weightTotal)}${UnitUtils2.getWeightUnit()}"
            }

            agentCustomSettledEntity.settle_amount = NumberUtils.toStringDecimal(settleAmountTotal)
            agentCustomSettledEntity.owner_commission = NumberUtils.toStringDecimal(ownerCommissionTotal)
            agentCustomSettledEntity.agent_rebate_amount = NumberUtils.toStringDecimal(agentRebateTotal)

            val saleIds = StringBuilder()
            val saleReturnIds = StringBuilder()
            val clientIds = StringBuilder()
            val convertIds = StringBuilder()
            // Sorts ids by order_type: "1" sale, "2" outsourced (client), "3" conversion, "4" sale
            // return. Each id is followed by a comma.
            checkList.forEachIndexed { _, orderEntity ->
                if (orderEntity.order_type == "1") {
                    saleIds.append(orderEntity.id)
                    saleIds.append(",")
                } else if (orderEntity.order_type == "2") {
                    clientIds.append(orderEntity.id)
                    clientIds.append(",")
                } else if (orderEntity.order_type == "3") {
                    convertIds.append(orderEntity.id)
                    convertIds.append(",")
                } else if (orderEntity.order_type == "4") {
                    saleReturnIds.append(orderEntity.id)
                    saleReturnIds.append(",")
                }
            }
            // Drops the trailing comma, so ids 5 and 9 become "5,9". A field stays unset when no
            // selected document has that order_type.
            if (saleIds.isNotEmpty()) agentCustomSettledEntity.sell_ids = saleIds.substring(0, saleIds.length - 1)
            if (saleReturnIds.isNotEmpty()) agentCustomSettledEntity.sell_return_ids = saleReturnIds.substring(0, saleReturnIds.length - 1)
            if (clientIds.isNotEmpty()) agentCustomSettledEntity.client_ids = clientIds.substring(0, clientIds.length - 1)
            if (convertIds.isNotEmpty()) agentCustomSettledEntity.convert_ids = convertIds.substring(0, convertIds.length - 1)

            // Hands back the same selection list, so the caller can reopen this screen with the
            // choices pre-checked.
            agentCustomSettledEntity.check_order_list = customSettledEntity?.check_order_list
            intent.putExtra("settleEntity", agentCustomSettledEntity as Serializable)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun checkAgentHaveClientOrConvert() {
        // The reply is handled by the AgentCustomSettledCheckOrderEvent handler under the
        // agent_sell_agent_check_agent type.
        agentSellController.checkAgentHaveClientOrConvert(agentSellId, productId, boardId)
    }

    private fun refresh() {
        // Resetting the offset and clearing the rows first makes the next list event treat its
        // data as page one.
        start = 0
        agentSettledOrderSelectList.clear()
        agentSettledOrderSelectAdapter.notifyDataSetChanged()
        getSettleOrderList()
    }

    private fun getSettleOrderList() {
        // The page size is 15, which matches the size < 15 end-of-list check in the list event
        // handler. The last argument is the order type code for that kind. Each kind sends only
        // its own filter fields from search.
        when (type) {
            1 -> {
                // 销售
                agentSellController.getSettleSaleOrderList(start, 15, agentSellId, productId, boardId, search.customer_id, search.shop_id, search.product_level_name, keyWord, "1")
            }
            2 -> {
                // 委外销售
                agentSellController.getSettleClientOrderList(start, 15, agentSellId, productId, boardId, search.client_id, search.client_batch, keyWord, "2")
            }
            3 -> {
                // 转换出库
                agentSellController.getSettleConvertOrderList(start, 15, agentSellId, productId, boardId, search.convert_batchs, keyWord, "3")
            }
        }
    }

    /**
     * Flags equal to "1" decide which kinds are shown. The first offered kind fills tab one and
     * becomes type. Tab two shows outsourced sale or conversion, and tab three appears only when
     * all three kinds are offered. For example, show_sell "1", show_client "0" and show_convert
     * "1" give tab one 销售, tab two 转换出库 and type 1. When no flag is "1", type stays 0 and the
     * fetch below sends nothing.
     */
    fun onEventMainThread(event: AgentCustomSettledCheckOrderEvent) {
        when (event.type) {
            R.string.agent_sell_agent_check_agent -> {
                val data = event.data
                if (data != null) {
                    ll_type.visibility = if (data.show_sell == "1" || data.show_client == "1" || data.show_convert == "1") View.VISIBLE else View.GONE
                    rl_type_one.visibility = if (data.show_sell == "1" || data.show_client == "1" || data.show_convert == "1") View.VISIBLE else View.GONE
                    if (data.show_sell == "1") {
                        tv_type_one.text = "销售"
                        if (data.show_client == "1") {
                            rl_type_two.visibility = View.VISIBLE
                            if (data.show_convert == "1") {
                                rl_type_three.visibility = View.VISIBLE
                            } else {
                                // INVISIBLE rather than GONE keeps the slot's space, so the
                                // visible tabs keep their positions.
                                rl_type_three.visibility = View.INVISIBLE
                            }
                        } else if (data.show_convert == "1") {
                            rl_type_two.visibility = View.VISIBLE
                            tv_type_two.text = "转换出库"
                        } else {
                            rl_type_two.visibility = View.INVISIBLE
                        }
                        type = 1
                    } else if (data.show_client == "1") {
                        tv_type_one.text = "委外销售"
                        if (data.show_convert == "1") {
                            rl_type_two.visibility = View.VISIBLE
                            tv_type_two.text = "转换出库"
                        } else {
                            rl_type_two.visibility = View.INVISIBLE
                        }
                        type = 2
                    } else if (data.show_convert == "1") {
                        tv_type_one.text = "转换出库"
                        type = 3
                    }
                    getSettleOrderList()
                }
            }
            else -> {
            }
        }
    }

    fun onEventMainThread(event: AgentCustomSettledOrderListEvent) {
        when (event.type) {
            // One handler serves the results for all three document kinds.
            R.string.agent_sell_agent_choose_sale_order, R.string.agent_sell_agent_choose_client_order, R.string.agent_sell_agent_choose_convert_order -> {
                if (swipe_refresh_layout.isRefreshing) {
                    swipe_refresh_layout.isRefreshing = false
                }
                // The list is cleared again here, so a page that arrives after a refresh replaces
                // the rows instead of adding to them.
                if (start == 0) {
                    agentSettledOrderSelectList.clear()
                }
                val data = event.data
                if (data != null) {
                    // Marks incoming rows whose id is already in check_order_list, so the
                    // selection survives paging, tab switches and reopening the screen.
                    data.list?.forEach {
                        customSettledEntity?.check_order_list?.forEach {itm->
                            if (itm.id == it.id) it.isChecked = true
                        }
                    }
                    val list = data.list
                    if (list != null) {
                        agentSettledOrderSelectList.addAll(list)
                        // A full page of 15 leaves load-more open. A shorter page, for example 7
                        // rows taking start from 15 to 22, ends it.
                        start += list.size
                        if (list.size < 15) {
                            agentSettledOrderSelectAdapter.loadMoreModule?.loadMoreEnd()
                        } else {
                            agentSettledOrderSelectAdapter.loadMoreModule?.loadMoreComplete()
                        }
                    }
                }
                // Runs even when data is null, so the refresh spinner stops and the header and
                // count stay in step.
                agentSettledOrderSelectAdapter.notifyDataSetChanged()
                isSelectAll = isCheckedAll()
                iv_select.setImageResource(if (isSelectAll) R.mipmap.button_select_02 else R.mipmap.button_select_01)
                count()
            }
            else -> {
            }
        }
    }

    /**
     * For each loaded row, removes every entry with its id and then re-adds the row if it is now
     * checked. Selecting all therefore replaces entries that were already selected, and
     * deselecting all removes only this tab's loaded rows.
     */
    private fun setCheckedAll(isChecked: Boolean) {
        agentSettledOrderSelectAdapter.data.forEach {
            it.isChecked = isChecked
            customSettledEntity?.check_order_list?.let {itm->
                
                val iterator = itm.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.id == it.id) {
                            iterator.remove()
                    }
                }
               
            }
            if (it.isChecked) {
                customSettledEntity?.check_order_list?.add(it)
            }
        }
        agentSettledOrderSelectAdapter.notifyDataSetChanged()
    }

    private fun isCheckedAll(): Boolean {
        // Returns false for an empty list, so the header icon is not shown as selected when no
        // rows are loaded.
        if (agentSettledOrderSelectAdapter.data == null || agentSettledOrderSelectAdapter.data.isEmpty()) {
            return false
        }
        agentSettledOrderSelectAdapter.data.forEach {
            if (!it.isChecked) {
                return false
            }
        }
        return true
    }

    private fun count() {
        // Hides the list area when no rows are loaded. The count shows the size of the whole
        // selection, including other tabs.
        if (agentSettledOrderSelectAdapter.data == null || agentSettledOrderSelectAdapter.data.isEmpty()) {
            view_line.visibility = View.GONE
            swipe_refresh_layout.visibility = View.GONE
        } else {
            view_line.visibility = View.VISIBLE
            swipe_refresh_layout.visibility = View.VISIBLE
        }
        tv_select_num.text = Html.fromHtml("共选择 <font color='#F40C0C'>${checkList.size}</font> 张单据")
    }

    private val checkList: List<AgentCustomSettledOrderListEntity>
        get() {
            customSettledEntity?.check_order_list?.distinct()
            if (customSettledEntity?.check_order_list != null) {
                return customSettledEntity?.check_order_list!!
            }
            return ArrayList()
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results keep the current filter and rows.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == 77) {
            // A filter result replaces the whole search object and reloads from offset 0.
            search = data?.getSerializableExtra("intent_search") as AgentCustomSettledOrderFilterEntity
            refresh()
        }
    }

    override fun showProgress(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so no events reach the screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }
}
