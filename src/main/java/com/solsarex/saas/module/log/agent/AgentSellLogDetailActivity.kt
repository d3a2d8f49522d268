/*
 * Shows one agent-sale record either as a settled statement, when the intent carries a non-empty
 * SETTLE_ID, or as an unsettled reconciliation over a date range, when it does not. That one
 * choice decides the title, the dates sent to the server, and which amount slots, notes and
 * buttons appear. onCreate reads the intent and wires every handler in initView, then
 * getAgentSettledDetail loads an AgentLogDetails and renders the header, amount slots, product
 * list and two fee lists. Fee deletions, AdjustAmountEvent and results from child screens all
 * reload through getAgentSettledDetail. Sharing and printing reuse the stored agentLogDetails, and
 * printer connection callbacks are only registered between onStart and onStop.
 */
package com.solsarex.saas.module.log.agent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.Util.TimeUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.toNumber
import com.solsarex.saas.adapter.AgentLogDetailAdapter
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentChargeFeeEntity
import com.solsarex.saas.entity.AgentLogDetailProduct
import com.solsarex.saas.entity.AgentLogDetails
import com.solsarex.saas.entity.OtherAmount
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.event.AdjustAmountEvent
import com.solsarex.saas.event.ShareInfoVo
import com.solsarex.saas.event.StockLogSearch
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.module.agent_new.AgentExtraChargeActivity
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.log.account.AccountLogAddActivity
import com.solsarex.saas.module.log.agent.custom.AgentCustomSettledActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.module.stock_new.StockDetailNewActivity
import com.solsarex.saas.service.AccountLogService
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.util.HtmlUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.OnItemChildImageClickListener
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_settlement_details.*

import java.io.Serializable
import java.util.ArrayList

/**
 * 结算单详情/对账单详情
 */
class AgentSellLogDetailActivity: Base2Activity(), PrinterObserver {

    /**
     * Start of the reconciliation range. It is sent to the server only while settle_id is null or
     * empty; settled-statement loads send null in its place.
     */
    var startDate: String? = null
    /**
     * Key of the agent-sale record. It is read once from the intent, sent with loads, shares and
     * print checks, and forwarded to the product, settle, record and fee screens.
     */
    private var agent_sell_id: String? = null
    /**
     * A non-empty value selects the settled-statement view; null or empty selects the
     * reconciliation view. It is read from the intent in initView and is not reassigned in this
     * class.
     */
    var settle_id: String? = null

    /**
     * Set to today's date in initView, so a reconciliation range ends today unless changed. It is
     * ignored by loads whenever settle_id is set.
     */
    var endDate: String? = null

    /**
     * Last full response from getAgentSettledDetail; share-only responses (type "1") do not
     * replace it. It stays null until the first load succeeds, so handlers that read it with ?.
     * pass null or skip their work before then.
     */
    private var agentLogDetails: AgentLogDetails? = null

    /**
     * The bottom share sheet, kept so that doShareAction can dismiss it after a share is sent.
     */
    private var shareDialog: DialogPlus? = null

    /**
     * Owner id from the intent, used only when opening the account-log add screen for a plain
     * agent record.
     */
    private var ownerId: String? = null

    /**
     * Adapter for the product rows of the statement, created on first access in initView.
     */
    private val agentLogDetailAdapter by lazy {
        AgentLogDetailAdapter()
    }
    /**
     * Adapter for the advanced-fee rows, created lazily from the factory passed to lazy. Its data
     * is replaced on each full load.
     */
    private val agentSellLogDetailOtherAmountAdapter by lazy(AgentSellLogDetailOtherAmountAdapterFactory)
    /**
     * Adapter for the owner extra-amount rows, created lazily the same way and refilled on each
     * full load.
     */
    private val agentSellLogDetailOwnerAmountAdapter by lazy(AgentSellLogDetailOwnerAmountAdapterFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering first means an AdjustAmountEvent posted while this screen is alive triggers
        // a reload. The isRegistered check prevents a double registration, and onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setContentView(R.layout.activity_settlement_details)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        // initView must run before the first load, because it fills agent_sell_id, settle_id,
        // startDate and endDate, which the request sends.
        initView()
        getAgentSettledDetail()
    }

    /**
     * Any amount adjustment event reloads the whole screen; none of the event's fields are read.
     * The onEventMainThread name makes EventBus deliver the event on the main thread.
     */
    fun onEventMainThread(event: AdjustAmountEvent) {
        getAgentSettledDetail()
    }

    private fun initView() {
        ownerId = intent.getStringExtra("OWNER_ID")
        agent_sell_id = intent.getStringExtra("AGENT_SELL_ID")
        settle_id = intent.getStringExtra("SETTLE_ID")
        // TDATE is read into startDate only when no settle_id is given.
        if (settle_id.isNullOrEmpty()) {
            startDate = intent.getStringExtra("TDATE")
        }
        // Resizes the status-bar placeholder to the real height in pixels. If the reported height
        // is 0, it falls back to 28 px.
        val status = StatusBarUtils.getStatusBarHeight(this)
        view_status.layoutParams = (view_status.layoutParams as RelativeLayout.LayoutParams).apply {
            height = if (status == 0) 28 else status
        }
        // The title reads settlement detail when settle_id is present and reconciliation detail
        // otherwise.
        tv_title.text = if (settle_id.isNullOrEmpty()) "对账单详情" else "结算单详情"
        iv_back.setOnClickListener {
            finish()
        }
        iv_share.setOnClickListener {
            shareSettledDetail()
        }
        iv_print.setOnClickListener {
            print()
        }
        // Content stays hidden until a successful load makes it visible, so unfilled labels are
        // never shown.
        nsv_content.visibility = View.GONE
        // The total-owed line appears only on settled statements.
        tv_owed_amount.visibility = if (settle_id.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Builds the settlement formula shown in the info dialog from the current state. For
        // example, an agent-and-self record that is settled with rebates enabled gives: settlement
        // amount = product settlement amount − actual profit − advanced fees − commission −
        // adjustment + rebate. A plain agent record that is unsettled with rebates off gives:
        // product settlement amount − advanced fees − commission.
        iv_doubt.setOnClickListener {
            val sb = StringBuilder()
            sb.append("结算金额=商品结算金额")
            if (agentLogDetails?.is_agent_and_self() == "1") { // 代售和自营
                sb.append("-实际利润")
            }
            sb.append("-代卖垫付费用-代卖佣金")
            if (!settle_id.isNullOrEmpty()) { // 已结算
                sb.append("-调整费用")
            }
            if (SystemSetting.isAgentRebate()) {
                sb.append("+返佣费")
            }
            val dialog = CommonConfirmDialog.newInstance("金额计算公式", sb.toString(), false)
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            })
        }
        // A start date is shown only if one was read. On settled statements startDate stays null,
        // and the field keeps whatever its layout shows.
        if (!startDate.isNullOrEmpty()) {
            tv_start_time.text = startDate
        }
        endDate = TimeUtil.getDate()
        tv_end_time.text = endDate
        tv_start_time.setOnClickListener(StartDateClickListener(this))
        tv_end_time.setOnClickListener(EndDateClickListener(this))

        // Nested scrolling is turned off so that the outer nsv_content drives scrolling for this
        // list, as it does for the two fee lists below.
        rv_products.adapter = agentLogDetailAdapter
        rv_products.layoutManager = LinearLayoutManager(this)
        rv_products.isNestedScrollingEnabled = false
        // Tapping a product row opens its detail screen. The statement's owner name and container
        // number are written onto the product object before it is put into the intent. IS_SETTLED
        // is true only when is_settled() returns "1".
        agentLogDetailAdapter.setOnItemClickListener { _, _, position ->
            val product = agentLogDetailAdapter.getItem(position) as AgentLogDetailProduct?
            val intent = Intent(this, AgentSellProductDetailsActivity::class.java)
            intent.putExtra("AGENT_SELL_ID", agent_sell_id)
            intent.putExtra("SETTLE_ID", settle_id)
            intent.putExtra("IS_SETTLED", agentLogDetails?.is_settled() == "1")
            product?.owner_name = agentLogDetails?.owner_name
            product?.batch_number = agentLogDetails?.container_no
            intent.putExtra("PRODUCT", product)
            startActivity(intent)
        }
        // Child clicks pass a type string. Type "2" opens the same product detail as a row tap.
        // Every other type opens the stock log filtered by this product, its agent-sell id and
        // batch, and the statement's container, over the past 90 days up to today. is_fixed falls
        // back to "0" when it is null.
        agentLogDetailAdapter.setOnClickListener { position, type ->
            val product = agentLogDetailAdapter.getItem(position) as AgentLogDetailProduct
            val logSearch = StockLogSearch()
            logSearch.productId = product.product_id
            logSearch.productName = product.define_name
            logSearch.is_sell = "1"
            logSearch.sell_agent_id = product.agent_sell_id
            logSearch.batch_number = product.batch_number
            logSearch.container_no = agentLogDetails?.container_no
            logSearch.is_fixed = product.is_fixed ?: "0"
            logSearch.beginDate = TimeUtils.getPastDate(90)
            logSearch.endDate = TimeUtil.getDate()
            // Each branch only overrides the movement-type filter. A type not listed here, and
            // type "2", leave type_id and type_name as StockLogSearch sets them by default. Type
            // "3" clears both, removing the type filter.
            when (type) {
                "1" -> {
                    // For inbound rows, the filter depends on is_assemble. The assembled case also
                    // clears warehouseId, as type "10" does below.
                    if (product.is_assemble == "1") { // 拆卸入库
                        logSearch.type_id = "35"
                        logSearch.type_name = "拆卸入库"
                        logSearch.warehouseId = null
                    } else {
                        logSearch.type_id = "21"
                        logSearch.type_name = "代卖入库"
                    }
                }
                "2" -> {
                    // Type "2" only prepares the product here; its intent is built after the when
                    // block.
                    product.owner_name = agentLogDetails?.owner_name
                    product.batch_number = agentLogDetails?.container_no
                }
                "3" -> {
                    logSearch.type_id = null
                    logSearch.type_name = null
                }
                "4" -> { // 库存报损
                    logSearch.type_id = "9,26"
                    logSearch.type_name = "库存报损"
                }
                "5" -> { // 销售赠送
                    logSearch.type_id = "12,24"
                    logSearch.type_name = "销售赠送"
                }
                "6" -> { // 代卖补货
                    logSearch.type_id = "38"
                    logSearch.type_name = "代卖补货"
                }
                "7" -> { // 货主拉走
                    logSearch.type_id = "39"
                    logSearch.type_name = "货主拉走"
                }
                "8" -> { // 试吃
                    logSearch.type_id = "40"
                    logSearch.type_name = "试吃"
                }
                "9" -> { // 补损
                    logSearch.type_id = "41"
                    logSearch.type_name = "补损"
                }
                "10" -> { // 拆卸出库
                    logSearch.type_id = "34"
                    logSearch.type_name = "拆卸出库"
                    logSearch.warehouseId = null
                }
            }
            // This split is what separates the two destinations: product detail for type "2", and
            // the stock log screen with the logSearch built above for every other type.
            if (type == "2") {
                val intent = Intent(this, AgentSellProductDetailsActivity::class.java)
                intent.putExtra("AGENT_SELL_ID", agent_sell_id)
                intent.putExtra("SETTLE_ID", settle_id)
                intent.putExtra("IS_SETTLED", agentLogDetails?.is_settled() == "1")
                product.owner_name = agentLogDetails?.owner_name
                product.batch_number = agentLogDetails?.container_no
                intent.putExtra("PRODUCT", product)
                startActivity(intent)
            } else {
                StockDetailNewActivity.start(this, logSearch, false)
            }
        }

        // The add-fee button routes by record kind. For agent-and-self records, each current
        // advanced fee is copied field by field into an AgentChargeFeeEntity, with tdate
        // reformatted through convertTime2, and the list opens in the extra-charge screen in mode
        // 1. Plain agent records instead open the account-log add screen with "4", the container
        // number, agent_sell_id, owner name and ownerId.
        tv_other_add.setOnClickListener {
            if (agentLogDetails?.is_agent_and_self() == "1") { // 代售和自营
                val otherChargeFees = ArrayList<AgentChargeFeeEntity>()
                agentLogDetails?.other_amount_ret?.data?.forEach { amount ->
                    otherChargeFees.add(AgentChargeFeeEntity().also {
                        it.id = amount.id
                        it.financial_log_id = amount.financial_log_id
                        it.payment_type = amount.payment_type
                        it.payment_type_name = amount.payment_type_name
                        it.shop_id = amount.shop_id
                        it.shop_name = amount.shop_name
                        it.account_id = amount.account_id
                        it.account_name = amount.account_name
                        it.amount = amount.amount
                        it.remark = amount.remark
                        it.tdate = com.solsarex.saas.util.TimeUtil.convertTime2(amount.tdate)
                        it.is_pay = amount.is_pay
                        it.voucher_image = amount.voucher_image
                    })
                }
                // Mode 1 marks this as the advanced-fee list; the owner-amount button uses 0. The
                // share flag is true only when is_share_agent_amount is "1".
                AgentExtraChargeActivity.start(
                    this,
                    1,
                    otherChargeFees,
                    agentLogDetails?.is_share_agent_amount == "1",
                    true,
                    true,
                    agent_sell_id,
                )
            } else { // 代售
                AccountLogAddActivity.start(
                    this,
                    "4",
                    agentLogDetails?.container_no,
                    agent_sell_id,
                    agentLogDetails?.owner_name,
                    ownerId,
                )
            }
        }
        rv_other_amount.adapter = agentSellLogDetailOtherAmountAdapter
        rv_other_amount.layoutManager = LinearLayoutManager(this)
        rv_other_amount.isNestedScrollingEnabled = false
        // Only the close and flag icons in a fee row report child clicks.
        agentSellLogDetailOtherAmountAdapter.addChildClickViewIds(R.id.iv_close, R.id.iv_flag)
        agentSellLogDetailOtherAmountAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OtherAmount
            when (view.id) {
                R.id.iv_close -> {
                    // The ids sent for deletion depend on record kind. For example, take a row
                    // with id "A" and financial_log_id "F". On an agent-and-self record this
                    // becomes type 1 with id "F" and otherId "A". Otherwise it becomes type 0 with
                    // id "A" and no second key.
                    val isSelf = agentLogDetails?.is_agent_and_self() == "1"
                    val type = if (isSelf) 1 else 0
                    val id = if (isSelf) item.financial_log_id else item.id
                    val otherId = if (isSelf) item.id else null
                    showDeleteOtherAmountDialog(type, id, otherId)
                }
                R.id.iv_flag -> {
                    // The flag opens the sale linked to this fee, but only when the row has a sell
                    // order number. A saved version type of 5 selects the basic sales detail
                    // screen. Request code 16 lets onActivityResult reload on RESULT_FIRST_USER.
                    val order = (agentSellLogDetailOtherAmountAdapter.data[position]).sell_order_no
                    if (!order.isNullOrEmpty()) {
                        val intent = Intent()
                        if (5 == SpUtils.getInt("sp_version_type", 1)) {
                            intent.setClass(this, SalesDetailBasicActivity::class.java)
                        } else {
                            intent.setClass(this, SalesDetailActivity::class.java)
                        }
                        intent.putExtra("ID", item.sell_id)
                        startActivityForResult(intent, 16)
                    }
                }
            }
        }
        // Only image preview is handled for voucher images; the add and delete callbacks have
        // empty bodies.
        agentSellLogDetailOtherAmountAdapter.onItemChildImageClickListener = (object : OnItemChildImageClickListener {
            override fun onLookImage(parentPosition: Int, position: Int) {
                val item = agentSellLogDetailOtherAmountAdapter.getItem(parentPosition) as OtherAmount?
                val images = ArrayList<LocalMedia>()
                item?.voucher_image?.forEach {
                    if (!it.url.isNullOrEmpty()) {
                        images.add(LocalMedia().also { image ->
                            image.path = it.url
                        })
                    }
                }
                if (position < images.size) {
                    PictureSelector.create(this@AgentSellLogDetailActivity)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, images)
                }
            }

            override fun onAddImage(parentPosition: Int) {
            }

            override fun onDeleteImage(parentPosition: Int, position: Int) {
            }

        })

        // Owner amounts are copied with fewer fields than advanced fees, and tdate is passed
        // through unchanged. The extra-charge screen opens in mode 0, with a share flag that is
        // true only when is_share_owner_amount is "1".
        tv_owner_extra_amount_add.setOnClickListener {
            val otherChargeFees = ArrayList<AgentChargeFeeEntity>()
            agentLogDetails?.owner_amount_ret?.forEach { amount ->
                otherChargeFees.add(AgentChargeFeeEntity().also {
                    it.id = amount.id
                    it.payment_type = amount.payment_type
                    it.payment_type_name = amount.payment_type_name
                    it.amount = amount.amount
                    it.remark = amount.remark
                    it.tdate = amount.tdate
                })
            }
            AgentExtraChargeActivity.start(
                this,
                0,
                otherChargeFees,
                agentLogDetails?.is_share_owner_amount == "1",
                true,
                true,
                agent_sell_id,
            )
        }
        rv_owner_extra_amount.adapter = agentSellLogDetailOwnerAmountAdapter
        rv_owner_extra_amount.layoutManager = LinearLayoutManager(this)
        rv_owner_extra_amount.isNestedScrollingEnabled = false
        // Owner rows expose only the close icon, and their deletion always uses type 2 with the
        // row id.
        agentSellLogDetailOwnerAmountAdapter.addChildClickViewIds(R.id.iv_close)
        agentSellLogDetailOwnerAmountAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OtherAmount
            when (view.id) {
                R.id.iv_close -> {
                    showDeleteOtherAmountDialog(2, item.id, null)
                }
            }
        }

        // Tapping the owner-note label explains that shared settlement statements and the
        // owner-side statement display the owner note.
        tv_owner_note_label.setOnClickListener {
            val dialog = CommonConfirmDialog.newInstance("", "分享结算单和货主端结算单会显示出货主备注内容", false)
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            })
        }

        // Voiding the settlement goes through a confirm dialog. Its confirm handling lives in the
        // listener object, which receives this activity and the dialog.
        tv_delete.setOnClickListener {
            showRevokeDialog()
        }
        // Opens the list of past settlements for this agent-sell record.
        tv_record.setOnClickListener {
            val intent = Intent(this, SettledRecordListActivity::class.java)
            intent.putExtra("AGENT_SELL_ID", agent_sell_id)
            startActivity(intent)
        }
        // Passes the current details to the custom settlement screen; these are null if no load
        // has succeeded yet.
        tv_custom_settled.setOnClickListener {
            AgentCustomSettledActivity.start(this, agent_sell_id, agentLogDetails, false)
        }
        // The details are attached only when AgentLogDetails is Serializable; otherwise the extra
        // is null. Request code 87 lets onActivityResult either close this screen or reload it.
        tv_go_settled.setOnClickListener {
            val intent = Intent(this, SettleActivity::class.java)
            intent.putExtra("AGENT_SELL_ID", agent_sell_id)
            intent.putExtra(AgentLogDetails::class.java.simpleName, agentLogDetails as? Serializable)
            startActivityForResult(intent, 87)
        }
    }

    /**
     * 获取结算单详情/对账明细
     */
    internal fun getAgentSettledDetail(type: String? = null) {
        // One request serves two purposes. With type null it loads and renders the whole screen;
        // with type "1" it only opens the share sheet from summary, title, url and img_url,
        // leaving agentLogDetails untouched. Settled statements send null dates; reconciliations
        // send startDate and endDate. bindUntilDestroy ties the subscription to this activity's
        // lifetime.
        AgentService.getAgentSettledDetail(
            agent_sell_id,
            settle_id,
            type,
            if (!settle_id.isNullOrEmpty()) null else startDate,
            if (!settle_id.isNullOrEmpty()) null else endDate,
            "1")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<AgentLogDetails>(){
                override fun onSucceed(t: AgentLogDetails?) {
                    // A null body changes nothing, so the screen keeps its previous state.
                    t?.let {
                        // Content is revealed on both branches, so a share-only response also
                        // makes it visible.
                        nsv_content.visibility = View.VISIBLE
                        when (type) {
                            "1" -> {
                                showShareDialog(it.summary, it.title, it.url, it.img_url)
                            }
                            else -> {
                                // The record is stored before rendering, so handlers invoked
                                // afterwards read the fresh data.
                                agentLogDetails = it
                                // Fee rows are editable only in the reconciliation view; settled
                                // statements show them read-only.
                                agentSellLogDetailOtherAmountAdapter.isEdit = settle_id.isNullOrEmpty()
                                agentSellLogDetailOtherAmountAdapter.setNewData(it.other_amount_ret?.data)
                                cv_owner_extra_amount.visibility = if (it.is_agent_and_self() == "1") View.VISIBLE else View.GONE
                                agentSellLogDetailOwnerAmountAdapter.isEdit = settle_id.isNullOrEmpty()
                                // Before the list reaches the adapter, each owner amount gets
                                // before_amount set to the amount it was loaded with.
                                it.owner_amount_ret?.forEach { amount ->
                                    amount.before_amount = amount.amount
                                }
                                agentSellLogDetailOwnerAmountAdapter.setNewData(it.owner_amount_ret?.toMutableList())
                                // Reconciliation layout: the settle number, void button and
                                // settled time are hidden, while the date range and the amount
                                // pending settlement are shown.
                                if (settle_id.isNullOrEmpty()) {
                                    ll_settle_order_num.visibility = View.GONE
                                    tv_delete.visibility = View.GONE
                                    ll_settled_time.visibility = View.GONE
                                    // Amount slots fill in order: one, agent_other, two, three,
                                    // four. INVISIBLE keeps a slot's space; GONE removes it. For
                                    // example, an agent-and-self record with rebates on gets
                                    // actual profit, commission, advanced fees, rebate, and a
                                    // blank fourth slot.
                                    if (it.is_agent_and_self() == "1") {
                                        tv_seat_amount_one.text = HtmlUtils.buildColorSpanned("实际利润", it.sell_product_ret?.total_profit_amount.toNumber(), "30px")
                                        tv_agent_other_amount.text = HtmlUtils.buildColorSpanned("代卖佣金", it.total_owner_commission.toNumber(), "30px")
                                        tv_seat_amount_two.visibility = View.VISIBLE
                                        tv_seat_amount_two.text = HtmlUtils.buildColorSpanned("代卖垫付费用", it.other_amount_ret?.total.toNumber(), "30px")
                                        if (SystemSetting.isAgentRebate()) {
                                            tv_seat_amount_three.visibility = View.VISIBLE
                                            tv_seat_amount_three.text = HtmlUtils.buildColorSpanned("返佣费", it.agent_rebate_amount.toNumber(), "30px")
                                        } else {
                                            tv_seat_amount_three.visibility = View.INVISIBLE
                                        }
                                        tv_seat_amount_four.visibility = View.INVISIBLE
                                    } else {
                                        tv_seat_amount_one.text = HtmlUtils.buildColorSpanned("代卖佣金", it.total_owner_commission.toNumber(), "30px")
                                        tv_agent_other_amount.text = HtmlUtils.buildColorSpanned("代卖垫付费用", it.other_amount_ret?.total.toNumber(), "30px")
                                        if (SystemSetting.isAgentRebate()) {
                                            tv_seat_amount_two.visibility = View.VISIBLE
                                            tv_seat_amount_three.visibility = View.INVISIBLE
                                            tv_seat_amount_four.visibility = View.INVISIBLE
                                            tv_seat_amount_two.text = HtmlUtils.buildColorSpanned("返佣费", it.agent_rebate_amount.toNumber(), "30px")
                                        } else {
                                            tv_seat_amount_two.visibility = View.GONE
                                            tv_seat_amount_three.visibility = View.GONE
                                            tv_seat_amount_four.visibility = View.GONE
                                        }
                                    }
                                    ll_time.visibility = View.VISIBLE
                                    tv_amount_desc.text = "待结算金额"
                                    // In this view the headline figure is un_settled_amount,
                                    // labelled as the amount pending settlement.
                                    tv_amount.text = it.un_settled_amount.toNumber()
                                    ll_note.visibility = View.GONE
                                    ll_owner_note.visibility = View.GONE
                                    iv_verify_status.visibility = View.GONE
                                    tv_other_add.isEnabled = true
                                    tv_other_add.visibility = View.VISIBLE
                                    tv_other_add.text = "添加费用"
                                    tv_other_add.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_add_small, 0, 0, 0)
                                    // Adapter data is read after setNewData above, so each list's
                                    // visibility follows the fees just loaded.
                                    val data = agentSellLogDetailOtherAmountAdapter.data
                                    rl_other_amount.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE

                                    tv_owner_extra_amount_add.isEnabled = true
                                    tv_owner_extra_amount_add.visibility = View.VISIBLE
                                    tv_owner_extra_amount_add.text = "添加费用"
                                    tv_owner_extra_amount_add.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_add_small, 0, 0, 0)
                                    val dataAmount = agentSellLogDetailOwnerAmountAdapter.data
                                    rl_owner_extra_amount.visibility = if (dataAmount.isEmpty()) View.GONE else View.VISIBLE
                                } else {
                                    ll_settle_order_num.visibility = View.VISIBLE
                                    tv_delete.visibility = View.VISIBLE
                                    ll_settled_time.visibility = View.VISIBLE
                                    if (it.is_agent_and_self() == "1") {
                                        tv_seat_amount_one.text = HtmlUtils.buildColorSpanned("实际利润", it.sell_product_ret?.total_profit_amount.toNumber(), "30px")
                                        tv_agent_other_amount.text = HtmlUtils.buildColorSpanned("代卖佣金", it.total_owner_commission.toNumber(), "30px")
                                        tv_seat_amount_two.visibility = View.VISIBLE
                                        tv_seat_amount_two.text = HtmlUtils.buildColorSpanned("代卖垫付费用", it.other_amount_ret?.total.toNumber(), "30px")
                                        if (SystemSetting.isAgentRebate()) {
                                            tv_seat_amount_three.visibility = View.VISIBLE
                                            tv_seat_amount_three.text = HtmlUtils.buildColorSpanned("返佣费", it.agent_rebate_amount.toNumber(), "30px")
                                            tv_seat_amount_four.visibility = View.VISIBLE
                                            tv_seat_amount_four.text = HtmlUtils.buildColorSpanned("调整金额", it.received_reduce.toNumber(), "30px")
                                        } else {
                                            tv_seat_amount_three.visibility = View.VISIBLE
                                            tv_seat_amount_three.text = HtmlUtils.buildColorSpanned("调整金额", it.received_reduce.toNumber(), "30px")
                                            tv_seat_amount_four.visibility = View.INVISIBLE
                                        }
                                    } else {
                                        tv_seat_amount_one.text = HtmlUtils.buildColorSpanned("代卖佣金", it.total_owner_commission.toNumber(), "30px")
                                        tv_agent_other_amount.text = HtmlUtils.buildColorSpanned("代卖垫付费用", it.other_amount_ret?.total.toNumber(), "30px")
                                        if (SystemSetting.isAgentRebate()) {
                                            tv_seat_amount_two.visibility = View.VISIBLE
                                            tv_seat_amount_two.text = HtmlUtils.buildColorSpanned("返佣费", it.agent_rebate_amount.toNumber(), "30px")
                                            tv_seat_amount_three.visibility = View.VISIBLE
                                            tv_seat_amount_three.text = HtmlUtils.buildColorSpanned("调整金额", it.received_reduce.toNumber(), "30px")
                                        } else {
                                            tv_seat_amount_two.visibility = View.VISIBLE
                                            tv_seat_amount_two.text = HtmlUtils.buildColorSpanned("调整金额", it.received_reduce.toNumber(), "30px")
                                            tv_seat_amount_three.visibility = View.INVISIBLE
                                        }
                                        tv_seat_amount_four.visibility = View.INVISIBLE
                                    }
                                    ll_time.visibility = View.GONE
                                    tv_amount_desc.text = "结算金额"
                                    // In this view the headline figure is total_settle_amount,
                                    // labelled as the settlement amount.
                                    tv_amount.text = it.total_settle_amount.toNumber()
                                    ll_note.visibility = View.VISIBLE
                                    // The owner note row is hidden for agent-and-self records and
                                    // shown for plain agent records.
                                    ll_owner_note.visibility = if (it.is_agent_and_self() == "1") View.GONE else View.VISIBLE
                                    tv_note.text = it.note.toTransform()
                                    tv_owner_note.text = it.owner_note.toTransform()
                                    // A verify_status of "1" shows ic_verify_status_two, and "2"
                                    // shows ic_verify_status_one. Any other value hides the badge.
                                    if (it.verify_status == "1" || it.verify_status == "2") {
                                        iv_verify_status.visibility = View.VISIBLE
                                        iv_verify_status.setImageResource(if (it.verify_status == "1") R.mipmap.ic_verify_status_two else R.mipmap.ic_verify_status_one)
                                    } else {
                                        iv_verify_status.visibility = View.GONE
                                    }
                                    val data = agentSellLogDetailOtherAmountAdapter.data
                                    // A settled statement offers no fee adding. With no fees, the
                                    // add button stays as a disabled blank placeholder and the
                                    // list is hidden. With fees, the button is hidden and the list
                                    // is shown.
                                    if (data.isNullOrEmpty()) {
                                        tv_other_add.isEnabled = false
                                        tv_other_add.visibility = View.VISIBLE
                                        tv_other_add.text = null
                                        tv_other_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                        rl_other_amount.visibility = View.GONE
                                    } else {
                                        tv_other_add.visibility = View.GONE
                                        rl_other_amount.visibility = View.VISIBLE
                                    }
                                    val dataAmount = agentSellLogDetailOwnerAmountAdapter.data
                                    if (dataAmount.isNullOrEmpty()) {
                                        tv_owner_extra_amount_add.isEnabled = false
                                        tv_owner_extra_amount_add.visibility = View.VISIBLE
                                        tv_owner_extra_amount_add.text = null
                                        tv_owner_extra_amount_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                        rl_owner_extra_amount.visibility = View.GONE
                                    } else {
                                        tv_owner_extra_amount_add.visibility = View.GONE
                                        rl_owner_extra_amount.visibility = View.VISIBLE
                                    }
                                }
                                // From here on, the fields are filled the same way in both views.
                                tv_owed_amount.text = "(总欠款 ${NumberUtils.toStringDecimal(it.total_owed_amount)})"
                                tv_settle_amount.text = HtmlUtils.buildColorSpanned("商品结算金额", it.product_settle_amount.toNumber(), "30px")
                                tv_order_num.text = it.settle_order_no.toTransform()
                                tv_owner.text = it.owner_name.toTransform()
                                tv_batch.text = it.container_no.toTransform()
                                tv_container.text = it.real_container_no.toTransform()
                                // Missing arrival or settle dates display as "-".
                                if (it.agent_date.isNullOrEmpty()) {
                                    tv_arrive_time.text = "-"
                                } else {
                                    tv_arrive_time.text = it.agent_date
                                }
                                if (it.settle_date.isNullOrEmpty()) {
                                    tv_settled_time.text = "-"
                                } else {
                                    tv_settled_time.text = it.settle_date
                                }
                                tv_agent_num.text = it.agent_order_no.toTransform()
                                // When owner_commission_compute_type is "1", tv_flag is shown, the
                                // separator line is hidden, and the product adapter's isWholeArk
                                // is set to true.
                                tv_flag.visibility = if (it.owner_commission_compute_type == "1") View.VISIBLE else View.GONE
                                view_line_flag.visibility = if (it.owner_commission_compute_type == "1") View.GONE else View.VISIBLE
                                agentLogDetailAdapter.isWholeArk = it.owner_commission_compute_type == "1"
                                agentLogDetailAdapter.isAgentAndSelf = it.is_agent_and_self() == "1"
                                agentLogDetailAdapter.setNewData(it.sell_product_ret?.sell_list)
                                // Example with is_settled "2" on a plain agent record: the record,
                                // custom-settle and go-settle buttons are all visible. With
                                // is_settled "1", all three are hidden. The record button is
                                // INVISIBLE, keeping its space, only when is_settled is neither
                                // "1" nor "2" and the record is not agent-and-self.
                                tv_record.visibility = if (it.is_settled() == "2") View.VISIBLE else (if (it.is_settled() == "1" || it.is_agent_and_self() == "1") View.GONE else View.INVISIBLE)
                                tv_custom_settled.visibility = if (it.is_settled() == "1" || it.is_agent_and_self() == "1") View.GONE else View.VISIBLE
                                tv_go_settled.visibility = if (it.is_settled() == "1") View.GONE else View.VISIBLE
                            }
                        }
                    }
                }
            })
    }

    private fun showRevokeDialog() {
        // Asks for confirmation before voiding the settlement statement.
        val dialog = CommonConfirmDialog.newInstance("", "是否确定作废结算单?", true)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(AgentSellLogDetailActivityShowRevokeDialogListener(this, dialog))
    }

    /**
     * 分享代售结算单
     */
    private fun shareSettledDetail() {
        // Reconciliations send their date range and settled statements send null dates. The share
        // itself uses mode 1 with agent_sell_id when settle_id is empty, or mode 2 with settle_id
        // otherwise; startDate and endDate are passed to it in both cases.
        AgentService.shareSettledDetail(
            agent_sell_id,
            settle_id,
            if (!settle_id.isNullOrEmpty()) null else startDate,
            if (!settle_id.isNullOrEmpty()) null else endDate
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ShareOwedOrder>() {
                override fun onSucceed(t: ShareOwedOrder?) {
                    ShareUtil.shareAgentSellLogOwnerProgram(
                        this@AgentSellLogDetailActivity,
                        t?.title,
                        t?.image_base64,
                        if (settle_id.isNullOrEmpty()) 1 else 2,
                        if (settle_id.isNullOrEmpty()) agent_sell_id else settle_id,
                        startDate,
                        endDate
                    )
                }
                // Returns this activity as the Context the observer requests for its progress
                // display.
                override fun showProgressDialog(): Context {
                    return this@AgentSellLogDetailActivity
                }
            })
    }

    /**
     * 分享结算单
     */
    private fun showShareDialog(summary: String?, title: String?, url: String?, imgUrl: String?) {
        // Builds a bottom sheet whose click listener forwards every click to doShareAction, along
        // with the share fields from the load.
        shareDialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(R.layout.widget_dialog_share_type))
            .setGravity(Gravity.BOTTOM)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(dialog: DialogPlus?, view: View) {
                    doShareAction(view, summary, title, url, imgUrl)
                }
            })
            .create()
        shareDialog?.show()
    }

    /**
     * Four target view ids each set a platform name, send the share and dismiss the sheet. Clicks
     * on any other view in the sheet do nothing and leave it open.
     */
    private fun doShareAction(view: View, summary: String?, title: String?, url: String?, imgUrl: String?) {
        val vo = ShareInfoVo()
        vo.content = summary
        vo.title = title
        vo.url = url
        vo.imgUrl = imgUrl
        when (view.id) {
            R.id.qq_friends_type -> {
                vo.platformName = QQ.NAME
                ShareUtil.share(vo)
                shareDialog?.dismiss()
            }
            R.id.qq_zone_type -> {
                vo.platformName = QZone.NAME
                ShareUtil.share(vo)
                shareDialog?.dismiss()
            }
            R.id.wechat_friends_type -> {
                vo.platformName = WechatMoments.NAME
                ShareUtil.share(vo)
                shareDialog?.dismiss()
            }
            R.id.wechat_type -> {
                vo.platformName = Wechat.NAME
                ShareUtil.share(vo)
                shareDialog?.dismiss()
            }
        }
    }

    /**
     * On confirm, the delete request is sent first and the dialog is dismissed after.
     */
    private fun showDeleteOtherAmountDialog(type: Int, id: String?, otherId: String?) {
        val dialog = CommonConfirmDialog.newInstance("", "确定删除该费用？", true)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                requestDelete(type, id, otherId)
                dialog.dismiss()
            }
        })
    }

    /**
     * Type 0 deletes through the account-log service by id, and type 1 deletes an advanced fee by
     * both keys. Any other value, such as 2 from owner rows, deletes an owner amount. On success
     * the screen reloads, so totals and lists reflect the deletion.
     */
    private fun requestDelete(type: Int, id: String?, otherId: String?) {
        val service = when (type) {
            0 -> {
                AccountLogService.handDelMore(id)
            }
            1 -> {
                AgentService.delAgentOtherAmount(id, otherId)
            }
            else -> {
                AgentService.delAgentOwnerAmount(id)
            }
        }
        service.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>(){
                override fun onSucceed(t: Any?) {
                    getAgentSettledDetail()
                }

                override fun showProgressDialog(): Context {
                    return this@AgentSellLogDetailActivity
                }

            })
    }

    /**
     * Request 16 with RESULT_FIRST_USER, and request 93 with RESULT_OK, both reload the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_FIRST_USER && requestCode == 16) {
            getAgentSettledDetail()
        } else if (resultCode == Activity.RESULT_OK && requestCode == 93) {
            getAgentSettledDetail()
        } else if (requestCode == 76) {
            if (data?.getBooleanExtra("intent_printer_connecting", false) == true) {
                print()
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 87) {
            if (data?.getBooleanExtra("allSettled", false) == true) {
                finish()
            } else {
                getAgentSettledDetail()
            }
        }
    }

    /**
     * Does nothing before the first successful load. The saved printer type "E" sends a print
     * check request. For any other type, the Bluetooth check runs first; only if it passes does
     * type "B" print the current details, while any other type shows an unsupported-type toast.
     */
    private fun print() {
        agentLogDetails?.let {
            val type = SpUtils.getString("sp_printer_type")
            if ("E" == type) {
                // The settled flag comes from the server's settle_id, not the intent. For example,
                // "0" gives false and the check uses the date range; "123" gives true and the
                // check uses agent_sell_id with settle_id.
                xpPrint(it.settle_id != "0")
            } else {
                if (PrintManyUtils.checkBluetoothEnable(this)) {
                    if ("B" == type) {
                        PrintManyUtils.printRDAgentLogDetail(this, it)
                    } else {
                        ToastUtil.show("暂不支持的打印类型")
                    }
                }
            }
        }
    }

    /**
     * 核查打印条数 - 结算单/对账明细
     */
    private var cloudPrintFlag = false
    /**
     * cloudPrintFlag blocks a second check request while one is still in flight. onFinish clears
     * the flag so that the next print can proceed.
     */
    private fun xpPrint(isSettled: Boolean) {
        if (cloudPrintFlag) {
            return
        }
        cloudPrintFlag = true
        // Settled statements are identified by agent_sell_id and settle_id. Reconciliations are
        // identified by agent_sell_id and the startDate to endDate range.
        val service = if (isSettled) PrintService.agentCheckXpPrint(agent_sell_id, settle_id) else PrintService.agentCheckXpPrint(agent_sell_id, startDate, endDate)
        service
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onFinish() {
                    cloudPrintFlag = false
                }

                override fun onSucceed(t: Any?) {
                }
            })
    }

    /**
     * Callbacks are ignored unless a printer type has been saved. The work runs on the UI thread
     * because it shows toasts and may start printing. State 1 reports a successful connection and
     * prints at once; any other state reports failure.
     */
    override fun printerObserverCallback(printerInterface: PrinterInterface<*>?, state: Int) {
        if (!TextUtils.isEmpty(SpUtils.getString("sp_printer_type"))) {
            runOnUiThread {
                if (state == 1) {
                    ToastUtils.showShort("连接成功！")
                    print()
                } else {
                    ToastUtils.showShort("连接失败")
                }
            }
        }
    }

    override fun printerReadMsgCallback(printerInterface: PrinterInterface<*>?, content: ByteArray?) {
    }

    /**
     * Printer callbacks reach this screen only while it is started: the observer is removed here
     * and added again in onStart.
     */
    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }

    override fun onStart() {
        super.onStart()
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onRestart() {
        super.onRestart()
        PrinterObserverManager.getInstance().add(this)
    }

    /**
     * Removes the printer observer once more and, after super, unregisters from EventBus, undoing
     * the registration made in onCreate.
     */
    override fun onDestroy() {
        PrinterObserverManager.getInstance().remove(this)
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {

        /**
         * Opens this screen with request code 26. tDate is used as the start date only when
         * settledId is null or empty.
         */
        fun start(context: Activity, agentSellId: String?, settledId: String?, tDate: String?, ownerId: String?) {
            val intent = Intent(context, AgentSellLogDetailActivity::class.java)
            intent.putExtra("AGENT_SELL_ID", agentSellId)
            intent.putExtra("SETTLE_ID", settledId)
            intent.putExtra("TDATE", tDate)
            intent.putExtra("OWNER_ID", ownerId)
            context.startActivityForResult(intent, 26)
        }
    }
}
