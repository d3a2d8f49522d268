/*
 * Routes each kind of business document (sales, purchase, consignment, return, transfer, stock
 * count, receipt, log, payment, loss and gift orders) to the matching RDPrintUtils or
 * RDPrintTwoUtils routine for a Bluetooth receipt printer. Every entry point first reads the
 * shared printer's connectConnectState from ZhiApplication. When it is Connected, the document is
 * sent to print. Otherwise the call only starts a connection and prints nothing. Many entry points
 * first run checkBluetoothEnable, which shows a toast and opens PrintfSettingActivity on the first
 * failed check. The sales-order entry points also print several copies, choosing each copy's
 * settings entry by its position and the layout by template id.
 */
package com.solsarex.saas.util.print

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import com.dralelin.cancertool.Util.SpUtils
import com.rt.printerlibrary.enumerate.ConnectStateEnum
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.AgentLogDetails
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.entity.AllotOrderDetail
import com.solsarex.saas.entity.AllotPrintSettingEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.BuyPrintSetting
import com.solsarex.saas.entity.CustomerLogPrintEntity
import com.solsarex.saas.entity.CustomerReceiptsDetail
import com.solsarex.saas.entity.Item
import com.solsarex.saas.entity.ProductLeaveDetailEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingEntity
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.event.BuyReturnDetail
import com.solsarex.saas.event.OwnerLogPayDetail
import com.solsarex.saas.event.SellGiveDetail
import com.solsarex.saas.event.SellReturnDetail
import com.solsarex.saas.event.StockCheckDetail
import com.solsarex.saas.event.StockLossDetailEvent
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.util.BluetoothUtil
import com.solsarex.saas.util.ToastUtil
import java.io.UnsupportedEncodingException

/**
 * Holds no fields; all printer state lives in the rtPrinter object on the application instance, so
 * every function here sees the same connection.
 */
object PrintManyUtils {


    //按打印份数和模板打印销售单
    fun printManyRD(activity: Activity, printerType: String, salesOrder: SalesOrder, printSet: SaleOrderPrintSettingAllEntity.PrintSetBean, printTemplateId: String?, saleOrderPrintSettingEntity: List<SaleOrderPrintSettingEntity>) {
        // A null print_num means one copy; text such as "3" gives three copies, and text that is
        // not an integer makes parseInt throw NumberFormatException, which nothing in this
        // function catches; "0" or a negative number makes the copy loop empty.
        val printNum: Int = printSet.print_num?.let { Integer.parseInt(it) } ?: 1
        // The "F" printer type goes straight to the connection check without calling
        // checkBluetoothEnable, unlike the other branch below.
        if (printerType == "F") {
            if ((ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState)) {
                // Copy i (1-based) uses settings entry i-1, so the settings list order decides
                // which copy gets which layout settings.
                for (i in 1..printNum) {
                    // Copies beyond the settings list are silently skipped: with print_num "3",
                    // two settings entries and template "2", copies 1 and 2 print with entries 0
                    // and 1 and copy 3 prints nothing; this also keeps every index i-1 in range.
                    if (i <= saleOrderPrintSettingEntity.size) {
                        // A null or unlisted template id matches no branch, so the loop runs but
                        // nothing is printed.
                        when (printTemplateId) {
                            "2" -> {
                                RDPrintUtils.printSellTemplateSecond(activity, salesOrder, printSet, saleOrderPrintSettingEntity[i - 1])
                            }
                            "3" -> {
                                RDPrintUtils.printSell(activity, salesOrder, printSet, saleOrderPrintSettingEntity[i - 1])
                            }
                            "4" -> {  //每一份使用不同的模板
                                // Only copies 1 to 4 have a layout here, so with template "4" a
                                // fifth or later copy prints nothing even when enough settings
                                // entries exist.
                                when (i) {
                                    1 -> {
                                        RDPrintUtils.printSellTemplateThird(activity, salesOrder, printSet, saleOrderPrintSettingEntity[0])
                                    }
                                    2 -> {
                                        RDPrintUtils.printSellTemplateFourth(activity, salesOrder, printSet, saleOrderPrintSettingEntity[1])
                                    }
                                    3 -> {
                                        RDPrintUtils.printSell(activity, salesOrder, printSet, saleOrderPrintSettingEntity[2])
                                    }
                                    4 -> {
                                        RDPrintUtils.printSellTemplateSecond(activity, salesOrder, printSet, saleOrderPrintSettingEntity[3])
                                    }
                                }
                            }
                            "5" -> {
                                // Templates 5 and 6 take no settings entry, but in this "F" branch
                                // they still sit inside the size guard, so an empty settings list
                                // prints no copies of them.
                                RDPrintUtils.printSellTemplateFifth(activity, salesOrder, printSet)
                            }
                            "6" -> {
                                RDPrintUtils.printSellTemplateSixth(activity, salesOrder, printSet)
                            }
                            "7" -> {
                                // The copy index i-1 is passed along as well as the matching
                                // settings entry.
                                RDPrintUtils.printMergeSell(activity, salesOrder, printSet, saleOrderPrintSettingEntity[i - 1], i - 1)
                            }
                            "8" -> {
                                RDPrintUtils.printSellTemplateSeven(activity, salesOrder, printSet, saleOrderPrintSettingEntity[i - 1])
                            }
                        }
                    }
                    if (i == printNum) return
                }

            } else {
                // When the printer is not connected, this call prints nothing; it only asks
                // RDPrintUtils to connect to the device BluetoothUtil returns.
                try {
                    RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
                } catch (ex: UnsupportedEncodingException) {
                    ex.printStackTrace()
                    ToastUtil.show("编码错误！")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    ToastUtil.show("连接失败，请重新连接！")
                    // After a general connection failure the user is sent to the printer settings
                    // screen to choose or reconnect a printer.
                    PrintfSettingActivity.startActivity(activity)
                }
            }
        } else {
            BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter())
            // A false result ends the call silently here; checkBluetoothEnable has already shown
            // the reason and opened the settings screen.
            if (checkBluetoothEnable(activity)) {
                if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
                    // Copies past the end of the settings list are skipped, except for templates
                    // 5 and 6, which take no per-copy settings and always print printNum copies.
                    for (i in 1..printNum) {
                        if (i <= saleOrderPrintSettingEntity.size || printTemplateId == "5" || printTemplateId == "6") when (printTemplateId) {
                            "2" -> {
                                RDPrintUtils.printSellTemplateSecond(activity, salesOrder, printSet, saleOrderPrintSettingEntity[i - 1])
                            }
                            "3" -> {
                                RDPrintUtils.printSell(activity, salesOrder, printSet, saleOrderPrintSettingEntity[i - 1])
                            }
                            "4" -> {  //每一份使用不同的模板
                                // Same per-copy layout mapping as the "F" branch: copies 1 to 4
                                // get four different layouts with settings entries 0 to 3, and
                                // later copies print nothing.
                                when (i) {
                                    1 -> {
                                        RDPrintUtils.printSellTemplateThird(activity, salesOrder, printSet, saleOrderPrintSettingEntity[0])
                                    }
                                    2 -> {
                                        RDPrintUtils.printSellTemplateFourth(activity, salesOrder, printSet, saleOrderPrintSettingEntity[1])
                                    }
                                    3 -> {
                                        RDPrintUtils.printSell(activity, salesOrder, printSet, saleOrderPrintSettingEntity[2])
                                    }
                                    4 -> {
                                        RDPrintUtils.printSellTemplateSecond(activity, salesOrder, printSet, saleOrderPrintSettingEntity[3])
                                    }
                                }
                            }
                            "5" -> {
                                // Because the guard above admits templates 5 and 6 regardless of
                                // list size, an empty settings list still yields printNum copies
                                // here.
                                RDPrintUtils.printSellTemplateFifth(activity, salesOrder, printSet)
                            }
                            "6" -> {
                                RDPrintUtils.printSellTemplateSixth(activity, salesOrder, printSet)
                            }
                            "7" -> {
                                RDPrintUtils.printMergeSell(activity, salesOrder, printSet, saleOrderPrintSettingEntity[i - 1], i - 1)
                            }
                            "8" -> {
                                RDPrintUtils.printSellTemplateSeven(activity, salesOrder, printSet, saleOrderPrintSettingEntity[i - 1])
                            }
                        }
                        if (i == printNum) return
                    }
                } else {
                    // Not connected: only a connection attempt, with the same error handling as
                    // the "F" branch, and no copies are printed on this call.
                    try {
                        RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
                    } catch (ex: UnsupportedEncodingException) {
                        ex.printStackTrace()
                        ToastUtil.show("编码错误！")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        ToastUtil.show("连接失败，请重新连接！")
                        PrintfSettingActivity.startActivity(activity)
                    }
                }
            }
        }
    }

    //打印采购单
    fun printRDPurchaseOrder(activity: Activity,
                             buyOrderDetail: BuyOrderDetail,
                             buyPrintSetting: BuyPrintSetting) {
        // Prints one purchase order with no copy count and without running checkBluetoothEnable
        // first; only the connection state decides between printing and connecting.
        if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
            RDPrintUtils.printBuy(activity, buyOrderDetail, buyPrintSetting)
        } else {
            try {
                // Connection failures are reported by toast and, for any error other than an
                // encoding error, by opening the printer settings screen.
                RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
                ToastUtil.show("编码错误！")
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtil.show("连接失败，请重新连接！")
                PrintfSettingActivity.startActivity(activity)
            }
        }
    }

    //打印代销单
    fun printAgentDetailRD(activity: Activity,
                           detail: AgentOrderDetail) {
        // Consignment order: one copy when connected, otherwise a connection attempt only, again
        // without the Bluetooth and printer-type checks.
        if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
            RDPrintUtils.printSellAgent(activity, detail)
        } else {
            try {
                RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
                ToastUtil.show("编码错误！")
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtil.show("连接失败，请重新连接！")
                PrintfSettingActivity.startActivity(activity)
            }
        }
    }

    //打印销售退货单
    fun printRDSalesReturnOrder(activity: Activity,
                                detail: SellReturnDetail) {
        // Sales return order, printed once with the same connect-or-print decision as the purchase
        // order above.
        if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
            RDPrintUtils.printSellReturnOrder(activity, detail)
        } else {
            try {
                RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
                ToastUtil.show("编码错误！")
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtil.show("连接失败，请重新连接！")
                PrintfSettingActivity.startActivity(activity)
            }
        }
    }

    //打印采购退货单
    fun printPurchaseReturnDetailRD(activity: Activity,
                                    buyOrderDetail: BuyReturnDetail) {
        // Purchase return order, printed once with the same connect-or-print decision as the
        // purchase order above.
        if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
            RDPrintUtils.printPurchaseReturnOrder(activity, buyOrderDetail)
        } else {
            try {
                RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
                ToastUtil.show("编码错误！")
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtil.show("连接失败，请重新连接！")
                PrintfSettingActivity.startActivity(activity)
            }
        }
    }

//批量打印销售单
@Throws(UnsupportedEncodingException::class)
fun printManyMultiSell(activity: Activity,
                       printerType: String,
                       salesOrderList: MutableList<SalesOrder>,
                       printSet: SaleOrderPrintSettingAllEntity.PrintSetBean,
                       printTemplateId: String?,
                       saleOrderPrintSettingEntity: List<SaleOrderPrintSettingEntity>) {
    // The same print_num parsing as printManyRD: null gives one copy and non-numeric text throws.
    val printNum: Int = printSet.print_num?.let { Integer.parseInt(it) } ?: 1
    if (checkBluetoothEnable(activity)) {
        if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
            // The copy loop is outer and the order loop inner, so with two copies and orders A and
            // B the output sequence is A, B, then A, B again, each pass using settings entry i-1.
            for (i in 1..printNum) {
                // A copy beyond the settings list size skips every order for that pass, including
                // templates 5 and 6.
                if (i <= saleOrderPrintSettingEntity.size) {
                    for (salesOrder: SalesOrder in salesOrderList) {
                        // This dispatch has no branch for template "7", so batch printing with
                        // that id produces nothing.
                        when (printTemplateId) {
                            "2" -> {
                                RDPrintUtils.printSellTemplateSecond(activity, salesOrder, printSet, saleOrderPrintSettingEntity[i - 1])
                            }
                            "3" -> {
                                RDPrintUtils.printSell(activity, salesOrder, printSet, saleOrderPrintSettingEntity[i - 1])
                            }
                            "4" -> {
                                // Per-copy layouts for template "4": every order's first copy uses
                                // the third template, its second copy the fourth, and so on up to
                                // four copies.
                                when (i) {
                                    1 -> {
                                        RDPrintUtils.printSellTemplateThird(activity, salesOrder, printSet, saleOrderPrintSettingEntity[0])
                                    }
                                    2 -> {
                                        RDPrintUtils.printSellTemplateFourth(activity, salesOrder, printSet, saleOrderPrintSettingEntity[1])
                                    }
                                    3 -> {
                                        RDPrintUtils.printSell(activity, salesOrder, printSet, saleOrderPrintSettingEntity[2])
                                    }
                                    4 -> {
                                        RDPrintUtils.printSellTemplateSecond(activity, salesOrder, printSet, saleOrderPrintSettingEntity[3])
                                    }
                                }
                            }
                            "5" -> {
                                RDPrintUtils.printSellTemplateFifth(activity, salesOrder, printSet)
                            }
                            "6" -> {
                                RDPrintUtils.printSellTemplateSixth(activity, salesOrder, printSet)
                            }
                            "8" -> {
                                RDPrintUtils.printSellTemplateSeven(activity, salesOrder, printSet, saleOrderPrintSettingEntity[i - 1])
                            }
                        }
                    }
                }
                if (i == printNum) return
            }

        } else {
            // If the printer is not connected, no order in the list is printed; the call only
            // tries to connect.
            try {
                RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
                ToastUtil.show("编码错误！")
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtil.show("连接失败，请重新连接！")
                PrintfSettingActivity.startActivity(activity)
            }
        }
    }
}

//打印合并销售订单
fun printManyMergePrintTemplate(activity: Activity,
                                mergeCashPrintDetail: SalesOrder,
                                printerType: String,
                                printSet: SaleOrderPrintSettingAllEntity.PrintSetBean,
                                saleOrderPrintSettingEntity: List<SaleOrderPrintSettingEntity>) {

    // Only printer type "B" prints merged orders; "C" shows an unsupported-type toast, and any
    // other value does nothing at all.
    if (printerType == "B") {
        // The copy count is parsed only inside the "B" branch, so other printer types never parse
        // print_num.
        val printNum: Int = printSet.print_num?.let { Integer.parseInt(it) } ?: 1
        if (checkBluetoothEnable(activity)) {
            if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
                for (i in 1..printNum) {
                    if (i <= saleOrderPrintSettingEntity.size) {
                        // Each copy passes its settings entry and its zero-based copy index, and
                        // copies beyond the settings list are skipped.
                        RDPrintUtils.printMergeSell(activity, mergeCashPrintDetail, printSet, saleOrderPrintSettingEntity[i - 1], i - 1)
                    }
                    if (i == printNum) return
                }
            } else {
                try {
                    RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
                } catch (ex: UnsupportedEncodingException) {
                    ex.printStackTrace()
                    ToastUtil.show("编码错误！")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    ToastUtil.show("连接失败，请重新连接！")
                    PrintfSettingActivity.startActivity(activity)
                }
            }
        }
    } else if (printerType == "C") {
        // The message tells the user this printer type is not yet supported.
        ToastUtil.show("暂不支持的打印类型")
    }
}

//检测蓝牙和打印机是否可用
fun checkBluetoothEnable(activity: Activity): Boolean {
    // The device lookup runs before the adapter null check, so it receives the adapter even when
    // that is null.
    val mBluetoothAdapter: BluetoothAdapter? = BluetoothUtil.getBTAdapter()
    val btDevice: BluetoothDevice? = BluetoothUtil.getDevice(mBluetoothAdapter)
    // The checks run in a fixed order and stop at the first failure: no adapter, Bluetooth
    // switched off, no saved printer type, no device found. Each failure shows its own toast,
    // opens the printer settings screen and returns false.
    if (mBluetoothAdapter == null) {
        ToastUtil.show("请打开蓝牙！")
        PrintfSettingActivity.startActivity(activity)
        return false
    }
    // An adapter that exists but is switched off fails here, after the null case has already
    // returned.
    if (mBluetoothAdapter != null && !mBluetoothAdapter!!.isEnabled()) {
        ToastUtil.show("请连接蓝牙！")
        PrintfSettingActivity.startActivity(activity)
        return false
    }
    // An empty or missing "sp_printer_type" preference means no printer has been chosen yet, which
    // fails even when Bluetooth itself works.
    if (TextUtils.isEmpty(SpUtils.getString("sp_printer_type"))) {
        ToastUtil.show("请选择打印机")
        PrintfSettingActivity.startActivity(activity)
        return false
    }
    // The device is checked last, so a missing device is reported only once Bluetooth is on and a
    // printer type is saved.
    if (btDevice == null) {
        ToastUtil.show("没找到蓝牙！")
        PrintfSettingActivity.startActivity(activity)
        return false
    }
    // True only when all four checks passed; it says nothing about whether the printer is
    // connected, which callers test separately.
    return true
}

//打印调拨单
fun printAllotDetailRD(activity: Activity, allotPrintSettingEntity: AllotPrintSettingEntity, detail: AllotOrderDetail) {
    // Transfer order: gated by checkBluetoothEnable, then printed once with its print settings
    // entity if the printer is connected.
    if (checkBluetoothEnable(activity)) {
        if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
            RDPrintUtils.printAllocation(activity, allotPrintSettingEntity, detail)
        } else {
            try {
                // When not connected, only a connection attempt is made and nothing is printed on
                // this call.
                RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
                ToastUtil.show("编码错误！")
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtil.show("连接失败，请重新连接！")
                PrintfSettingActivity.startActivity(activity)
            }
        }
    }
}

//打印盘点单
fun printCheckOrderDetailRD(activity: Activity, checkDetail: StockCheckDetail) {
    // Stock count order: the same sequence of Bluetooth check, connection check, and then a single
    // print or a connection attempt.
    if (checkBluetoothEnable(activity)) {
        if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
            RDPrintUtils.printCheckOrder(activity, checkDetail)
        } else {
            try {
                RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
                ToastUtil.show("编码错误！")
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtil.show("连接失败，请重新连接！")
                PrintfSettingActivity.startActivity(activity)
            }
        }
    }
}

//打印客户收款单
fun printReceiptsDetail(activity: Activity, detail: CustomerReceiptsDetail) {
    // Customer receipt: the same Bluetooth check followed by a single print or a connection
    // attempt.
    if (checkBluetoothEnable(activity)) {
        if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
            RDPrintUtils.printReceiptsDetail(activity, detail)
        } else {
            try {
                RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
                ToastUtil.show("编码错误！")
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtil.show("连接失败，请重新连接！")
                PrintfSettingActivity.startActivity(activity)
            }
        }
    }
}

//打印在库调出详情
fun printSourceLeaveDetail(activity: Activity, detail: ProductLeaveDetailEntity) {
    // Both printing and connecting for this document go through RDPrintTwoUtils rather than
    // RDPrintUtils.
    if (checkBluetoothEnable(activity)) {
        if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
            RDPrintTwoUtils.printSourceLeaveDetail(activity, detail)
        } else {
            try {
                RDPrintTwoUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
                ToastUtil.show("编码错误！")
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtil.show("连接失败，请重新连接！")
                PrintfSettingActivity.startActivity(activity)
            }
        }
    }
}

//打印客户日志
fun printCustomerLogRD(activity: Activity, logList: ArrayList<CustomerLogPrintEntity>, customerName: String?, settingMap: HashMap<String, Item>) {
    // The customer log list, customer name and settings map are passed on unchanged to
    // RDPrintTwoUtils for one print run.
    if (checkBluetoothEnable(activity)) {
        if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
            RDPrintTwoUtils.printCustomerLog(activity, logList, customerName, settingMap)
        } else {
            try {
                // The log itself prints through RDPrintTwoUtils, while the connection attempt here
                // goes through RDPrintUtils.
                RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
                ToastUtil.show("编码错误！")
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtil.show("连接失败，请重新连接！")
                PrintfSettingActivity.startActivity(activity)
            }
        }
    }
}

//打印付款单详情
fun printPayOrderDetailRD(activity: Activity, isOwnerOrder: Boolean, detail: OwnerLogPayDetail) {
    // Payment order: no checkBluetoothEnable gate, and the print call receives no activity, only
    // the owner flag and the detail.
    if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
        RDPrintTwoUtils.printPayOrderDetail(isOwnerOrder, detail)
    } else {
        try {
            // The connection attempt goes through RDPrintUtils, even though the payment print
            // itself runs through RDPrintTwoUtils.
            RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
        } catch (ex: UnsupportedEncodingException) {
            ex.printStackTrace()
            ToastUtil.show("编码错误！")
        } catch (ex: Exception) {
            ex.printStackTrace()
            ToastUtil.show("连接失败，请重新连接！")
            PrintfSettingActivity.startActivity(activity)
        }
    }
}

//打印代销记录详情
fun printRDAgentLogDetail(activity: Activity, detail: AgentLogDetails) {
    // Consignment log detail: no Bluetooth gate, and only the detail object is passed to
    // RDPrintTwoUtils when the printer is connected.
    if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
        RDPrintTwoUtils.printRDAgentLogDetail(detail)
    } else {
        try {
            RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
        } catch (ex: UnsupportedEncodingException) {
            ex.printStackTrace()
            ToastUtil.show("编码错误！")
        } catch (ex: Exception) {
            ex.printStackTrace()
            ToastUtil.show("连接失败，请重新连接！")
            PrintfSettingActivity.startActivity(activity)
        }
    }
}

//打印报损单
fun printStockLossRD(activity: Activity, detail: StockLossDetailEvent.Data) {
    // Stock loss order: gated by checkBluetoothEnable, then printed once or a connection is
    // attempted.
    if (checkBluetoothEnable(activity)) {
        if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
            RDPrintUtils.printStockLoss(activity, detail)
        } else {
            try {
                RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
                ToastUtil.show("编码错误！")
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtil.show("连接失败，请重新连接！")
                PrintfSettingActivity.startActivity(activity)
            }
        }
    }
}

//打印赠送单
fun printGiveOrderRD(activity: Activity, detail: SellGiveDetail) {
    // Gift order: gated by checkBluetoothEnable, then printed once when connected, or otherwise
    // only a connection attempt is made.
    if (checkBluetoothEnable(activity)) {
        if (ConnectStateEnum.Connected == ZhiApplication.getInstance().rtPrinter.connectState) {
            RDPrintUtils.printGiveOrder(activity, detail)
        } else {
            try {
                RDPrintUtils.connect(activity, BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter()))
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
                ToastUtil.show("编码错误！")
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtil.show("连接失败，请重新连接！")
                PrintfSettingActivity.startActivity(activity)
            }
        }
    }
}
}
