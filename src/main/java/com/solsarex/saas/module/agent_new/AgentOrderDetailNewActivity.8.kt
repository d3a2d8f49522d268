package com.solsarex.saas.module.agent_new

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.print.PrintManyUtils

/**
 * Agent order detail screen. Handles printing through a bluetooth printer or
 * the cloud print service, printer callbacks, and registers the printer
 * observer across the activity lifecycle.
 */
class AgentOrderDetailNewActivity : ProgressActivity(), PrinterObserver {

    /***********************************************************************************************/


    // "E": cloud printer, "B": bluetooth printer
    private fun print() {
        val printType = SpUtils.getString("sp_printer_type")
        // "E" goes to cloud print without any bluetooth check. Every other type needs bluetooth
        // enabled first, and "B" prints only once the order detail has loaded.
        if ("E" == printType) {
            xpPrint()
        } else if (PrintManyUtils.checkBluetoothEnable(this)) {
            if ("B" == printType) {
                val detail = agentOrderDetail
                if (detail != null && PrintManyUtils.checkBluetoothEnable(this)) {
                    PrintManyUtils.printAgentDetailRD(this, detail)
                }
            } else {
                ToastUtil.show("暂不支持的打印类型")
            }
        }
    }

    private var cloudPrintFlag = false
    private fun xpPrint() {
        // Blocks a second cloud print request while one is still pending. The flag is reset in
        // onFinish so that a later print can be sent.
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        PrintService.agentSellAgentXpPrint(agentId)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<Any?>() {
                    override fun onSucceed(data: Any?) {
                    }

                    override fun onFinish() {
                        cloudPrintFlag = false
                    }
                })
    }


    override fun printerObserverCallback(printerInterface: PrinterInterface<*>?, printerStatus: Int) {
        // Callbacks are ignored until a printer type has been saved. Status 1 starts a print, and
        // any other status shows a failure toast. Both run on the UI thread.
        if (!TextUtils.isEmpty(SpUtils.getString("sp_printer_type"))) {
            runOnUiThread {
                if (printerStatus == 1) {
                    print()
                } else {
                    ToastUtils.showShort("连接失败")
                }
            }
        }
    }

    override fun printerReadMsgCallback(printerInterface: PrinterInterface<*>?, p1: ByteArray?) {
    }


    /***********************************************************************************************/
    override fun onCreateContentResId(): Int = R.layout.activity_agent_order_detail_new

    override fun isOpenResumeLoad(): Boolean = false

    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }

    override fun onStart() {
        super.onStart()
        // The observer is registered while the screen is visible and removed in onStop, so printer
        // callbacks in the background never trigger a print.
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onRestart() {
        super.onRestart()
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onDestroy() {
        PrinterObserverManager.getInstance().clear()
        super.onDestroy()
    }

    /***********************************************************************************************/
    companion object {
        fun start(context: Activity?, id: String?, isModify: Boolean) {
            val intent = Intent(context, AgentOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)
            // Modify mode uses request code 67 and view mode uses 16, so the caller can tell the
            // two results apart.
            if (isModify) {
                context?.startActivityForResult(intent, 67)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }
    }

    /***********************************************************************************************/
    private var agentOrderDetail: AgentOrderDetail? = null

    private var agentId: String? = null

    private var isModify: Boolean = false


}
