package com.solsarex.saas.module.basic_version.sales

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.dralelin.cancertool.Util.SpUtils
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BoxDetailShowAdapter
import com.solsarex.saas.adapter.OtherFeeDetailShowAdapter
import com.solsarex.saas.adapter.SalesActionsAdapter
import com.solsarex.saas.adapter.SalesOrderGoodAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingEntity
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.print.PrintManyUtils

class SalesDetailBasicActivity : ProgressActivity(), PrinterObserver {

    private var printTemplateId: String? = null
    private var printSet: SaleOrderPrintSettingAllEntity.PrintSetBean? = null
    private var sellId: String? = null
    private val presenter by lazy { SalesDetailBasicPresenter() }

    private val goodAdapter by lazy { SalesOrderGoodAdapter() }
    private val boxDetailShowAdapter by lazy {  BoxDetailShowAdapter() }
    private val otherFeeDetailShowAdapter by lazy { OtherFeeDetailShowAdapter() }
    private val actionsAdapter by lazy { SalesActionsAdapter() }

    private var printSettingEntities = ArrayList<SaleOrderPrintSettingEntity>()


    /** 打印 **/
    private fun print() {
        // Printer types "D" and "E" need a cloud printer id; without one the settings screen opens
        // and printing stops.
        if ("D" == SpUtils.getString("sp_printer_type")) {
            if (TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))) {
                PrintfSettingActivity.startActivity(this)
                return
            }
            presenter.sellDsPrint(sellId)
        } else if ("E" == SpUtils.getString("sp_printer_type")) {
            if (TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))) {
                PrintfSettingActivity.startActivity(this)
                return
            }
            presenter.sellXpPrint(sellId)
        } else {
            presenter.getSellPrintSet(sellId)
        }
    }

    /** 返回单据打印设置 **/
    fun returnPrintSetting(allEntity: SaleOrderPrintSettingAllEntity) {
        // The list is cleared first, so repeated fetches replace the settings instead of adding to
        // them.
        printSettingEntities.clear()
        printSettingEntities.addAll(allEntity.list)
        printSet = allEntity.print_set
        printTemplateId = allEntity.sell_print_template_id
        // The settings are still stored when print type "2" is refused.
        if ("2" == SpUtils.getString("sp_print_type")) {
            ToastUtil.show("暂不支持云打印")
        } else {
            judgementConnection()
        }
    }

    /** 判断打印机是否打开 **/
    private fun judgementConnection() {
        val type = SpUtils.getString("sp_printer_type")
        // Nothing is printed unless Bluetooth is enabled.
        if (PrintManyUtils.checkBluetoothEnable(this)) {
            if ("A" == type || "B" == type || "F" == type) {
                // Type "A" always uses detail format 1; "B" and "F" use format 1 only with
                // template "1", otherwise format 2. Every other printer type uses format 2.
                if ("1" == printTemplateId || ("B" != type && "F" != type)) {
                    getSalesPrintDetail(1)
                } else {
                    getSalesPrintDetail(2)
                }
            } else {
                getSalesPrintDetail(2)
            }
        }
    }

    /** 获取单据打印详情 **/
    private fun getSalesPrintDetail(type: Int) {
        // Only the first setting entry's fields are read. A field missing from it keeps the
        // default "1". Nothing is requested when the list, its detail or printSet is absent.
        if (printSettingEntities.isNotEmpty() && printSettingEntities[0].detail != null && null != printSet) {
            var printBatchSet = "1"
            var printOwnerSet = "1"
            var printLevelSet = "1"
            var printSourceSet = "1"
            for (printSettingDetail in printSettingEntities[0].detail) {
                if ("批次号" == printSettingDetail.set_field_name) {
                    printBatchSet = printSettingDetail.show_state
                }
                if ("货主" == printSettingDetail.set_field_name) {
                    printOwnerSet = printSettingDetail.show_state
                }
                if ("等级" == printSettingDetail.set_field_name) {
                    printLevelSet = printSettingDetail.show_state
                }
                if ("溯源码" == printSettingDetail.set_field_name) {
                    printSourceSet = printSettingDetail.show_state
                }
            }
            presenter.getSalesPrintDetail(sellId,type,printSet?.is_merge_goods,printBatchSet,printOwnerSet,printLevelSet,printSourceSet)
        }
    }

    /** 返回单据打印详情 **/
    fun returnSalesPrintDetail(salesOrder: SalesOrder?, type: Int, isMergeGoods: String?, printBatchSet: String?, printOwnerSet: String?, printLevelSet: String?, printSourceSet: String?) {
        if (type == 0) {
            ToastUtil.show("不支持的打印类型")
        } else if (type == 2) {
            // When goods are merged, except under template "7", the show states read from the
            // first setting entry are copied onto every later entry; entry 0 is left as it is.
            if ("1" == isMergeGoods && "7" != printTemplateId) {
                val count = printSettingEntities.size
                for (i in 0 until count) {
                    if (i >= 1) {
                        for (printSettingDetail in printSettingEntities[i].detail) {
                            if ("批次号" == printSettingDetail.set_field_name) {
                                printSettingDetail.show_state = printBatchSet
                            }
                            if ("货主" == printSettingDetail.set_field_name) {
                                printSettingDetail.show_state = printOwnerSet
                            }
                            if ("等级" == printSettingDetail.set_field_name) {
                                printSettingDetail.show_state = printLevelSet
                            }
                            if ("溯源码" == printSettingDetail.set_field_name) {
                                printSettingDetail.show_state = printSourceSet
                            }
                        }
                    }
                }
            }
            val type = SpUtils.getString("sp_printer_type")
            // Only printer types "B" and "F" lead to an actual print here.
            if ("B" == type || "F" == type) {
                if (salesOrder != null && printSet != null) {
                    PrintManyUtils.printManyRD(this, type, salesOrder, printSet!!, printTemplateId, printSettingEntities)
                }
            } else if ("C" == type || "D" == type || "E" == type) {
                ToastUtil.show("暂不支持的打印类型")
            }
        }
    }


    override fun printerObserverCallback(printer: PrinterInterface<*>?, state: Int) {
        // Only printer type "B" reacts to connection changes. State 1 retries the whole print
        // flow; any other state reports a failed connection. The UI work is posted with
        // runOnUiThread.
        if ("B" != SpUtils.getString("sp_printer_type")) return
        runOnUiThread {
            if (state == 1) {
                print()
            } else {
                ToastUtil.show("连接失败")
            }
        }
    }

    override fun printerReadMsgCallback(printer: PrinterInterface<*>?, bytes: ByteArray?) {}

    override fun onRestart() {
        super.onRestart()
        // This is paired with the removal in onStop, so no printer callbacks reach the screen
        // while it is stopped.
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }

    override fun onCreateContentResId(): Int = R.layout.activity_sales_detail_basic


    companion object {

        fun startActivity(context: Activity?, sellId: String?, isHistoryEntry: Boolean? = false,isNewOrder: Boolean? = false) {
            context?.startActivityForResult(Intent(context, SalesDetailBasicActivity::class.java).apply {
                putExtra("ID", sellId)
                putExtra("isHistoryEntry",isHistoryEntry)
                putExtra("isNewOrder",isNewOrder)
            }, 16)
        }
    }
}
