/*
 * Shows one customer receipt, fetched by the id passed in the "ID" extra. It fills the summary
 * fields and builds rows for the settlement accounts, sales orders and advance-receipt orders, and
 * lets the user revoke or print the receipt. onInit wires the clicks and reads the id, then onLoad
 * requests the detail and stores it in detail, which the revoke dialog, the continue-payment
 * button and Bluetooth printing read later. When the returned expire_time lies in the future, a
 * countdown shows the remaining time and closes the screen when it reaches zero. The activity
 * listens for printer connection changes only between onStart and onStop.
 */
package com.solsarex.saas.module.log.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.HttpObserver
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.entity.CustomerReceiptsDetail
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.advance_payment.AdvancePaymentDetailActivity
import com.solsarex.saas.module.wallet.online_pay.PayScanActivity
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OrderJumpUtils
import com.solsarex.saas.util.PeterTimeCountTimer
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.print.PrintManyUtils
import kotlinx.android.synthetic.main.activity_customer_receipts_detail.*

/**
 * 客户收款详情
 */

class CustomerReceiptsDetailActivity : ProgressActivity(), PrinterObserver {

    //店铺身份
    private val loginUserType = SpUtils.getString("sp_login_user_type","0")

    // Receipt id taken from the launching intent; every request on this screen sends it unchanged,
    // and it stays null if the extra is missing.
    private var id: String? = null
    // Last successfully loaded receipt; it stays null until the first load returns, so taps before
    // then pass null fields on, and Bluetooth printing does nothing.
    var detail: CustomerReceiptsDetail? = null
    // Only one countdown is kept: onLoad cancels the old one before creating another, and
    // onDestroy cancels whatever is left.
    var peterTimeCountTimer: PeterTimeCountTimer? = null

    // When the stored user type is "1", the print button and both advance-receipt sections are
    // hidden; any other value, including the default "0", shows them.
    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "客户收款"
        findViewById<TextView>(R.id.toolbar_save).visibility = if (loginUserType == "1") View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.toolbar_save).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_printer_black, 0, 0, 0)
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener { print() }
        findViewById<LinearLayout>(R.id.ll_advance_receipt).visibility = if(loginUserType=="1") View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_advance_orders_label).visibility = if(loginUserType=="1") View.GONE else View.VISIBLE
        id = intent.getStringExtra("ID")
        findViewById<TextView>(R.id.tv_prepare_order_no).setOnClickListener { AdvancePaymentDetailActivity.start(this@CustomerReceiptsDetailActivity, detail?.prepare_receipt_id,false) }

        // Passes the id, the received amount and the fixed value 5 to the pay-scan screen, then
        // closes this one, so the receipt's new state is only seen by opening it again.
        tv_continue.setOnClickListener {
            PayScanActivity.start(this,id,detail?.amount_received,5)
            finish()
        }

        btn_revoke.setOnClickListener { showInvalidDialog() }
    }

    // Loads the receipt and rebuilds the page; it runs again after a successful revoke and after a
    // successful payment, so it is written to be repeatable.
    override fun onLoad() {
        FinanceService.getCustomerReceiptsDetail(id)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomerReceiptsDetail>() {
                override fun onSucceed(t: CustomerReceiptsDetail?) {
                    t?.run {
                        detail = t
                        // The three row containers are emptied first, or a reload would append a
                        // second copy of every account and order row.
                        findViewById<LinearLayout>(R.id.ll_orders).removeAllViews()
                        findViewById<LinearLayout>(R.id.ll_advance_orders).removeAllViews()
                        findViewById<LinearLayout>(R.id.ll_accounts).removeAllViews()
                        // State "1" or "7" shows the invalid stamp, while the revoke button
                        // further down is shown only for state "0".
                        iv_invalid.visibility = if (t.state == "1" || t.state == "7") View.VISIBLE else View.GONE
                        //在线支付
                        ll_online_pay.visibility = if (NumberUtils.toLong(t.expire_time)*1000L-System.currentTimeMillis()>0) View.VISIBLE else View.GONE
                        iv_online_pay.visibility = if (t.is_online_order == "1") View.VISIBLE else View.GONE

                        //开启倒计时，结束时关闭页面
                        peterTimeCountTimer?.cancel()
                        // expire_time is in seconds, so it is multiplied by 1000 to compare with
                        // epoch milliseconds; an expiry 90 s ahead gives a 90000 ms timer ticking
                        // every 1000 ms, and a past or unparsable time starts no timer.
                        if (NumberUtils.toLong(t.expire_time)*1000L-System.currentTimeMillis()>0){
                            peterTimeCountTimer = PeterTimeCountTimer(NumberUtils.toLong(t.expire_time)*1000L-System.currentTimeMillis(),1000)
                            peterTimeCountTimer?.setOnTimerProgressListener(object : PeterTimeCountTimer.OnTimerProgressListener{
                                override fun onTimerProgress(remainTime: Long) {
                                    // Example: remainTime 3725000 ms gives hour 1, minute 2,
                                    // second 5, shown as "01:02:05"; hours are not capped, so 100
                                    // hours or more print three digits.
                                    val hour = remainTime /(60*60*1000)
                                    val minute = remainTime %(60*60*1000)/(60*1000)
                                    val second = remainTime %(60*1000)/1000
                                    // Values under 10 become zero-padded strings and larger ones
                                    // stay Long, which is fine because they are only used inside a
                                    // string template.
                                    val tempHour = if (hour>=10) hour else "0$hour"
                                    val tempMinute = if (minute>=10) minute else "0$minute"
                                    val tempSecond = if (second>=10) second else "0$second"
                                    val time = "$tempHour:$tempMinute:$tempSecond"
                                    tv_timer.text = time
                                }
                            })
                            peterTimeCountTimer?.setOnTimerFinishListener(object : PeterTimeCountTimer.OnTimerFinishListener{
                                override fun onTimerFinish() {
                                    // When the payment window runs out, the timer text is zeroed
                                    // and the screen closes.
                                    tv_timer.text = "00:00:00"
                                    finish()
                                }
                            })
                            peterTimeCountTimer?.start()
                        }

                        //客户收款订单信息
                        tv_store.text = t.shop_name
                        tv_customer_name.text = t.custom_name
                        tv_accounts_type.text = t.payment_type_name
                        tv_amount_receivable.text = "¥${NumberUtils.toStringDecimal(t.amount_receivable)}"
                        tv_amount_received.text = "¥${NumberUtils.toStringDecimal(t.amount_received)}"
                        tv_amount_discount.text = "¥${NumberUtils.toStringDecimal(t.discount_amount)}"
                        tv_advance_receipt.text = "¥${NumberUtils.toStringDecimal(t.prepare_receipt_amount)}"
                        //服务费
                        val shopSet = SpUtils.get("sp_shop_settings",ShopSetEntity::class.java)
                        // Shop settings are read from preferences on each load, and the
                        // service-fee row appears only when is_show_sell_fee() returns "1".
                        if ("1" == shopSet.is_show_sell_fee()){
                            ll_sales_fee.visibility = View.VISIBLE
                            tv_sale_fee_amount.text = NumberUtils.toStringDecimal(t.total_service_amount)
                        }else{
                            ll_sales_fee.visibility = View.GONE
                        }

                        tv_date.text = t.tdate
                        //结算账户
                        val accountList = t.receipt_detail
                        // Each settlement account becomes a plain 48dp row showing only its name.
                        accountList.forEach { account ->
                            val textView = TextView(this@CustomerReceiptsDetailActivity)
                            textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48.0f))
                            textView.gravity = Gravity.CENTER_VERTICAL
                            textView.setTextColor(resources.getColor(R.color.color_text_dark))
                            textView.textSize = 14.0f
                            textView.setBackgroundResource(R.drawable.bg_white_line_bottom)
                            textView.text = account.account_name
                            findViewById<LinearLayout>(R.id.ll_accounts).addView(textView)
                        }
                        //是否是预收款
                        if (t.is_prepare_receipt=="1"){
                            ll_prepare_info.visibility = View.VISIBLE
                            tv_prepare_amount.text = "${NumberUtils.toStringDecimal(t.prepare_amount).formatMoneyText(relativeSize = 1f, isBold = false)}"
                            tv_prepare_order_no.text = t.prepare_order_no
                        }else{
                            ll_prepare_info.visibility = View.GONE
                        }

                        tv_create_user_name.text = t.create_user_name
                        tv_note.text = t.note
                        //销售订单列表
                        val orders = t.order_list
                        orders.forEach { order ->
                            val textView = TextView(this@CustomerReceiptsDetailActivity)
                            textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48.0f))
                            textView.gravity = Gravity.CENTER_VERTICAL
                            textView.textSize = 14.0f
                            textView.setBackgroundResource(R.drawable.bg_white_line_bottom)
                            // The opening-balance entry is drawn as a disabled grey row, so its
                            // click listener never fires; every other order shows its number in
                            // link colour.
                            if (order.deal_type_name == "期初余额"){
                                textView.isEnabled =  false
                                textView.text = "期初余额"
                                textView.setTextColor(resources.getColor(R.color.color_text_dark))
                            }else{
                                textView.isEnabled =  true
                                textView.text = order.order_no
                                textView.setTextColor(resources.getColor(R.color.color_539cff))
                            }
                            findViewById<LinearLayout>(R.id.ll_orders).addView(textView)

                            textView.setOnClickListener {
                                // Navigation happens only when deal_type_id is non-empty, using it
                                // together with old_order_id.
                                if (!TextUtils.isEmpty(order.deal_type_id)){
                                    OrderJumpUtils.jump(this@CustomerReceiptsDetailActivity,order.deal_type_id,order.old_order_id)
                                }

                            }
                        }

                        //预收款单列表
                        val advanceOrders = t.prepare_receipt_list
                        // One row per advance-receipt order, showing its order number in link
                        // colour.
                        advanceOrders.forEach { order ->
                            val textView = TextView(this@CustomerReceiptsDetailActivity)
                            textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48.0f))
                            textView.gravity = Gravity.CENTER_VERTICAL
                            textView.setTextColor(resources.getColor(R.color.color_539cff))
                            textView.textSize = 14.0f
                            textView.setBackgroundResource(R.drawable.bg_white_line_bottom)
                            textView.text = order.order_no
                            findViewById<LinearLayout>(R.id.ll_advance_orders).addView(textView)
                        }
                        btn_revoke.visibility = if (t.state == "0") View.VISIBLE else View.GONE
                    }
                }

                override fun showProgressDialog() = this@CustomerReceiptsDetailActivity
            })
    }

    /**
     * 显示作废弹框
     */
    private fun showInvalidDialog(){
        var  content:String =  "是否作废该收款单？"
        // The warning is reworded only when the receipt is both paid ("1") and an online order,
        // because revoking it also refunds the payment.
        if(detail?.pay_status=="1" && detail?.is_online_order=="1"){
            content = "在线支付的订单撤销后支付款将原路退回，是否撤销该订单？"
        }
        MaterialDialog.Builder(this)
            .title("提醒")
            .content(content)
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { _, _ -> requestInvalid() }
            .show()
    }

    /**
     * 请求作废
     */
    private fun requestInvalid(){
        // On success the page is reloaded, and result 1 is set so the screen that opened this one
        // can react.
        CustomerService.revokeReceipts(id)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(t: Any?) {
                    onLoad()
                    setResult(1)
                }
                override fun showProgressDialog() = this@CustomerReceiptsDetailActivity
            })
    }

    // Set while a cloud print request is in flight, so repeated taps send only one request;
    // onFinish clears it whether the request succeeded or failed.
    private var cloudPrintFlag = false
    /**
     * 打印小票（收银）
     */
    private fun receiptXpPrint() {
        if (cloudPrintFlag) return
        cloudPrintFlag = true

        PrintService.receiptXpPrint(id)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onFinish() {
                    cloudPrintFlag = false
                }

                override fun onSucceed(t: Any?) {

                }
            })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only for request code 88 with a result that carries paySuccess set to true; a
        // null intent or a missing flag leaves the page unchanged.
        if (requestCode == 88 && data != null && data.getBooleanExtra("paySuccess",false)){
            //支付成功刷新该页面
            onLoad()
        }
    }
    /**
     * 打印收款单
     */
    private fun print() {
        //判断打印机类型
        val printerType = SpUtils.getString("sp_printer_type")

        // Printer type "E" prints through the server. Any other type first needs Bluetooth
        // enabled; only "B" then prints the loaded detail, and any other type shows an
        // unsupported-printer message.
        if ("E" == printerType) {//XPrint 云打印
            receiptXpPrint()
        } else if (PrintManyUtils.checkBluetoothEnable(this)) {
            if ("B" == printerType) {
                // Skipped silently if the detail has not loaded yet.
                detail?.run {
                    PrintManyUtils.printReceiptsDetail(this@CustomerReceiptsDetailActivity,this)
                }
            } else {
                ToastUtil.show("不支持的打印机类型")
            }
        }
    }

    /**
     * 蓝牙 打印机回调
     */
    override fun printerReadMsgCallback(printerInterface: PrinterInterface<*>?, i: ByteArray?) {

    }

    // Ignored unless the stored printer type is "B". State 1 shows the success toast and retries
    // the print, so a print that was waiting on the connection goes ahead; any other state reports
    // failure.
    override fun printerObserverCallback(printerInterface: PrinterInterface<*>?, state: Int) {
        if (TextUtils.isEmpty(SpUtils.getString("sp_printer_type"))) return
        if (SpUtils.getString("sp_printer_type") != "B") return

        // The callback may arrive off the main thread, so the toasts and the print are posted to
        // the UI thread.
        runOnUiThread(Runnable {
            when (state) {
                1 -> {
                    ToastUtils.showShort("连接成功！")
                    print()
                }
                else -> {
                    ToastUtils.showShort("连接失败")
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Registering here and removing in onStop means connection events reach the screen only
        // while it is visible.
        PrinterObserverManager.getInstance().add(this) //监听连接状态
    }

    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this) //监听连接状态
    }

    override fun onDestroy() {
        super.onDestroy()
        //倒计时停止释放资源
        if (peterTimeCountTimer != null) {
            // Cancelling stops the ticks and keeps the finish callback from calling finish() on a
            // destroyed activity.
            peterTimeCountTimer?.cancel()
        }
    }

    companion object {
        /**
         * A null context starts nothing; otherwise the id travels in the "ID" extra that onInit
         * reads.
         */
        fun start(context: Context?, id: String?) {
            context?.run {
                val intent = Intent(this, CustomerReceiptsDetailActivity::class.java)
                intent.putExtra("ID", id)
                startActivity(intent)
            }
        }
    }

    override fun onCreateContentResId() = R.layout.activity_customer_receipts_detail
}
