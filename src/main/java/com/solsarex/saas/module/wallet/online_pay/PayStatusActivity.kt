/*
 * Shows the result screen after a payment and drives receipt printing from it. initView reads
 * sellId, totalAmount, orderType and the selected ids from the intent, and orderType then decides
 * which buttons show and what they do. print() either sends a cloud print request through
 * PrintService or asks the presenter for print settings. returnPrintSetting caches those settings
 * in printSettingEntities, printSet and printTemplateId, and the later steps judgementConnection,
 * getSalesMergePrintDetail, getSalesPrintDetail and returnSalesPrintDetail read that cache, so it
 * must be filled first. Between onStart and onStop the activity is a printer observer, so a
 * reported connection reruns judgementConnection.
 */
package com.solsarex.saas.module.wallet.online_pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingEntity
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.basic_version.sales.SalesGoodSelectActivity
import com.solsarex.saas.module.basic_version.sales.SalesOrderAddActivity
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.module.sell.SalesDetailPresenter
import com.solsarex.saas.module.sell.SalesOrderActivity
import com.solsarex.saas.module.sell.brevity.SalesBrevityGoodListActivity
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.dialog.SaleResultDialog
import kotlinx.android.synthetic.main.activity_pay_status.*

/**
 * desc  : 支付状态页
 */

class PayStatusActivity : Base2Activity(), PrinterObserver {
    // Created with this activity; getSellPrintSet, getSalesDetail and getSalesPrintDetail are the
    // requests sent through it here.
    private val presenter = SalesDetailPresenter(this)

    // Sent to cloud printing, to the detail queries and to CustomerReceiptsDetailNewActivity; for
    // orderType 2 it is also the only entry of mSelectSellIds.
    private var sellId: String? = null
    //总的收款
    private var totalAmount: String? = null
    // Defaults to 0 when the extra is missing. 2 and 3 mean merged collection, 0 and 1 let
    // "continue" open a new order, 4 can show the result dialog, and 5 hides printing and returns
    // to the receipts detail.
    private var orderType: Int = 0
    // Filled by returnPrintSetting; compared with "1", "2", "3", "4", "7" and "8" to choose the
    // print path.
    var printTemplateId: String? = null
    // Set while a cloud print request is in flight and cleared in onFinish; both cloud paths share
    // it, so repeated taps are ignored until the request ends.
    private var cloudPrintFlag = false
    // True for orderType 2 or 3; it switches printing to the multi-order path and hides the detail
    // button.
    private var isMergeCollect = false
    //合并收款、代收选中的明细id
    private var mSelectSellIds = ArrayList<String>()
    // Replaced on each returnPrintSetting. Entry 0 supplies the four field flags, and entries from
    // index 1 have their flags overwritten when goods are merged.
    private val printSettingEntities = ArrayList<SaleOrderPrintSettingEntity>()

    //打印配置相关属性
    private var printSet: SaleOrderPrintSettingAllEntity.PrintSetBean? = null
    //直接打印
    private var isDirectPrint = SalesSettingsUtils.isDirectPrint()
    private var saleResultDialog: SaleResultDialog? = null

    // initView must run before the orderType check because it is what reads orderType from the
    // intent; auto printing happens only outside type 5 and only with direct print enabled.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_status)
        initView()
        if(orderType != 5) {
            if (SalesSettingsUtils.isDirectPrint()) {
                print()
            }
        }
    }

    private fun initView(){
        // onStart registers again and onStop removes, so callbacks arrive only while the screen is
        // visible.
        PrinterObserverManager.getInstance().add(this)
        ic_close.setOnClickListener { onBackPressed() }

        sellId = intent.getStringExtra("sellId")
        totalAmount = intent.getStringExtra("totalAmount")
        orderType = intent.getIntExtra("orderType", 0)
        // The list is cleared, then filled from sellId for type 2 or from the "sell_ids" extra for
        // type 3; any other type leaves it empty.
        mSelectSellIds.clear()
        if (orderType == 2) {
            sellId?.apply { mSelectSellIds.add(this) }
        } else if (orderType == 3) {
            intent.getStringArrayListExtra("sell_ids")?.apply { mSelectSellIds.addAll(this) }
        }
        isMergeCollect = orderType == 2 || orderType == 3
        // The amount is formatted by NumberUtils with a "¥" prefix; that prefix and 30f are passed
        // to SpanUtil for the size span.
        SpanUtil.setTextSizeSpan(this, tv_amount, "¥${NumberUtils.toStringDecimal(totalAmount)}", "¥", 30f)
        //合并收款不能查看销售单明细
        tv_look_detail.visibility = if (isMergeCollect) View.GONE else View.VISIBLE
        tv_look_detail.text = if(orderType == 5) "查看详情" else "查看销售单明细"
        // For type 5 the receipts detail opens before finishing; for every other type the tap only
        // finishes this screen.
        tv_look_detail.setOnClickListener {
            if (orderType == 5) {
                CustomerReceiptsDetailNewActivity.start(this,sellId)
            }
            finish()
        }
        tv_print.visibility = if (orderType != 5) View.VISIBLE else View.GONE
        tv_print.setOnClickListener {
            print()
        }
        // 合并代收时，按钮内容改为“继续收款”
        tv_continue.text = if (isMergeCollect || orderType == 4 || orderType == 5) "继续收款" else "继续开单"
        tv_continue.visibility = View.VISIBLE
        // Only types 0 and 1 start a new order; every type finishes this screen afterwards.
        tv_continue.setOnClickListener {
            if (orderType == 0 || orderType == 1) {
                var warehouse = SpEntityUtil.getGlobalWarehouse()
                // With no global warehouse the picker opens and the tap stops here without
                // finishing, so the user must tap again after choosing.
                if (warehouse == null || TextUtils.isEmpty(warehouse.warehouse_id)) {
                    WarehouseListActivity.startFilterWarehouse(this, false)
                    return@setOnClickListener
                }
                // Open instances of the four sales screens are found by class name and finished
                // before the order entry opens.
                val activityList = ActivityUtils.getActivityList()
                for (ac in activityList) {
                    if (ac.javaClass.name == SalesOrderActivity::class.java.name ||
                            ac.javaClass.name == SalesDetailActivity::class.java.name ||
                            ac.javaClass.name == SalesOrderAddActivity::class.java.name ||
                            ac.javaClass.name == SalesDetailBasicActivity::class.java.name) {
                        ac.finish()
                    }
                }
                // 跳转开单页面
                if (5 == SpUtils.getInt("sp_version_type", 1)) {
                    // An "sp_version_type" of 5 (default 1) opens SalesGoodSelectActivity;
                    // otherwise a sellMode of "0" opens the brevity list, and anything else opens
                    // GoodsListActivityNew.
                    SalesGoodSelectActivity.startActivity(activity)
                } else {
                    if ("0" == SalesSettingsUtils.sellMode) {
                        SalesBrevityGoodListActivity.startActivity(activity)
                    } else {
                        GoodsListActivityNew.startActivity(this)
                    }
                }
            }
            finish()
        }
    }

    companion object {
        /**
         * Both sellId and mSelectSellIds may be null, and orderType defaults to 0; the screen is
         * started for a result with request code 90.
         */
        fun start(context: Activity, sellId: String?, totalAmount: String?, orderType: Int = 0, mSelectSellIds: ArrayList<String>? = null) {
            val intent = Intent(context, PayStatusActivity::class.java)
            intent.putExtra("sellId", sellId)
            intent.putExtra("totalAmount", totalAmount)
            intent.putExtra("orderType", orderType)
            intent.putStringArrayListExtra("sell_ids", mSelectSellIds)
            context.startActivityForResult(intent, 90)
        }
    }

    // Behaves like the detail button: type 5 returns to the receipts detail first, and every type
    // then finishes.
    override fun onBackPressed() {
        if(orderType == 5) {
            CustomerReceiptsDetailNewActivity.start(this,sellId)
        }
        finish()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 105 stores the chosen warehouse globally, and the user must tap "continue"
        // again. Request 76 retries print() only when "intent_printer_connecting" is true.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK && data != null) {
            var warehouse = data.getSerializableExtra("intent_warehouse") as Warehouse
            SpEntityUtil.setGlobalWarehouse(warehouse.warehouse_id, warehouse.name, warehouse.shop_id)
        } else if (resultCode == Activity.RESULT_OK && requestCode == 76) {
            if (data != null && data.getBooleanExtra("intent_printer_connecting", false)) {
                print()
            }
        }
    }

    // Printer types "D" and "E" use cloud printing and need a stored cloud printer id, opening the
    // print settings when it is empty. Every other type, including an empty one, asks for the
    // print template.
    private fun print(){
        //云打印优先
        if("D" == SpUtils.getString("sp_printer_type")){
            if(TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))){
                PrintfSettingActivity.startActivity(this)
                return
            }
            sellDsPrint()
            return
        }

        //芯烨云打印
        if("E" == SpUtils.getString("sp_printer_type")){
            if(TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))){
                PrintfSettingActivity.startActivity(this)
                return
            }
            sellXpPrint()
            return
        }

        //查询打印小票模板
        presenter.getSellPrintSet(if (isMergeCollect) null else sellId)
    }

    // Sends the sale to the stored cloud printer; the success body is empty, so only the flag
    // reset matters.
    private fun sellXpPrint() {
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        PrintService.sellXpPrint(sellId, SpUtils.getString("sp_cloud_printer_id"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(any: Any) {}
                    override fun onFinish() {
                        cloudPrintFlag = false
                    }
                })
    }

    // Same as sellXpPrint but through PrintService.sellDsPrint; both share cloudPrintFlag.
    private fun sellDsPrint() {
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        PrintService.sellDsPrint(sellId, SpUtils.getString("sp_cloud_printer_id"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(any: Any) {}
                    override fun onFinish() {
                        cloudPrintFlag = false
                    }
                })
    }

    // Caches the settings before branching, because every later print step reads them. For a
    // single order with "sp_print_type" "2", the presenter fetches the sales detail instead of
    // printing now.
    fun returnPrintSetting(allEntity: SaleOrderPrintSettingAllEntity) {
        printSettingEntities.clear()
        printSettingEntities.addAll(allEntity.list)
        printSet = allEntity.print_set
        printTemplateId = allEntity.sell_print_template_id
        if (isMergeCollect) {
            // Merged collections only print templates 2, 3, 4 and 7.
            if (printTemplateId == "2" || printTemplateId == "3" || printTemplateId == "4" || printTemplateId == "7") {
                judgementConnection()
            } else {
                ToastUtil.show("暂不支持其他模板打印")
                return
            }
        } else {
            if ("2" == SpUtils.getString("sp_print_type")) {
                presenter.getSalesDetail(sellId)
            } else {
                judgementConnection()
            }
        }
    }

    // Checks run in order. An empty printer type passes the first two. Example: type "A" with
    // template "8" only shows a toast. If the Bluetooth check fails, nothing is printed and no
    // dialog appears.
    private fun judgementConnection(){
        val printType = SpUtils.getString("sp_printer_type")
        if (!TextUtils.isEmpty(printType) && "B" != printType && isMergeCollect) {
            ToastUtil.show("暂不支持其他打印机打印")
            return
        }

        if (!TextUtils.isEmpty(printType) && "B" != printType && "8" == printTemplateId){
            ToastUtil.show("暂不支持的打印类型")
            return
        }

        if (!PrintManyUtils.checkBluetoothEnable(activity)) {
            return
        } else {
            if (isMergeCollect) {
                getSalesMergePrintDetail()
            } else {
                // Type "A", or template "1" with type "B" or "F", asks for detail 1. Type "B" or
                // "F" with another template asks for detail 2 and returns before the dialog step.
                // Every other type asks for detail 2.
                if ("A" == printType || "B" == printType || "F" == printType) {
                    if ("1" == printTemplateId || ("B" != printType && "F" != printType)) {
                        getSalesPrintDetail(1)
                    } else {
                        getSalesPrintDetail(2)
                        return
                    }
                } else {
                    getSalesPrintDetail(2)
                }
            }
            // Example: orderType 4 with direct print on at build time and now shows the dialog
            // once; the flag is cleared so a later reconnect does not show it again.
            if (!isFinishing && (orderType == 4 || isMergeCollect)) {
                // 直接打印时弹出结果弹窗
                if (SalesSettingsUtils.isDirectPrint() && isDirectPrint) {
                    isDirectPrint = false
                    saleResultDialog = SaleResultDialog.newInstance()
                    // The finish listener is left empty, so closing the dialog leaves this screen
                    // open.
                    saleResultDialog?.setOnFinishListener { }
                    saleResultDialog?.show(supportFragmentManager, "dialog")
                }
            }
        }
    }

    private fun getSalesMergePrintDetail() {
        // Template "7" is built from one merged response and needs settings entry 0 with its
        // detail, plus printSet; it prints only on types "B" or "C".
        if (printTemplateId == "7") {
            if (printSettingEntities.isNotEmpty() && printSettingEntities[0].detail != null && printSet != null) {
                SalesOrderService.mergeCashPrintDetail(mSelectSellIds)
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<SalesOrder?>() {
                            override fun onSucceed(salesOrder: SalesOrder?) {
                                val printType = SpUtils.getString("sp_printer_type")
                                if ("B" == printType || "C" == printType) {
                                    PrintManyUtils.printManyMergePrintTemplate(this@PayStatusActivity, salesOrder!!, printType, printSet!!, printSettingEntities)
                                }
                            }
                        })
            }
        } else {
            //合并代收,合并收款
            SalesOrderService.sellDetailList(mSelectSellIds)
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(object : HttpObserver<ListData<SalesOrder>?>() {
                        // The other merge templates fetch every selected order and print only on
                        // type "B"; a null list prints nothing.
                        override fun onSucceed(listData: ListData<SalesOrder>?) {
                            if (listData != null) {
                                val printType = SpUtils.getString("sp_printer_type")
                                if ("B" == printType) {
                                    PrintManyUtils.printManyMultiSell(this@PayStatusActivity, printType, listData.list, printSet!!, printTemplateId, printSettingEntities)
                                }
                            }
                        }
                    })
        }
    }

    private fun getSalesPrintDetail(type: Int) {
        // Nothing is requested unless settings entry 0 has detail and printSet is set.
        if (!printSettingEntities.isEmpty() && printSettingEntities[0].detail != null && printSet != null) {
            // Each flag defaults to "1" when its field is missing, and the last matching field
            // wins. Example: a detail with "批次号" state "0" sends purchaseBatch "0" and leaves the
            // other three flags at "1".
            var purchaseBatch = "1"
            var goodsOwner = "1"
            var isBrand = "1"
            var isSourceCode = "1"
            for (detailBean in printSettingEntities[0].detail) {
                if (detailBean.set_field_name == "批次号") {
                    purchaseBatch = detailBean.show_state
                }
                if (detailBean.set_field_name == "货主") {
                    goodsOwner = detailBean.show_state
                }
                if (detailBean.set_field_name == "等级") {
                    isBrand = detailBean.show_state
                }
                if (detailBean.set_field_name == "溯源码") {
                    isSourceCode = detailBean.show_state
                }
            }
            presenter.getSalesPrintDetail(sellId, type, printSet?.is_merge_goods, purchaseBatch, goodsOwner, isBrand, isSourceCode)
        }
    }

    // Type 0 shows a toast, type 1 does nothing here, and type 2 prints. With merged goods ("1"),
    // the four flags are copied into every settings entry after index 0; for three entries,
    // indices 1 and 2 are updated.
    fun returnSalesPrintDetail(salesOrder: SalesOrder, type: Int, isMergeGoods: String?, printBatchSet: String?, printOwnerSet: String?, printLevelSet: String?, printSourceSet: String?) {
        if (type == 0) {
            ToastUtil.show("不支持的打印类型")
        } else if (type == 2) {
            //如果是合并商品打印
            if ("1" == isMergeGoods) {
                for (i in printSettingEntities.indices) {
                    if (i >= 1) {
                        for (detailBean in printSettingEntities[i].detail) {
                            if (detailBean.set_field_name == "批次号") {
                                detailBean.show_state = printBatchSet
                            }
                            if (detailBean.set_field_name == "货主") {
                                detailBean.show_state = printOwnerSet
                            }
                            if (detailBean.set_field_name == "等级") {
                                detailBean.show_state = printLevelSet
                            }
                            if (detailBean.set_field_name == "溯源码") {
                                detailBean.show_state = printSourceSet
                            }
                        }
                    }
                }
            }
            val printType = SpUtils.getString("sp_printer_type")
            // Only types "B" and "F" print; "C", "D" and "E" show a toast, and any other type does
            // nothing.
            if ("B" == printType || "F" == printType) {
                PrintManyUtils.printManyRD(this, printType, salesOrder, printSet!!,  printTemplateId, printSettingEntities)
            } else if ("C" == printType || "D" == printType || "E" == printType) {
                ToastUtil.show("暂不支持的打印类型")
            }
        }
    }

    /**
     * 绑定打印回调
     */
    override fun printerObserverCallback(printerInterface: PrinterInterface<*>, i: Int) {
        // Callbacks are ignored when no printer type is stored. The body runs on the UI thread
        // because it shows toasts and may show a dialog.
        if (TextUtils.isEmpty(SpUtils.getString("sp_printer_type"))) {
            return
        }
        runOnUiThread {
            // A status of 1 counts as connected and retries judgementConnection; any other value
            // shows a failure toast.
            if (i == 1) {
                ToastUtil.show("连接成功！")
                judgementConnection()
            } else {
                ToastUtil.show("连接失败")
            }
        }
    }

    // Data read from the printer is not used.
    override fun printerReadMsgCallback(printerInterface: PrinterInterface<*>, bytes: ByteArray) {}

    override fun onStop() {
        super.onStop()
        // Unregistering here keeps callbacks from reaching the screen while it is not visible.
        PrinterObserverManager.getInstance().remove(this)
    }

    override fun onStart() {
        super.onStart()
        PrinterObserverManager.getInstance().add(this)
    }
}
