/*
 * Shows one consignment sale's details, either as a running detail over a date range or, when a
 * settlement id is passed in, as a finished settlement, and offers the actions that fit each
 * state. getData asks AgentSellController for details tagged with this instance's tag. The reply
 * arrives through EventBus at onEventMainThread(AgentLogDetailsEntityEvent), which stores it in
 * agentLogDetails and rebuilds both lists and all visibility. Printing, sharing, paying and
 * settling all read agentLogDetails, so they do little until the first reply has arrived. Other
 * bus events (revoke result, fee deletion, payment result, a refresh string) either close the
 * screen or call getData again.
 */
package com.solsarex.saas.module.log.agent

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.afollestad.materialdialogs.MaterialDialog
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.DatePickerUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.Util.TimeUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentLogDetailAdapter
import com.solsarex.saas.controller.AccountController
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.entity.AgentLogDetailProduct
import com.solsarex.saas.entity.AgentLogDetails
import com.solsarex.saas.entity.AgentLogDetailsEntityEvent
import com.solsarex.saas.entity.OtherAmount
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.event.ShareInfoVo
import com.solsarex.saas.event.StockLogSearch
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.event.pay.PayResult
import com.solsarex.saas.module.log.agent.custom.AgentCustomSettledActivity
import com.solsarex.saas.module.stock_new.StockDetailNewActivity
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.toNumber
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.print.PrintManyUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_agent_sell_log_detail_duomai.*
import java.io.Serializable

/**
 * Implements PrinterObserver so the printer library can report connection changes. Registration
 * with the shared PrinterObserverManager follows the lifecycle: added in onCreate and onRestart,
 * removed in onStop and onDestroy, so callbacks arrive only between start and stop.
 */
class AgentSellLogDetailDuomaiActivity : BaseActivity(), PrinterObserver {
    /**
     * Product rows; created with no data and filled by setNewData when a details reply arrives.
     */
    private val agentLogDetailAdapter by lazy { AgentLogDetailAdapter(null) }
    /**
     * Rows of advance-paid fees; whether a row can be deleted is set through isEdit each time
     * details arrive.
     */
    private val agentSellLogDetailOtherAmountAdapter by lazy { AgentSellLogDetailOtherAmountAdapter(mType = 1) }
    private val agentSellController by lazy { AgentSellController(this) }
    private val accountController by lazy { AccountController(this) }

    /**
     * Derived once per instance from the creation time in milliseconds. Both getData and the share
     * button send it, which is how replies get routed back to this instance.
     */
    private val tag = System.currentTimeMillis().toString()
    /**
     * Stays true until the first matching details reply. onCreate loads only while it is true and
     * onResume reloads only once it is false, so the first resume after creation does not fire a
     * second request.
     */
    private var isFirstEnter = true

    /**
     * Read from the launching intent; agent_sell_id is sent with every details, print, settle and
     * pay request.
     */
    private var agent_sell_id: String? = null
    private var settle_id: String? = null      // 不为空，代表结算单详情，否则为代售明细
    /**
     * Last details reply that had no share url. Until that reply arrives it is null, so print()
     * does nothing and the other screens receive nulls.
     */
    private var agentLogDetails: AgentLogDetails? = null
    /**
     * Date range sent with detail-mode requests and with the non-settlement cloud print. startDate
     * comes from the intent extra TDATE and endDate starts as today.
     */
    var startDate: String? = null
    var endDate: String? = null

    /**
     * Kept so that the chosen share target can dismiss the sheet.
     */
    private var shareDialog: DialogPlus? = null
    /**
     * Blocks a second cloud print while one request is pending; xpPrint sets it and the observer's
     * onFinish clears it.
     */
    private var cloudPrintFlag = false
    private var tvOtherAmountTotal: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Guarded so register is not called twice for the same instance; the handlers are the
        // onEventMainThread overloads below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        PrinterObserverManager.getInstance().add(this)

        agent_sell_id = intent.getStringExtra("AGENT_SELL_ID")
        settle_id = intent.getStringExtra("SETTLE_ID")
        // Detail mode titles the screen with the NAME extra; settlement mode uses a fixed title.
        title = if (settle_id.isNullOrEmpty()) intent.getStringExtra("NAME") else "结算单详情"
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_printer_black), null, null, null)
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_share), null, null, null)
        // The toolbar actions, the content and the settle buttons start hidden. The details
        // handler reveals them once data exists.
        toolbar_save.visibility = View.GONE
        toolbar_more.visibility = View.GONE
        nsv_content.visibility = View.GONE
        tv_custom_settled.visibility = View.GONE
        tv_go_settled.visibility = View.GONE

        rv_products.adapter = agentLogDetailAdapter
        rv_products.layoutManager = LinearLayoutManager(this)
        rv_products.isNestedScrollingEnabled = false

        // Tapping a row opens its product details. owner_name and container_no are copied onto the
        // row object itself before it goes into the intent, so the adapter's item is changed as
        // well.
        agentLogDetailAdapter.setOnItemClickListener { _, _, i ->
            val data = agentLogDetailAdapter.getItem(i)
            // 代售商品详情
            val intent = Intent(mContext, AgentSellProductDetailsActivity::class.java)
            intent.putExtra("AGENT_SELL_ID", agent_sell_id)
            intent.putExtra("SETTLE_ID", settle_id)
            intent.putExtra("IS_SETTLED", agentLogDetails?.is_settled == "1")
            data?.owner_name = agentLogDetails?.owner_name
            data?.batch_number = agentLogDetails?.container_no
            intent.putExtra("PRODUCT", data)
            startActivity(intent)
        }
        // Clicks inside a row come with a type code. "2" opens product details as a row tap does,
        // and every other code opens the stock log screen filtered by the StockLogSearch built
        // below. The search is built for every code, including "2".
        agentLogDetailAdapter.setOnClickListener { position, type ->
            val product = agentLogDetailAdapter.getItem(position) as AgentLogDetailProduct
            val search = StockLogSearch().apply {
                productId = product.product_id
                productName = product.define_name
                is_sell = "1"
                sell_agent_id = product.agent_sell_id
                batch_number = product.batch_number
                container_no = agentLogDetails?.container_no
                // A missing is_fixed is sent as "0".
                is_fixed = product.is_fixed ?: "0"
                // Fixed 90-day window ending today, independent of the date range chosen on this
                // screen.
                beginDate = TimeUtils.getPastDate(90) // 90天
                endDate = TimeUtil.getDate()
                // Each code sets the type filter. "3" clears it so that all types are listed, and
                // an unknown code leaves the StockLogSearch defaults.
                when (type) {
                    "1" -> {
                        type_id = "21"
                        type_name = "代卖入库"
                    }
                    "2" -> {
                        product.owner_name = agentLogDetails?.owner_name
                        product.batch_number = agentLogDetails?.container_no
                    }
                    "3" -> {
                        type_id = null
                        type_name = null
                    }
                    "4" -> {
                        type_id = "9,26"
                        type_name = "库存报损"
                    }
                    "5" -> {
                        type_id = "12,24"
                        type_name = "销售赠送"
                    }
                    "6" -> {
                        type_id = "38"
                        type_name = "代卖补货"
                    }
                    "7" -> {
                        type_id = "39"
                        type_name = "货主拉走"
                    }
                }
            }
            if (type == "2") {
                // 代售商品详情
                val intent = Intent(mContext, AgentSellProductDetailsActivity::class.java)
                intent.putExtra("AGENT_SELL_ID", agent_sell_id)
                intent.putExtra("SETTLE_ID", settle_id)
                intent.putExtra("IS_SETTLED", agentLogDetails?.is_settled == "1")
                product.owner_name = agentLogDetails?.owner_name
                product.batch_number = agentLogDetails?.container_no
                intent.putExtra("PRODUCT", product)
                startActivity(intent)
            } else {
                StockDetailNewActivity.start(this, search, false)
            }
        }

        rv_other_amount.adapter = agentSellLogDetailOtherAmountAdapter
        rv_other_amount.layoutManager = LinearLayoutManager(this)
        rv_other_amount.isNestedScrollingEnabled = false
        // Only the delete view reports child clicks. Deletion goes through a confirm dialog, and
        // the CommonResultEvent handler reloads afterwards.
        agentSellLogDetailOtherAmountAdapter.addChildClickViewIds(R.id.tv_del)
        agentSellLogDetailOtherAmountAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_del -> {
                    val amount = adapter.getItem(position) as OtherAmount
                    showDeleteOtherAmountDialog(amount.id)
                }
            }
        }

        // The range applies only to detail mode; settlement mode hides ll_time once details
        // arrive.
        startDate = intent.getStringExtra("TDATE")
        endDate = TimeUtil.getDate()
        tv_start_time.text = startDate
        tv_end_time.text = endDate
        // Each pick writes the date to both the label and the field, then reloads at once. The
        // current label text is passed to initTime as the picker's starting value.
        tv_start_time.setOnClickListener {
            // 日期
            DatePickerUtils.initTime(activityFragmentManager, { _, year, month, day ->
                val date = DatePickerUtils.dateForm(year, month, day)
                tv_start_time.text = date
                startDate = date
                getData()
            }, tv_start_time.text?.toString())
        }
        tv_end_time.setOnClickListener {
            // 日期
            DatePickerUtils.initTime(activityFragmentManager, { _, year, month, day ->
                val date = DatePickerUtils.dateForm(year, month, day)
                tv_end_time.text = date
                endDate = date
                getData()
            }, tv_end_time.text?.toString())
        }
        // The revoke result comes back as a BaseEntity of type revoke_agent_detail, handled below.
        tv_revoke.setOnClickListener {
            MaterialDialog.Builder(this)
                    .title("温馨提示")
                    .content("确定撤销结算单?")
                    .negativeText("取消")
                    .positiveText("确定")
                    .onPositive { _, _ ->
                        agentSellController.revokeAgentDetails(settle_id)
                    }
                    .build().show()
        }

        //分享
        toolbar_more.setOnClickListener {
            // Sharing requests the details again, with an extra "1" argument and the same tag. The
            // handler tells the two kinds of reply apart by url: a reply that carries a url opens
            // the share sheet instead of redrawing.
            agentSellController.getAgentDetails(agent_sell_id, settle_id, startDate, endDate, "1", tag)
        }

        // 打印
        toolbar_save.setOnClickListener {
            print()
        }

        // 支付记录
        tv_pay_record.setOnClickListener {
            // The record screen is keyed by the settlement order number from the loaded details.
            val intent = Intent(this, RecordActivity::class.java)
            intent.putExtra("settle_order_no", agentLogDetails?.settle_order_no)
            startActivity(intent)
        }

        // 拆分结算
        tv_custom_settled.setOnClickListener {
            // Split settlement receives the sale id and the loaded details.
            AgentCustomSettledActivity.start(this@AgentSellLogDetailDuomaiActivity, agent_sell_id, agentLogDetails, true)
        }

        // 一键结算
        tv_go_settled.setOnClickListener {
            val intent = Intent(this, SettleDuomaiActivity::class.java)
            intent.putExtra("AGENT_SELL_ID", agent_sell_id)
            // as? Serializable yields null when the details are not Serializable or not loaded
            // yet, so SettleDuomaiActivity may receive null.
            intent.putExtra(AgentLogDetails::class.java.simpleName, agentLogDetails as? Serializable)
            startActivity(intent)
        }

        // 去支付
        tv_pay.setOnClickListener {
            // Passes the settlement total and the unpaid amount. A PayResult with status "0"
            // posted later triggers a reload.
            val intent = Intent(this, AgentPayActivity::class.java)
            intent.putExtra("settle_amount", agentLogDetails?.total_settle_amount)
            intent.putExtra("un_paid_amount", agentLogDetails?.un_paid_amount)
            intent.putExtra("agent_sell_id", agent_sell_id)
            startActivity(intent)
        }

        // First load; later loads come from onResume, date picks and bus events.
        if (isFirstEnter) {
            getData()
        }
    }

    /**
     * The only redraw request. The reply arrives later through EventBus, so agentLogDetails is not
     * updated when this returns. The null fifth argument is what separates it from the share
     * request.
     */
    private fun getData() {
        agentSellController.getAgentDetails(agent_sell_id, settle_id, startDate, endDate, null, tag)
    }

    /**
     * Revoke success tells the settlement list to refresh through a plain string event, then
     * closes this screen.
     */
    fun onEventMainThread(event: BaseEntity<Any>) {
        when (event.type) {
            R.string.revoke_agent_detail -> {
                EventBus.getDefault().post("AgentSellSettlementListActivity_Refresh")
                ToastUtil.show("已作废!")
                finish()
            }
        }
    }

    @SuppressLint("SetTextI18n", "ResourceAsColor")
    fun onEventMainThread(event: AgentLogDetailsEntityEvent) {
        // Only replies whose tag matches this instance's timestamp tag are accepted.
        if (event.tag == tag) {
            // Set before the url check, so even a share reply enables reloading on resume.
            isFirstEnter = false

            // A missing or empty url marks a plain details reply; agentLogDetails is replaced even
            // when event.data is null.
            if (event.data?.url.isNullOrEmpty()) {
                agentLogDetails = event.data
                nsv_content.visibility = View.VISIBLE
                toolbar_more.visibility = View.VISIBLE
                toolbar_save.visibility = View.VISIBLE

                // 已结算：结算单号，结算时间
                // 未结算：拆分结算、去结算
                if (settle_id.isNullOrEmpty()) {
                    // Mode follows settle_id from the intent, not the reply. Detail mode shows the
                    // date range and the unsettled amount, and hides the order number and settle
                    // time.
                    tv_order_num.visibility = View.GONE
                    tv_settled_time.visibility = View.GONE
                    tv_custom_settled.visibility = View.VISIBLE
                    tv_go_settled.visibility = View.VISIBLE
                    ll_time.visibility = View.VISIBLE
                    tv_amount_desc.text = "待结算金额:"
                    tv_amount.text = event.data?.un_settled_amount.toNumber()
                    iv_verify_status.visibility = View.GONE
                } else {
                    // Settlement mode shows the order number and settle time and uses the settled
                    // total as the headline amount.
                    tv_order_num.visibility = View.VISIBLE
                    tv_settled_time.visibility = View.VISIBLE
                    tv_custom_settled.visibility = View.GONE
                    tv_go_settled.visibility = View.GONE
                    ll_time.visibility = View.GONE
                    tv_amount_desc.text = "结算金额:"
                    tv_amount.text = event.data?.total_settle_amount.toNumber()
                    // verify_status "1" and "2" each pick a badge image; any other value hides the
                    // badge.
                    if (event.data?.verify_status == "1" || event.data?.verify_status == "2") {
                        iv_verify_status.visibility = View.VISIBLE
                        iv_verify_status.setImageResource(
                                if (event.data?.verify_status == "1") R.mipmap.ic_verify_status_two
                                else R.mipmap.ic_verify_status_one
                        )
                    } else {
                        iv_verify_status.visibility = View.GONE
                    }
                }

                tv_settle_amount.text = "商品结算金额\n${event.data?.product_settle_amount.toNumber()}"
                tv_owner_commission.text = "代卖佣金\n${event.data?.owner_commission.toNumber()}"
                tv_service_amount.text = "服务费\n${event.data?.service_amount.toNumber()}"
                tv_agent_other_amount.text = "代卖垫付费用\n${event.data?.other_amount_ret?.total.toNumber()}"

                // Each label is a string resource followed by the value in a dark font tag. Only
                // batch and container fall back to "-" when null.
                tv_order_num.text = Html.fromHtml(getString(R.string.settled_number) + "<font color='#2f2f2f'>${event.data?.settle_order_no}</font>")
                tv_owner.text = Html.fromHtml(getString(R.string.settled_owner) + "<font color='#2f2f2f'>${event.data?.owner_name}</font>")
                tv_batch.text = Html.fromHtml(getString(R.string.settled_batch) + "<font color='#2f2f2f'>${event.data?.container_no
                        ?: "-"}</font>")
                tv_container.text = Html.fromHtml(getString(R.string.settled_container) + "<font color='#2f2f2f'>${event.data?.real_container_no
                        ?: "-"}</font>")
                tv_arrive_time.text = Html.fromHtml(getString(R.string.settled_arrive_time) + "<font color='#2f2f2f'>${event.data?.agent_date}</font>")
                tv_settled_time.text = Html.fromHtml(getString(R.string.settled_time) + "<font color='#2f2f2f'>${event.data?.settle_date}</font>")
                tv_agent_num.text = Html.fromHtml(getString(R.string.settled_agent_num) + "<font color='#2f2f2f'>${event.data?.agent_order_no}</font>")
                // owner_commission_compute_type "1" shows the flag and switches the product
                // adapter into its isWholeArk mode.
                tv_flag.visibility = if (event.data?.owner_commission_compute_type == "1") View.VISIBLE else View.GONE

                agentLogDetailAdapter.setNewData(event.data?.sell_product_ret?.sell_list)
                agentLogDetailAdapter.isWholeArk = event.data?.owner_commission_compute_type == "1"

                // Fee rows can be deleted only in detail mode.
                agentSellLogDetailOtherAmountAdapter.isEdit = settle_id.isNullOrEmpty()
                agentSellLogDetailOtherAmountAdapter.setNewData(event.data?.other_amount_ret?.data)
                tvOtherAmountTotal?.text = event.data?.other_amount_ret?.total.toNumber()

                // Paid and unpaid amounts appear only for a settled record; the unpaid line is
                // hidden when pay_state is "1".
                if (event.data?.is_settled != "1") { // 待结算的时候
                    view_pay_amount.visibility = View.GONE
                    line.visibility = View.GONE

                } else {        // 已结算的时候
                    view_pay_amount.visibility = View.VISIBLE
                    line.visibility = View.VISIBLE
                    if (event.data?.pay_state == "1") {     // 全部支付
                        tv_un_pay_amount.visibility = View.GONE
                    } else {
                        tv_un_pay_amount.visibility = View.VISIBLE
                    }
                    tv_un_pay_amount.text = "待支付金额:" + NumberUtils.toString(event.data?.un_paid_amount)
                    tv_paid_amount.text = "已支付金额:" + NumberUtils.toString(event.data?.paid_amount)
                }

                // Bottom bar by state. Pending offers split and one-click settle. Settled but with
                // dm_confirm_settle not "1" offers revoke and shows the checking label. Confirmed
                // shows the pay record, plus pay while not fully paid, and hides the whole bar
                // once pay_state is "1".
                if (event.data?.is_settled != "1") {  // 待结算
                    ll_bottom_duomai.visibility = View.VISIBLE
                    tv_custom_settled.visibility = View.VISIBLE
                    tv_go_settled.visibility = View.VISIBLE
                    tv_revoke.visibility = View.GONE
                    tv_checking.visibility = View.GONE
                    tv_pay.visibility = View.GONE
                    tv_pay_record.visibility = View.GONE
                } else {  // 已结算的时候
                    if (agentLogDetails?.dm_confirm_settle != "1") {   // 待审核
                        ll_bottom_duomai.visibility = View.VISIBLE
                        tv_custom_settled.visibility = View.GONE
                        tv_go_settled.visibility = View.GONE
                        tv_revoke.visibility = View.VISIBLE
                        tv_checking.visibility = View.VISIBLE
                        tv_pay.visibility = View.GONE
                        tv_pay_record.visibility = View.GONE
                    } else {  // 已确认
                        tv_custom_settled.visibility = View.GONE
                        tv_go_settled.visibility = View.GONE
                        tv_revoke.visibility = View.GONE
                        tv_checking.visibility = View.GONE
                        tv_pay_record.visibility = View.VISIBLE
                        if (agentLogDetails?.pay_state == "1") {    // 已支付:全部支付
                            ll_bottom_duomai.visibility = View.GONE
                            tv_pay.visibility = View.GONE
                        } else {
                            ll_bottom_duomai.visibility = View.VISIBLE
                            tv_pay.visibility = View.VISIBLE
                        }
                    }
                }
                // These two lines run last and set both settle buttons from is_settled alone,
                // overriding the settle_id-based choice above. For example, settle_id set but
                // is_settled "0" leaves both buttons visible.
                tv_custom_settled.visibility = if (event.data?.is_settled != "1") View.VISIBLE else View.GONE    // 拆分结算：      待结算
                tv_go_settled.visibility = if (event.data?.is_settled == "1") View.GONE else View.VISIBLE        // 一键结算：      待结算
            } else {
                // A reply with a url leaves agentLogDetails and the layout untouched.
                showShareDialog(event)
            }
        }
    }

    /**
     * Each share reply builds a new dialog and stores it in shareDialog in place of the previous
     * one.
     */
    private fun showShareDialog(event: AgentLogDetailsEntityEvent) {
        shareDialog = DialogPlus.newDialog(mContext)
                .setContentHolder(ViewHolder(R.layout.widget_dialog_share_type))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener { _, view -> doShareAction(view, event) }
                .create()
        shareDialog?.show()
    }

    /**
     * Share content comes from the reply's summary, title, url and img_url. Each of the four
     * targets sets its platform name, shares and dismisses the sheet; taps on other views in the
     * dialog do nothing.
     */
    private fun doShareAction(it: View, event: AgentLogDetailsEntityEvent) {
        val vo = ShareInfoVo().apply {
            content = event.data?.summary
            title = event.data?.title
            url = event.data?.url
            imgUrl = event.data?.img_url
        }
        when (it.id) {
            R.id.wechat_type -> {
                vo.platformName = Wechat.NAME
                ShareUtil.share(vo)
                shareDialog?.dismiss()
            }
            R.id.wechat_friends_type -> {
                vo.platformName = WechatMoments.NAME
                ShareUtil.share(vo)
                shareDialog?.dismiss()
            }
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
        }
    }

    /**
     * The id goes to handDelMore as given; the reply comes back as the CommonResultEvent below.
     */
    private fun showDeleteOtherAmountDialog(id: String?) {
        MaterialDialog.Builder(this)
                .title("提示")
                .content("是否确定删除代卖垫付费用？")
                .positiveText("确定")
                .onPositive { _, _ ->
                    accountController.handDelMore(id)
                }
                .negativeText("取消")
                .show()
    }

    /**
     * After a fee deletion, reload so the fee list and the totals reflect it.
     */
    fun onEventMainThread(event: CommonResultEvent) {
        when (event.type) {
            R.string.account_agent_hand_del_more -> {
                getData()
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_agent_sell_log_detail_duomai
    }

    /**
     * A result for request code 76 whose intent_printer_connecting extra is true retries printing;
     * any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 76) {
            val isOpen = data?.getBooleanExtra("intent_printer_connecting", false) ?: false
            if (isOpen) {
                print()
            }
        }
    }

    /**
     * Nothing happens until details are loaded. The saved printer type then chooses the path.
     */
    private fun print() {
        agentLogDetails?.let {
            val printerType = SpUtils.getString("sp_printer_type")
            // "E" prints through the cloud. Any other type, including none, first needs Bluetooth
            // to be enabled: then "B" prints locally and anything else shows an unsupported-type
            // toast. The cloud variant counts as a settlement whenever the loaded settle_id is not
            // "0", null included.
            when (printerType) {
            // 云打印
                "E" -> xpPrint(it.settle_id != "0")
                else -> if (PrintManyUtils.checkBluetoothEnable(this)) {
                    if (printerType == "B") {
                        PrintManyUtils.printRDAgentLogDetail(this, it)
                    } else {
                        ToastUtil.show("暂不支持的打印类型")
                    }
                }
            }
        }
    }

    /**
     * Further calls are dropped while a request is pending. A settlement prints by sale id and
     * this screen's settle_id, and a detail prints by sale id and the current date range.
     * bindUntilDestroy ties the request to the screen's lifetime, and onFinish clears the guard.
     */
    private fun xpPrint(isSettle: Boolean) {
        if (cloudPrintFlag) {
            return
        }
        cloudPrintFlag = true

        val observable = if (isSettle) {
            PrintService.agentCheckXpPrint(agent_sell_id, settle_id)
        } else {
            PrintService.agentCheckXpPrint(agent_sell_id, startDate, endDate)
        }

        observable.compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {

                    override fun onSucceed(any: Any) {

                    }

                    override fun onFinish() {
                        cloudPrintFlag = false
                    }
                })
    }

    //region 打印部分
    override fun printerObserverCallback(printerInterface: PrinterInterface<*>?, state: Int) {
        // Ignored when no printer type has been saved. Toasts and printing go through
        // runOnUiThread; state 1 is treated as connected and prints immediately.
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

    override fun printerReadMsgCallback(printerInterface: PrinterInterface<*>?, bytes: ByteArray?) {
    }

    /**
     * Stops printer callbacks while the screen is not visible; onRestart adds the observer back.
     */
    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }

    override fun onRestart() {
        super.onRestart()
        PrinterObserverManager.getInstance().add(this)
    }
    //endregion

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen after the first reply, for example back from
        // settling or paying, so changes made on those screens show here.
        if (!isFirstEnter) {
            getData()
        }
    }

    override fun onDestroy() {
        // Removes only this screen from the shared manager.
        PrinterObserverManager.getInstance().remove(this)
        super.onDestroy()
        // Pairs with the guarded register in onCreate; after this no bus handler here is called.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every String posted on the bus reaches this handler; only the exact refresh key reloads.
     */
    fun onEventMainThread(tag: String?) {
        if (tag == "AgentSellLogDetailDuomaiActivity_Refresh") {
            getData()
        }
    }

    fun onEventMainThread(event: PayResult) {
        // Status "0" reloads; any other status leaves the screen as it is.
        if (event.resultStatus == "0") {
            getData()
        }
    }
}
