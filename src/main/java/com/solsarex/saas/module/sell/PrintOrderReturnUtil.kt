/*
 * Prints a sales-return order on the printer type saved in preferences. judgeConnection reads the
 * type and then either sends the order id to a cloud print request ("E") or fetches the order
 * detail and prints it over Bluetooth ("B"). Both requests are bound to the owning activity's
 * lifetime through bindUntilDestroy.
 */
package com.solsarex.saas.module.sell

import android.text.TextUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.event.SellReturnDetail
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.SalesReturnOrderService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.print.PrintManyUtils

class PrintOrderReturnUtil (context: SellReturnDetailActivity){
    var context: SellReturnDetailActivity = context
    var str = ""
    private var cloudPrintFlag = false

    fun judgeConnection(salesReturnOrderId:String) {
        val printerType = SpUtils.getString("sp_printer_type")
        // With no printer type saved, the user is sent to the printer settings screen; any type
        // other than "E" or "B" only shows a message.
        when {
            TextUtils.isEmpty(printerType) -> {
                ToastUtil.show("请选择打印机")
                PrintfSettingActivity.startActivity(context)
            }
            "E" == printerType -> sellReturnXpPrint(salesReturnOrderId)
            "B" == printerType -> rdPrint(salesReturnOrderId)
            else -> ToastUtil.show("不支持的打印机类型")
        }
    }

    /**
     * 云打印销售退货单
     */
    private fun sellReturnXpPrint(orderId: String) {
        // cloudPrintFlag blocks a second cloud print while one is pending and is cleared in
        // onFinish, so a new print is possible once the request ends.
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        PrintService.sellReturnXpPrint(orderId)
                .compose(ResponseTransformer.transform())
                .compose(context .bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onFinish() {
                        cloudPrintFlag = false
                    }

                    override fun onSucceed(t: Any?) {

                    }
                })
    }

    /**
     * 蓝牙打印机打印销售退货单
     */
    private fun rdPrint(orderId: String) {
        SalesReturnOrderService.detail(orderId)
                .compose(ResponseTransformer.transform())
                .compose(context.bindUntilDestroy())
                .subscribe(object : HttpObserver<SellReturnDetail>(){
                    override fun onSucceed(t: SellReturnDetail?) {
                        // The type is read again when the detail arrives, so no Bluetooth print
                        // starts if the setting was changed to another type in the meantime; a
                        // null detail throws NullPointerException.
                        if ("B" == SpUtils.getString("sp_printer_type")) {
                            if (PrintManyUtils.checkBluetoothEnable(context)) {
                                PrintManyUtils.printRDSalesReturnOrder(context, t ?: throw NullPointerException())
                            }
                        }
                    }

                })
    }



}
