/*
 * Shows the result screen after a collection payment. It displays the paid amount and, depending
 * on the launch type, posts payment events, opens the leave detail or prints a receipt. onCreate
 * reads the type and amount from the intent, posts an event and may print at once. print() then
 * chooses cloud printing or a Bluetooth fetch-and-print, based on the stored printer type. While
 * visible, the activity listens as a printer observer, so a successful Bluetooth connection, or a
 * printer setup result under request code 76, runs printing again.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.ProductLeaveDetailEntity
import com.solsarex.saas.event.SourcePayEvent
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

class CollectionResultActivity: ToolbarActivity(), PrinterObserver {
    /**
     * 云打印请求进行中
     */
    private var cloudPrintFlag = false

    companion object {
        /**
         * The type decides what this screen does: 0 may auto-print and opens the detail, 1 opens
         * the detail without printing, and 2 posts an extra event on completion; id and
         * totalAmount may be null.
         */
        fun start(activity: Activity, marketId: String, type: Int, id: String?, totalAmount: String?) {
            val intent = Intent(activity, CollectionResultActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("type", type)
            intent.putExtra("id", id)
            intent.putExtra("totalAmount", totalAmount)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_result)
        PrinterObserverManager.getInstance().add(this)
        val type = intent.getIntExtra("type", 0)
        // Posted on every open, before any button is pressed, so listeners learn the payment
        // finished even if the user leaves with back.
        EventBus.getDefault().post(SourcePayEvent("1"))
        setToolbarTitle("支付结果")
        val tvAmount = findViewById<TextView>(R.id.tv_amount)
        tvAmount.text = intent.getStringExtra("totalAmount").formatMoneyText()
        findViewById<RoundTextView>(R.id.tv_complete).setOnClickListener {
            // Only type 2 sends the second event, and every type then closes the screen.
            if (type == 2) {
                EventBus.getDefault().post(SourcePayEvent("2"))
            }
            finish()
        }

        findViewById<RoundTextView>(R.id.tv_look_order).setOnClickListener {
            // Types 0 and 1 open the leave detail for this id; any other type only closes.
            when (type) {
                0, 1 -> {
                    SourceLeaveDetailActivity.start(this, intent.getStringExtra("marketId"), intent.getStringExtra("id"), false)
                }
            }
            finish()
        }

        // Only type 0 prints on open, and only when direct printing is enabled in the sales
        // settings.
        if (SalesSettingsUtils.isDirectPrint() && type == 0) {
            print()
        }
    }

    /**
     * Loads the outgoing ledger detail for the intent id and passes it to the Bluetooth print
     * helper; a null body prints nothing, and the request is dropped on destroy.
     */
    private fun getLedgerOutDetail() {
        MarketService.ledgerOutDetail(intent.getStringExtra("id"), "1")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy<ProductLeaveDetailEntity>())
                .subscribe(object : HttpObserver<ProductLeaveDetailEntity>() {
                    override fun onSucceed(t: ProductLeaveDetailEntity?) {
                        if (t != null) {
                            PrintManyUtils.printSourceLeaveDetail(this@CollectionResultActivity, t)
                        }
                    }

                    override fun showProgressDialog(): Context? {
                        return this@CollectionResultActivity
                    }
                })
    }

    /**
     * 云打印
     * */
    private fun sourceLeaveDetailXpPrint() {
        // Set before the request and cleared in onFinish, so taps or callbacks during an open
        // request send no second cloud print.
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        PrintService.sourceLeaveDetailXpPrint(intent.getStringExtra("id"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy<Any>())
                .subscribe(object: HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {

                    }

                    override fun onFinish() {
                        cloudPrintFlag = false
                    }
                })
    }

    fun print() {
        // "G" goes to cloud printing without any Bluetooth check; every other type needs Bluetooth
        // enabled first, and only "B" is supported there.
        val type = SpUtils.getString("sp_printer_type")
        if ("G" == type) {
            sourceLeaveDetailXpPrint()
        } else if (PrintManyUtils.checkBluetoothEnable(this)) {
            when (type) {
                "B" -> {
                    getLedgerOutDetail()
                }
                else -> ToastUtil.show("暂不支持的打印类型")
            }

        }
    }
    override fun printerObserverCallback(printer: PrinterInterface<*>, state: Int) {
        // Connection callbacks matter only for Bluetooth printers; state 1 starts printing and any
        // other state shows a failed connection.
        if ("B" != SpUtils.getString("sp_printer_type")) {
            return
        }
        runOnUiThread { if (state == 1) print() else ToastUtil.show("连接失败") }
    }

    override fun printerReadMsgCallback(printer: PrinterInterface<*>, data: ByteArray) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 76 returns from printer setup, and printing runs again only when that result
        // reports a connection in progress.
        if (resultCode == Activity.RESULT_OK && requestCode == 76 && data != null && data.getBooleanExtra("intent_printer_connecting", false)) {
            print()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Added again here and removed in onStop, so printer callbacks reach this screen only
        // while it is visible.
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }
}
