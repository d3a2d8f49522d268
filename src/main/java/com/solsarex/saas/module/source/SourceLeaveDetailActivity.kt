/*
 * Shows one outgoing shipment record, fetched by the detail id in the intent. It fills the header,
 * payment and goods-list views and shows or hides the revoke, edit and collect buttons according
 * to the payment state. Printing takes one of two paths. Printer type "G" sends a server-side
 * print request, guarded by cloudPrintFlag. Printer type "B" refetches the detail with isPrint
 * "1", so the success handler passes the fresh data to PrintManyUtils. Revoking, a SourcePayEvent,
 * or a returning screen with request code 151 all set RESULT_OK so the launching screen can
 * refresh.
 */
package com.solsarex.saas.module.source

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceLeaveProductGoodCartAdapter
import com.solsarex.saas.entity.ProductLeaveDetailEntity
import com.solsarex.saas.event.SourcePayEvent
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_source_leave_detail.*

/**
 *  源头出货明细
 */
class SourceLeaveDetailActivity : Base2Activity(), PrinterObserver {

    // Created with no data; each successful load fills it through setNewData, and initView sets it
    // to read-only with type 1.
    private val goodAdapter by lazy { SourceLeaveProductGoodCartAdapter(null) }
    private var detailId: String? = null
    // Set before a cloud print request and cleared in onFinish, so repeated taps while a request
    // is pending send only one request.
    private var cloudPrintFlag = false // 云打印进行中
    // Read from the intent in initView. When it is true and direct printing is enabled, the first
    // successful load prints once and then resets it.
    internal var isNewOrder = false
    // Set from the total of the latest successful load and passed to the collection screen, so it
    // stays null until a load succeeds.
    internal var totalAmount: String? = null

    companion object {
        /**
         * Launches for a result with request code 151, the same code that onActivityResult here
         * answers with a reload; a null context starts nothing.
         */
        fun start(context: Activity?, marketId: String?, detailId: String?, isNewOrder: Boolean? = false) {
            val intent = Intent(context, SourceLeaveDetailActivity::class.java)
            // 商圈Id
            intent.putExtra("marketId", marketId)
            // 单据Id
            intent.putExtra("detailId", detailId)
            intent.putExtra("isNewOrder", isNewOrder)
            context?.startActivityForResult(intent, 151)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_source_leave_detail)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Printer callbacks are received from here until onStop removes the observer; onRestart
        // adds it back.
        PrinterObserverManager.getInstance().add(this)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        initView()
        // Must run after initView, because initView reads detailId from the intent and this
        // request needs it.
        getLedgerOutDetail()
    }

    private fun initView() {
        iv_back.setOnClickListener { finish() }
        var statusHeight = StatusBarUtils.getStatusBarHeight(this)
        val layoutParams = rl_title.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the title bar below the status bar; when the reported height is 0, a fixed margin
        // of 28 pixels is used instead.
        layoutParams.setMargins(0, if (statusHeight == 0) 28 else statusHeight, 0, 0)
        rl_title.layoutParams = layoutParams

        detailId = intent.getStringExtra("detailId")
        isNewOrder = intent.getBooleanExtra("isNewOrder", false)

        rcy_good.layoutManager = LinearLayoutManager(this)
        goodAdapter.isEdit = false
        goodAdapter.setType(1)
        rcy_good.adapter = goodAdapter

        tv_revoke.setOnClickListener { showRevokeDialog() }
        tv_revoke_two.setOnClickListener { showRevokeDialog() }
        tv_edit.setOnClickListener {
            SourceLeaveAddActivity.start(this, intent.getStringExtra("marketId"), detailId, null)
        }
        iv_print.setOnClickListener { print() }

        // Starts the collection flow; its completion comes back as a SourcePayEvent handled in
        // onEventMainThread.
        tv_collection.setOnClickListener { getSourceLeavePayCode() }
    }

    // isPrint is sent to the server and also checked locally: "1" makes the success handler print
    // the loaded data, while the default null only refreshes the views.
    private fun getLedgerOutDetail(isPrint: String? = null) {
        MarketService.ledgerOutDetail(detailId, isPrint)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ProductLeaveDetailEntity>() {
                    @SuppressLint("SetTextI18n")
                    override fun onSucceed(t: ProductLeaveDetailEntity?) {
                        // A null body leaves every view as it was.
                        t?.let { data ->
                            tv_custom.text = data.custom_name
                            tv_tdate.text = "出货日期：${TimeUtil.convertTime(data.tdate)}"
                            tv_source_code.text = "批次溯源码：${data.source_code}"
                            // With is_open_pay "1", pay_status "0" shows the unpaid badge with
                            // revoke, edit and collect, and pay_status "1" shows payee, account
                            // and time with only the second revoke button. Any other pay_status
                            // leaves visibility untouched. Without is_open_pay "1", collect is
                            // hidden, and revoke and edit show unless pay_status is "1".
                            if (data.is_open_pay == "1") {
                                iv_pay_state.visibility = View.VISIBLE
                                if (data.pay_status == "0") {
                                    // 待收款
                                    iv_pay_state.setImageResource(R.mipmap.ic_wait_payment)
                                    rl_payee.visibility = View.GONE
                                    rl_account.visibility = View.GONE
                                    rl_collection_time.visibility = View.GONE
                                    tv_seat_label.visibility = View.GONE
                                    tv_revoke.visibility = View.VISIBLE
                                    tv_edit.visibility = View.VISIBLE
                                    tv_collection.visibility = View.VISIBLE
                                    tv_revoke_two.visibility = View.GONE
                                } else if (data.pay_status == "1") {
                                    // 已收款
                                    iv_pay_state.setImageResource(R.mipmap.ic_received_payment)
                                    rl_payee.visibility = View.VISIBLE
                                    rl_account.visibility = View.VISIBLE
                                    rl_collection_time.visibility = View.VISIBLE
                                    tv_seat_label.visibility = View.GONE
                                    tv_revoke.visibility = View.GONE
                                    tv_edit.visibility = View.GONE
                                    tv_collection.visibility = View.GONE
                                    tv_revoke_two.visibility = View.VISIBLE
                                }
                            } else {
                                iv_pay_state.visibility = View.GONE
                                rl_payee.visibility = View.GONE
                                rl_account.visibility = View.GONE
                                rl_collection_time.visibility = View.GONE
                                // INVISIBLE rather than GONE keeps the label's space in the
                                // layout.
                                tv_seat_label.visibility = View.INVISIBLE
                                tv_revoke.visibility = if (data.pay_status == "1") View.GONE else View.VISIBLE
                                tv_edit.visibility = if (data.pay_status == "1") View.GONE else View.VISIBLE
                                tv_collection.visibility = View.GONE
                                tv_revoke_two.visibility = View.GONE
                            }
                            data.details?.forEach {
                                it.amount = it.amount
                            }


                            goodAdapter.setNewData(data.details)

                            // Any source other than "1", including null, is shown as automatically
                            // synced.
                            tv_data_source.text = if (data.source == "1") "手动录入" else "系统自动同步"
                            tv_payee.text = data.pay_user_name
                            tv_account_name.text = data.account_name
                            tv_collection_time.text = data.pay_time
                            tv_create_time.text = data.create_time

                            // The related-order row appears only for a non-empty order number; a
                            // click passes sell_id, or an empty string when sell_id is null.
                            if (data.sell_order_no.isNullOrEmpty()) {
                                rl_related_order.visibility = View.GONE
                            } else {
                                rl_related_order.visibility = View.VISIBLE
                                tv_related_order.text = data.sell_order_no
                                rl_related_order.setOnClickListener {
                                    // A stored version type of 5 opens the basic sales detail
                                    // screen; any other value, including the default 1, opens the
                                    // standard one.
                                    if (SpUtils.getInt("sp_version_type", 1) == 5)
                                        SalesDetailBasicActivity.startActivity(this@SourceLeaveDetailActivity, data.sell_id
                                                ?: "", true)
                                    else
                                        SalesDetailActivity.startActivity(this@SourceLeaveDetailActivity, data.sell_id
                                                ?: "", true)
                                }
                            }
                            tv_floor_amount.text = "抹零: \u00A5${NumberUtil.toStringDecimal(data.floor_amount)}"
                            // Kept in the field so the collection screen receives the same total
                            // that is displayed.
                            totalAmount = NumberUtils.toStringDecimal(data.total_amount)
                            tv_total_amount.text = totalAmount.formatMoneyText()
                            // The flag is cleared right after print() returns. For type "B",
                            // print() starts a second load with isPrint "1", and that load
                            // finishes later, sees false here, and prints only through the isPrint
                            // branch.
                            if (isNewOrder && SalesSettingsUtils.isDirectPrint()) {
                                print()
                                isNewOrder = false
                            }
                            // Only loads started by print() pass "1", so ordinary refreshes never
                            // print.
                            if (isPrint == "1") {
                                // 打印
                                PrintManyUtils.printSourceLeaveDetail(this@SourceLeaveDetailActivity, data)
                            }
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        return this@SourceLeaveDetailActivity
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: ProductLeaveDetailEntity?) {
                        super.onApiException(context, code, errMsg, t)
                        // Code 104 hides the content and bottom bar behind the permission prompt;
                        // the GONE check skips the work when the prompt is already shown. Any
                        // other code restores the content.
                        if (code == 104) {
                            if (ll_permission_prompt_view.visibility == View.GONE) {
                                ll_permission_prompt_view.visibility = View.VISIBLE
                                ll_permission_prompt_view.setBackgroundColor(
                                        ContextCompat.getColor(activity!!, R.color.color_F9FBFC))
                                nsv_view.visibility = View.GONE
                                rl_bottom.visibility = View.GONE
                            }
                        } else {
                            ll_permission_prompt_view.visibility = View.GONE
                            nsv_view.visibility = View.VISIBLE
                            rl_bottom.visibility = View.VISIBLE
                        }
                    }
                })
    }

    private fun getSourceLeavePayCode() {
        // Passes the market id, type 2, this detail id and the last loaded total.
        CollectTypeActivity.start(activity, intent.getStringExtra("marketId"), 2, detailId, null, totalAmount)
    }

    // Both outcomes set RESULT_OK first. Type "1" reloads to show the new payment state, and any
    // other type closes the screen.
    fun onEventMainThread(event: SourcePayEvent) {
        setResult(Activity.RESULT_OK)
        if (event.type == "1") {
            getLedgerOutDetail()
        } else {
            finish()
        }
    }

    private fun showRevokeDialog() {
        // Revocation happens only through onConfirm; closing the dialog any other way does
        // nothing.
        val dialog = CommonConfirmDialog.newInstance("确定作废该单据吗？", "作废后的单据将不再显示", true)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                revoke()
                dialog.dismiss()
            }
        })
    }

    private fun revoke() {
        // The screen closes with RESULT_OK only when the request succeeds.
        MarketService.revokeLedgerOut(detailId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("作废成功")
                        setResult(RESULT_OK)
                        finish()
                    }

                    override fun showProgressDialog(): Context? {
                        return this@SourceLeaveDetailActivity
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 76 retries printing only when the returned intent has the connecting flag set to
        // true; request 151 reloads and passes RESULT_OK on to this screen's caller.
        if (resultCode == Activity.RESULT_OK && requestCode == 76) {
            if (data != null && data.getBooleanExtra("intent_printer_connecting", false)) print()
        } else if (requestCode == 151 && resultCode == Activity.RESULT_OK) {
            getLedgerOutDetail()
            setResult(RESULT_OK)
        }
    }

    private fun sourceLeaveDetailXpPrint() {
        // Drops the call while an earlier cloud print request has not finished.
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        PrintService.sourceLeaveDetailXpPrint(detailId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    // Clearing the flag here lets the next tap send a new request.
                    override fun onFinish() {
                        cloudPrintFlag = false
                    }

                    override fun onSucceed(t: Any?) {
                    }
                })
    }


    // The printer type comes from preferences. "G" goes to the server print before any Bluetooth
    // check. Otherwise Bluetooth must be enabled, after which "B" refetches with isPrint "1". Any
    // other value, including none stored, opens print settings with an unsupported-type toast.
    fun print() {
        val type = SpUtils.getString("sp_printer_type")
        if ("G" == type) {
            sourceLeaveDetailXpPrint()
            return
        }
        if (!PrintManyUtils.checkBluetoothEnable(this)) return
        when (type) {
            "B" ->
                getLedgerOutDetail("1")
            "G" -> getLedgerOutDetail("1")
            else -> {
                PrintfSettingActivity.startActivity(this)
                ToastUtil.show("暂不支持的打印类型")
            }
        }
    }

    // Ignored unless the stored type is "B". Work is posted to the UI thread because print updates
    // views and shows toasts. State 1 retries printing, and any other state reports a failed
    // connection.
    override fun printerObserverCallback(printerInterface: PrinterInterface<out Any>?, state: Int) {
        if ("B" != SpUtils.getString("sp_printer_type")) {
            return
        }
        runOnUiThread {
            if (state == 1) {
                print()
            } else ToastUtil.show("连接失败")
        }
    }

    override fun printerReadMsgCallback(printerInterface: PrinterInterface<out Any>?, bytes: ByteArray?) {
    }

    override fun onRestart() {
        super.onRestart()
        // Re-adds the observer that onStop removed.
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }

}
