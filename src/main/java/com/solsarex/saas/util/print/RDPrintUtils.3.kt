package com.solsarex.saas.util.print

import android.content.Context
import android.text.TextUtils
import com.rt.printerlibrary.cmd.EscCmd
import com.rt.printerlibrary.cmd.EscFactory
import com.rt.printerlibrary.enumerate.BarcodeStringPosition
import com.rt.printerlibrary.enumerate.BarcodeType
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum
import com.rt.printerlibrary.enumerate.QrcodeEccLevel
import com.rt.printerlibrary.enumerate.SettingEnum
import com.rt.printerlibrary.exception.SdkException
import com.rt.printerlibrary.printer.RTPrinter
import com.rt.printerlibrary.setting.BarcodeSetting
import com.rt.printerlibrary.setting.CommonSetting
import com.rt.printerlibrary.setting.TextSetting
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingEntity
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UserInfoCRUD

/**
 * Builds one sales-order receipt as ESC commands and sends it to the shared RT printer. The whole
 * ticket is assembled in memory first, then sent in a single write at the end.
 */
object RDPrintUtils {
    /**
     * Cached across calls. The first non-null printer taken from ZhiApplication is reused by every
     * later print.
     */
    private var rtPrinter: RTPrinter<Any>? = null
    /**
     * saleOrderPrintSettings may be null. Then every field keeps its default flag and its label
     * stays null, and the template-name banner is skipped.
     */
    fun printSell(context: Context, detail: SalesOrder, printSetBean: SaleOrderPrintSettingAllEntity.PrintSetBean, saleOrderPrintSettings: SaleOrderPrintSettingEntity?) {
        try {
            // When is_same_row is "1", each product prints its name and values on one row under a
            // header that starts with a name column. Otherwise the name is on its own line and the
            // values follow on the next line.
            var isSameRow = "1" == printSetBean.is_same_row
            var showCustomer = true
            var showOrderNo = true
            var showTraceNo = true
            var showBarCode = true
            var showCarNo = true
            var showShop = true
            var showWarehouse = true
            var showPhone = true
            var showSalesman = true
            var showDate = true
            var showDelivery = true
            var showPaymentTime = true
            var showNote = true
            var showProductNo = true
            var showBatch = true
            var showOwner = true
            var showLevel = true
            var showSourceCode = true
            var showQuantity = true
            var showNetWeight = true
            var showPeel = true
            var showWeight = true
            var showPrice = true
            var showDeposit = true
            var showSubtotal = true
            var showProductTotal = true
            var showService = true
            var showFloor = true
            var showTotal = true
            var showActually = true
            var showOwed = true
            var showTotalOwed = true
            var showPayStyle = true
            var showPrintTime = true
            var showAddress = true
            var showOrderCode = true
            // Unlike the other flags, prepaid write-off and keeper are hidden unless a setting
            // bean turns them on.
            var showPrepareUsed = false
            var showKeeper = false
            var customerName: String? = null
            var orderNoName: String? = null
            var traceNoName: String? = null
            var barCodeName: String? = null
            var carNoName: String? = null
            var shopName: String? = null
            var warehouseName: String? = null
            var phoneName: String? = null
            var salesmanName: String? = null
            var dateName: String? = null
            var deliveryName: String? = null
            var paymentTimeName: String? = null
            var noteName: String? = null
            var noteFont: String? = "0"
            var productNoName: String? = null
            var batchNoName: String? = null
            var ownerName: String? = null
            var levelName: String? = null
            var sourceCodeName: String? = null
            var quantityName: String? = null
            var netWeightName: String? = null
            var peelName: String? = null
            var weightName: String? = null
            var priceName: String? = null
            var depositName: String? = null
            var subtotalName: String? = null
            var productTotalName: String? = null
            var serviceName: String? = null
            var floorName: String? = null
            var floorFont: String? = "0"
            var torotalName: String? = null
            var actuallyName: String? = null
            var owedName: String? = null
            var totalOwedName: String? = null
            var payStyleName: String? = null
            var printTimeName: String? = null
            var addressName: String? = null
            var orderCodeName: String? = null
            var prepareUsedName: String? = null
            var keeperName: String? = null
            // Each bean is matched by its fixed field name. A name that matches no branch is
            // ignored. If the same field appears twice, the later bean wins, because the loop
            // simply overwrites.
            if (saleOrderPrintSettings != null && saleOrderPrintSettings.detail != null) {
                val details = saleOrderPrintSettings.detail
                for (bean in details) {
                    if (bean.set_field_name.equals("客户")) {
                        showCustomer = bean.show_state.equals("1")
                        // The custom label diy_field_name replaces the default field name only
                        // when it is non-empty. The same rule applies to every field below.
                        customerName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("流水号")) {
                        showTraceNo = bean.show_state.equals("1")
                        traceNoName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("条形码")) {
                        showBarCode = bean.show_state.equals("1")
                        barCodeName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("订单号")) {
                        showOrderNo = bean.show_state.equals("1")
                        orderNoName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("车牌")) {
                        showCarNo = bean.show_state.equals("1")
                        carNoName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("门店")) {
                        showShop = bean.show_state.equals("1")
                        shopName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("仓库")) {
                        showWarehouse = bean.show_state.equals("1")
                        warehouseName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("号码")) {
                        showPhone = bean.show_state.equals("1")
                        phoneName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("销售员")) {
                        showSalesman = bean.show_state.equals("1")
                        salesmanName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("日期")) {
                        showDate = bean.show_state.equals("1")
                        dateName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("送货员")) {
                        showDelivery = bean.show_state.equals("1")
                        deliveryName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("收银时间")) {
                        showPaymentTime = bean.show_state.equals("1")
                        paymentTimeName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("备注")) {
                        showNote = bean.show_state.equals("1")
                        noteName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        // Only the note and floor fields carry a print_font value. Later, "1"
                        // selects double size and any other value selects normal size.
                        noteFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("商品序号")) {
                        showProductNo = bean.show_state.equals("1")
                        productNoName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("批次号")) {
                        showBatch = bean.show_state.equals("1")
                        batchNoName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("货主")) {
                        showOwner = bean.show_state.equals("1")
                        ownerName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("等级")) {
                        showLevel = bean.show_state.equals("1")
                        levelName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("溯源码")) {
                        showSourceCode = bean.show_state.equals("1")
                        sourceCodeName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("数量")) {
                        showQuantity = bean.show_state.equals("1")
                        quantityName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("净重")) {
                        showNetWeight = bean.show_state.equals("1")
                        netWeightName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("去皮")) {
                        showPeel = bean.show_state.equals("1")
                        peelName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("重量")) {
                        showWeight = bean.show_state.equals("1")
                        weightName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("单价")) {
                        showPrice = bean.show_state.equals("1")
                        priceName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("佣金")) {
                        showDeposit = bean.show_state.equals("1")
                        depositName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("小计")) {
                        showSubtotal = bean.show_state.equals("1")
                        subtotalName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("商品合计")) {
                        showProductTotal = bean.show_state.equals("1")
                        productTotalName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("手续费")) {
                        showService = bean.show_state.equals("1")
                        serviceName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("抹零")) {
                        showFloor = bean.show_state.equals("1")
                        floorName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        floorFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("本单总金额")) {
                        showTotal = bean.show_state.equals("1")
                        torotalName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("本单实收")) {
                        showActually = bean.show_state.equals("1")
                        actuallyName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("本单欠款")) {
                        showOwed = bean.show_state.equals("1")
                        owedName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("总欠款")) {
                        showTotalOwed = bean.show_state.equals("1")
                        totalOwedName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("付款方式")) {
                        showPayStyle = bean.show_state.equals("1")
                        payStyleName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("打印时间")) {
                        showPrintTime = bean.show_state.equals("1")
                        printTimeName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "客户地址") {
                        showAddress = bean.show_state == "1"
                        addressName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "订单码") {
                        showOrderCode = bean.show_state == "1"
                        orderCodeName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "预收款核销") {
                        showPrepareUsed = bean.show_state == "1"
                        prepareUsedName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "维护人") {
                        showKeeper = bean.show_state == "1"
                        keeperName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                }
            }
            // cmdCapability collects every command in order. Style changes only affect text
            // commands built after them, so the textSetting calls must stay in their current
            // order.
            val utils = PrintUtils()
            val cmdCapability: EscCmd = EscFactory().create()
            cmdCapability.append(cmdCapability.headerCmd)
            // Set before any text command is built, so the Chinese labels are encoded as GBK.
            cmdCapability.setChartsetName("GBK")
            val com = CommonSetting()
            cmdCapability.append(cmdCapability.getCommonSettingCmd(com))
            val textSetting = TextSetting()
            textSetting.escFontType = ESCFontTypeEnum.FONT_B_9x24
            //打印模板名称
            if (saleOrderPrintSettings != null) {
                // The template name is printed left-aligned at double size, followed by a blank
                // line.
                if (!TextUtils.isEmpty(saleOrderPrintSettings.name)) {
                    textSetting.align = 0
                    textSetting.setBold(SettingEnum.NoSetting)
                    textSetting.setDoubleHeight(SettingEnum.Enable)
                    textSetting.setDoubleWidth(SettingEnum.Enable)
                    val name = String.format("【%s】", saleOrderPrintSettings.name)
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, name))
                    cmdCapability.append(cmdCapability.lfcrCmd)
                    cmdCapability.append(cmdCapability.lfcrCmd)
                }
            }
            // For the title, the order's own head text comes first, then the backend default, then
            // the company name followed by "销售单".
            textSetting.align = 1
            textSetting.setBold(SettingEnum.Enable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            if (!TextUtils.isEmpty(detail.print_head_set)) {  //单据打印模板
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, detail.print_head_set))
            } else if (!TextUtils.isEmpty(printSetBean.print_head_set)) {  //后台默认模板
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, printSetBean.print_head_set))
            } else {   //兜底
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, UserInfoCRUD.getmCompanyName() + "销售单"))
            }
            cmdCapability.append(cmdCapability.lfcrCmd)
            // Customer and trace number are printed left-aligned at double size. The info block
            // that follows switches back to normal size.
            textSetting.align = 0
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            if (showCustomer) {
                val name = String.format("%s：%s", customerName, detail.custom_name)
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, name))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }
            if (showTraceNo) {
                val name = String.format("%s：%s", traceNoName, detail.trace_no)
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, name))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }
            textSetting.align = 0
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            // Holds at most 10 entries: order no, car no, shop, phone, salesman, date, delivery,
            // payment time, warehouse and print time. The pairing chain below therefore covers
            // every possible size.
            val mList: MutableList<String?> = ArrayList()
            if (showOrderNo) {
                val orderNo = String.format("%s：%s", orderNoName, detail.order_no)
                mList.add(orderNo)
            }
            if (showCarNo) {
                val carNo = String.format("%s：%s", carNoName, detail.car_number)
                mList.add(carNo)
            }
            if (showShop) {
                val storageName = String.format("%s：%s", shopName, detail.shop_name)
                mList.add(storageName)
            }
            if (showPhone) {
                val phone = String.format("%s：%s", phoneName, detail.custom_phone)
                mList.add(phone)
            }
            if (showSalesman) {
                val user = String.format("%s：%s", salesmanName, detail.sell_user_name)
                mList.add(user)
            }
            if (showDate) {
                val tdate = String.format("%s：%s", dateName, detail.tdate)
                mList.add(tdate)
            }
            if (showDelivery) {
                val delivery = String.format("%s：%s", deliveryName, detail.delivery_user_name)
                mList.add(delivery)
            }
            if (showPaymentTime) {
                val paymentTime = String.format("%s：%s", paymentTimeName, detail.payment_time)
                mList.add(paymentTime)
            }
            if (showWarehouse) {
                val sNo = String.format("%s：%s", warehouseName, detail.warehouse_name)
                mList.add(sNo)
            }
            if (showPrintTime) {
                val printTime = String.format("%s：%s", printTimeName, DateUtils.getTodaySecond())
                mList.add(printTime)
            }
            // Entries are printed two per row, and an odd leftover gets its own line. For example,
            // 5 entries give rows (0,1), (2,3) and then entry 4 alone.
            if (!mList.isEmpty()) {
                if (mList.size == 1) {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, mList[0]))
                    cmdCapability.append(cmdCapability.lfcrCmd)
                } else {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(mList[0], mList[1])))
                }
                if (mList.size > 2) {
                    if (mList.size == 3) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, mList[2]))
                        cmdCapability.append(cmdCapability.lfcrCmd)
                    } else {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(mList[2], mList[3])))
                    }
                }
                if (mList.size > 4) {
                    if (mList.size == 5) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, mList[4]))
                        cmdCapability.append(cmdCapability.lfcrCmd)
                    } else {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(mList[4], mList[5])))
                    }
                }
                if (mList.size > 6) {
                    if (mList.size == 7) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, mList[6]))
                        cmdCapability.append(cmdCapability.lfcrCmd)
                    } else {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(mList[6], mList[7])))
                    }
                }
                if (mList.size > 8) {
                    if (mList.size == 9) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, mList[8]))
                        cmdCapability.append(cmdCapability.lfcrCmd)
                    } else {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(mList[8], mList[9])))
                    }
                }
            }
            // Address and keeper each take a full line, because they can be too long to pair.
            if (showAddress) {
                val address = String.format("%s：%s", addressName, detail.custom_address)
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, address))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }
            if (showKeeper) {
                val name = String.format("%s：%s", keeperName, detail.custom_save_user)
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, name))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }
            textSetting.align = 1
            cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
            textSetting.align = 0

            // 添加打印字段
            val printNameList: MutableList<String?> = ArrayList()
            // The column headers follow a fixed order: quantity, net weight, tare, weight, price,
            // commission, subtotal. The product rows below add values in the same order, so the
            // headers stay aligned with the values.
            if (showQuantity) {
                printNameList.add(quantityName)
            }
            if (showNetWeight) {
                printNameList.add(netWeightName)
            }
            if (showPeel) {
                printNameList.add(peelName)
            }
            if (showWeight) {
                printNameList.add(weightName)
            }
            if (showPrice) {
                printNameList.add(priceName)
            }
            if (showDeposit) {
                printNameList.add(depositName)
            }
            if (showSubtotal) {
                printNameList.add(subtotalName)
            }
            // The two spaces indent the lines under a product by the width of its "1." numbering
            // prefix. The indent is empty when numbering is hidden.
            val startSpace = if (showProductNo) {
                "  "
            } else {
                ""
            }
            if (isSameRow) {
                // Index 0 becomes the name column, so the header size is the number of shown
                // columns plus one. Only the first 5 entries are printed.
                printNameList.add(0, "$startSpace货品名")
                if (printNameList.size == 1) {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, printNameList.get(0)))
                    cmdCapability.append(cmdCapability.lfcrCmd)
                } else if (printNameList.size == 2) {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printNameList.get(0), printNameList.get(1))))
                } else if (printNameList.size == 3) {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printNameList.get(0), printNameList.get(1), printNameList.get(2))))
                } else if (printNameList.size == 4) {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printNameList.get(0), printNameList.get(1), printNameList.get(2), printNameList.get(3))))
                } else {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printNameList.get(0), printNameList.get(1), printNameList.get(2), printNameList.get(3), printNameList.get(4))))
                }
            } else {
                if (!printNameList.isEmpty()) {
                    if (printNameList.size == 1) {
                        val itemstr = String.format("%s%s", startSpace, printNameList[0])
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, itemstr))
                        cmdCapability.append(cmdCapability.lfcrCmd)
                    } else if (printNameList.size == 2) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendAverage(String.format("%s%s", startSpace, printNameList[0]), printNameList[1])))
                    } else if (printNameList.size == 3) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendAverage(String.format("%s%s", startSpace, printNameList[0]), printNameList[1], printNameList[2])))
                    } else {
                        // With 4 or more headers, only the first four are printed. Any later
                        // columns are labelled inline on the product rows instead, as
                        // "name：value".
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(String.format("%s%s", startSpace, printNameList[0]), printNameList[1], printNameList[2], printNameList[3])))
                    }
                }
            }

            //添加商品信息
            var nacreCount = 0.0
            // nacreCount, declared above, sums the net weight of the counted products for the
            // product-total line.
            for (i in detail.products.indices) {
                val su: GoodsItem = detail.products[i]
                // 添加打印字段(循环内)
                val printList: MutableList<String?> = ArrayList()
                // The values are formatted once per product. The branches below may replace some
                // of them with "-" to mark a column that does not apply.
                var num = NumberUtils.toStringDecimal(su.getPackageValue())
                // The net weight is the gross weight minus the tare. For example, a weight of 12
                // with a tare of 2 prints a net weight of 10.
                var kg = NumberUtils.toStringDecimal(NumberUtils.toDouble(su.getWeightWithUnit()) - NumberUtils.toDouble(su.getTareWithUnit()))
                var pi = NumberUtils.toStringDecimal(su.getTareWithUnit())
                var jin = NumberUtils.toStringDecimal(su.getWeightWithUnit())
                var unitCommission = NumberUtils.toStringDecimal(su.getTotal_commission())
                val amount = NumberUtils.toStringDecimal(su.getAmount())
                var unitPrice: String
                // Fixed-quantity goods never show a tare, and their price is printed as
                // before_price without the unit conversion. Their weight is shown and counted only
                // for single-unit fixed goods when fixed weight is enabled.
                if (su.isFixed() || TransformUtil.isFixedMultiUnit(su.getIfFixed())) { // 按定量销售
                    pi = "-"
                    unitPrice = NumberUtils.toStringDecimal(su.getBefore_price())
                    if (su.isFixed() && SystemSetting.isOpenFixedWeight()) {
                        nacreCount += NumberUtils.toDouble(su.getNetWeightWithUnit())
                    } else {
                        jin = "-"
                        kg = "-"
                    }
                } else if (TransformUtil.isBulk(su.getIfFixed())) { // 散装
                    // Bulk goods have no package count, but their net weight still counts toward
                    // the total.
                    num = "-"
                    nacreCount += NumberUtils.toDouble(su.getNetWeightWithUnit())
                    unitPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, su.getBefore_price()))
                } else {
                    nacreCount += NumberUtils.toDouble(su.getNetWeightWithUnit())
                    unitPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, su.getBefore_price()))
                }
                // Multi-unit fixed goods sold in a unit level other than "1" print a commission of
                // 0.
                if (TransformUtil.isFixedMultiUnit(su.getIfFixed()) && "1" != su.getUnit_level()) { // 副单位
                    unitCommission = "0"
                }
                if (showQuantity) {
                    printList.add(num)
                }
                if (showNetWeight) {
                    printList.add(kg)
                }
                if (showPeel) {
                    printList.add(pi)
                }
                if (showWeight) {
                    printList.add(jin)
                }
                // 一行放满4列后，其余字段带上名称另起一行
                var pirnt = false
                // Once four value columns are filled, each further value is prefixed with its
                // label, because it will wrap onto a line without a header. For example, with all
                // seven columns shown, price, commission and subtotal print as "单价：…" and so on.
                if (!printList.isEmpty() && printList.size >= 4) {
                    pirnt = true
                }
                if (showPrice) {
                    if (pirnt) {
                        printList.add("$priceName：$unitPrice")
                    } else {
                        printList.add(unitPrice)
                    }
                }
                if (!printList.isEmpty() && printList.size >= 4) {
                    pirnt = true
                }
                if (showDeposit) {
                    if (pirnt) {
                        printList.add("$depositName：$unitCommission")
                    } else {
                        printList.add(unitCommission)
                    }
                }
                if (!printList.isEmpty() && printList.size >= 4) {
                    pirnt = true
                }
                if (showSubtotal) {
                    if (pirnt) {
                        printList.add("$subtotalName：$amount")
                    } else {
                        printList.add(amount)
                    }
                }

                //商品名称
                var count = ""
                // Numbering follows list position, so the third product prints "3.".
                if (showProductNo) {
                    count = String.format("%s.", i + 1)
                }
                // The short name is preferred, and the grade is appended after "-" when it is
                // present and shown.
                var defineName = if (!TextUtils.isEmpty(su.getShort_name())) {
                    su.getShort_name()
                } else {
                    su.getDefine_name()
                }
                if (!TextUtils.isEmpty(su.getProduct_level_name()) && showLevel) {
                    defineName = String.format("%s-%s", defineName, su.getProduct_level_name())
                }
                // The style is reset for each product because the previous product's wrapped line
                // may have left the alignment set to right.
                textSetting.align = 0
                textSetting.setBold(SettingEnum.NoSetting)
                textSetting.setDoubleHeight(SettingEnum.NoSetting)
                textSetting.setDoubleWidth(SettingEnum.NoSetting)
                if (isSameRow) {
                    printList.add(0, count + defineName)
                    // printList and printNameList are built from the same show flags and both get
                    // a name entry at index 0, so their sizes match. That is why the header size
                    // can pick the branch here.
                    if (printNameList.size == 1) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, count + defineName))
                        cmdCapability.append(cmdCapability.lfcrCmd)
                    } else if (printNameList.size == 2) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printList.get(0), printList.get(1))))
                    } else if (printNameList.size == 3) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printList.get(0), printList.get(1), printList.get(2))))
                    } else if (printNameList.size == 4) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printList.get(0), printList.get(1), printList.get(2), printList.get(3))))
                    } else {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printList.get(0), printList.get(1), printList.get(2), printList.get(3), printList.get(4))))
                    }
                } else {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, count + defineName))
                    cmdCapability.append(cmdCapability.lfcrCmd)
                }
                var container_or_batch: String? = ""
                // Agent goods show the container number where other goods show the batch number.
                container_or_batch = if (su.isAgent()) {
                    su.getContainer_no()
                } else {
                    su.getBatch_number()
                }
                var boardText = ""
                // The board number is appended only when the board setting is on and the product
                // has one. It is hidden together with the batch.
                if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(su.getBoard_number())) {
                    boardText = "  " + su.getBoard_number()
                }
                var owner: String? = su.getOwner_name()

                //是否展示批次号、货主
                if (!showBatch) {
                    container_or_batch = ""
                    boardText = ""
                }
                if (!showOwner) {
                    owner = ""
                }
                textSetting.align = 0
                textSetting.setBold(SettingEnum.NoSetting)
                textSetting.setDoubleHeight(SettingEnum.NoSetting)
                textSetting.setDoubleWidth(SettingEnum.NoSetting)
                // This line prints when either the batch/container or the owner is non-empty. The
                // owner always gets a two-space separator.
                if (!TextUtils.isEmpty(container_or_batch) || !TextUtils.isEmpty(owner)) {
                    val batchOrContainerStr = String.format("%s%s%s%s", startSpace, container_or_batch, boardText, "  " + owner)
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, batchOrContainerStr))
                    cmdCapability.append(cmdCapability.lfcrCmd)
                }

                //溯源码
                if (showSourceCode && !TextUtils.isEmpty(su.getSource_code())) {
                    val codeStr = String.format("%s：%s%s", sourceCodeName, startSpace, su.getSource_code())
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, codeStr))
                    cmdCapability.append(cmdCapability.lfcrCmd)
                }

                //商品信息第二行
                if (!isSameRow && !printList.isEmpty()) {
                    // Up to four values share one row. A fifth value is right-aligned on its own
                    // line, and values six and seven share a second row. For example, seven values
                    // print as a row of 4 followed by a row of 3.
                    if (printList.size == 1) {
                        val itemstr = String.format("%s%s", startSpace, printList[0])
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, itemstr))
                        cmdCapability.append(cmdCapability.lfcrCmd)
                    } else if (printList.size == 2) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendAverage(String.format("%s%s", startSpace, printList[0]), printList[1])))
                    } else if (printList.size == 3) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendAverage(String.format("%s%s", startSpace, printList[0]), printList[1], printList[2])))
                    } else if (printList.size == 4) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(String.format("%s%s", startSpace, printList[0]), printList[1], printList[2], printList[3])))
                    } else {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(String.format("%s%s", startSpace, printList[0]), printList[1], printList[2], printList[3])))
                        if (printList.size == 5) {
                            textSetting.align = 2
                            textSetting.setBold(SettingEnum.NoSetting)
                            textSetting.setDoubleHeight(SettingEnum.NoSetting)
                            textSetting.setDoubleWidth(SettingEnum.NoSetting)
                            cmdCapability.append(cmdCapability.getTextCmd(textSetting, printList[4]))
                            cmdCapability.append(cmdCapability.lfcrCmd)
                        } else if (printList.size == 6) {
                            textSetting.align = 0
                            textSetting.setBold(SettingEnum.NoSetting)
                            textSetting.setDoubleHeight(SettingEnum.NoSetting)
                            textSetting.setDoubleWidth(SettingEnum.NoSetting)
                            cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendAverage(String.format("%s%s", startSpace, printList[4]), printList[5])))
                        } else if (printList.size == 7) {
                            textSetting.align = 0
                            textSetting.setBold(SettingEnum.NoSetting)
                            textSetting.setDoubleHeight(SettingEnum.NoSetting)
                            textSetting.setDoubleWidth(SettingEnum.NoSetting)
                            cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendAverage(String.format("%s%s", startSpace, printList[4]), printList[5], printList[6])))
                        }
                    }
                }
                // A dotted line closes the product list after the last item. With no products, no
                // line is printed here.
                if (i == detail.products.size - 1) {
                    textSetting.align = 1
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
                }
            }
            // Resets the style left by the last product's centred dotted line.
            textSetting.align = 0
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.NoSetting)
            textSetting.setDoubleWidth(SettingEnum.NoSetting)

            //商品优惠视图
            if (NumberUtils.toDouble(detail.discount_value) != 0.0) {
                // The discount line appears only for a non-zero discount. It gets its own dotted
                // line only when the product total is hidden, because the product-total block ends
                // with one.
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append("优惠金额", NumberUtils.toStringDecimal(detail.discount_value))))
                if (!showProductTotal) {
                    textSetting.align = 1
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
                }
            }

            //商品合计视图
            if (showProductTotal) {
                val productItemarry: MutableList<String?> = ArrayList()
                // For example, 3 product lines, 12 pieces in total and a net weight of 25.5 give
                // "3种   12件/25.5" followed by the configured weight unit.
                val s1 = String.format("%s种   ", detail.products.size)
                val s2: String = productTotalName + "   " + s1 + GoodUtil.getTotalCount(detail.products) + "件/" + NumberUtils.toStringDecimal(nacreCount) + SystemSetting.getWeightUnit()
                productItemarry.add("$s2")
                productItemarry.add(NumberUtils.toStringDecimal(detail.selling_amount))
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(*productItemarry.toTypedArray())))
                textSetting.align = 1
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
            }

            //添加胶筐信息
            if (detail.metarials.size > 0) {
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append("胶筐", "数量", "单价", "小计")))
                var materialsCount = 0
                for (box in detail.metarials) {
                    // Each count is parsed as an integer for the sum, while the raw count string
                    // is what gets printed per row.
                    materialsCount += NumberUtils.toInt(box.count)
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(box.name, box.count, NumberUtils.toStringDecimal(box.deposit), NumberUtils.toStringDecimal(box.deposit_subtotal))))
                }
                textSetting.align = 1
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
                textSetting.align = 0
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append("合计", NumberUtils.toString(materialsCount), "", NumberUtils.toStringDecimal(detail.deposit_amount))))
                textSetting.align = 1
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
            }

            //其他费用
            if (detail.otherAmount.size > 0) {
                // The other-fees section prints only when the list is non-empty. Its total comes
                // from other_amount, not from summing the rows.
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append("垫付类别", "小计")))
                for (fee in detail.otherAmount) {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(fee.payment_type_name, NumberUtils.toStringDecimal(fee.amount))))
                }
                textSetting.align = 1
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append("合计", NumberUtils.toStringDecimal(detail.other_amount))))
            }

            //抹零视图
            if (showFloor) {
                // The floor amount is printed bold and right-aligned. A floorFont of "1" doubles
                // its size.
                textSetting.setBold(SettingEnum.Enable)
                textSetting.align = 2
                if (floorFont == "1") {
                    textSetting.setDoubleHeight(SettingEnum.Enable)
                    textSetting.setDoubleWidth(SettingEnum.Enable)
                } else {
                    textSetting.setDoubleHeight(SettingEnum.Disable)
                    textSetting.setDoubleWidth(SettingEnum.Disable)
                }
                val s1 = String.format("%s: %s 元", floorName, NumberUtils.toStringDecimal(detail.floor_amount))
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, s1))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }

            //本单总金额
            if (showTotal) {
                textSetting.setBold(SettingEnum.Enable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                textSetting.align = 2
                val s1 = String.format("%s: %s 元", torotalName, NumberUtils.toStringDecimal(detail.total_amount))
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, s1))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }

            //总手续费
            if (showService) {
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                textSetting.align = 2
                val s = String.format("%s: %s 元", serviceName, NumberUtils.toStringDecimal(detail.total_service_amount))
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, s))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }

            //本单欠款
            if (showOwed) {
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                textSetting.align = 2
                val s = String.format("%s: %s 元", owedName, NumberUtils.toStringDecimal(detail.owed_amount))
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, s))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }


            //总欠款
            val isRent = "0" != detail.custom_id
            // The total-owed line is skipped when custom_id is "0", even if it is enabled.
            if (showTotalOwed && isRent) {
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                textSetting.align = 2
                val s = String.format("%s: %s 元", totalOwedName, NumberUtils.toStringDecimal(detail.total_owed))
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, s))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }


            //分割线
            if (showTotal || showService || showOwed || showTotalOwed && isRent) {
                // Because && binds tighter than ||, this prints a divider only when at least one
                // line of the amount block above was actually printed.
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                textSetting.align = 0
                textSetting.align = 1
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
            }

            //付款方式
            if (showPayStyle) {
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                textSetting.align = 0
                val payStyle = String.format(
                        "%s: %s", payStyleName, detail.pay_style
                )
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, payStyle))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }

            //预收款核销
            if (showPrepareUsed && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0) {
                // Printed only when the amount is positive, so a zero or unparsable value prints
                // nothing.
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                textSetting.align = 0
                val prepareUsedText = NumberUtils.toStringDecimal(detail.total_prepare_used_amount)
                val s = String.format("%s：%s元", prepareUsedName, prepareUsedText)
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, s))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }


            //备注视图
            if (showNote) {
                // A noteFont of "1" doubles the note size. Any other value, including a missing
                // bean, keeps the note at normal size.
                if (noteFont == "1") {
                    textSetting.align = 0
                    textSetting.setBold(SettingEnum.Disable)
                    textSetting.setDoubleHeight(SettingEnum.Enable)
                    textSetting.setDoubleWidth(SettingEnum.Enable)
                } else {
                    textSetting.align = 0
                    textSetting.setBold(SettingEnum.Disable)
                    textSetting.setDoubleHeight(SettingEnum.Disable)
                    textSetting.setDoubleWidth(SettingEnum.Disable)
                }
                val remark = String.format("%s: %s", noteName, detail.note)
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, remark))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }
            // This condition mirrors the three sections above it, so the divider appears only when
            // one of them printed.
            if (showPayStyle || showPrepareUsed && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0 || showNote) {
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                textSetting.align = 1
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
            }
            // Normal size is restored before the QR section, so the caption text is not doubled.
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)

            //微信二维码
            if (!TextUtils.isEmpty(printSetBean.qr_code_wx)) {
                // The caption is printed only together with the QR code, never on its own.
                cmdCapability.append(cmdCapability.lfcrCmd) //换行
                val barcodeSetting = BarcodeSetting()
                barcodeSetting.barcodeStringPosition = BarcodeStringPosition.NONE
                barcodeSetting.heightInDot = 72
                barcodeSetting.barcodeWidth = 3
                barcodeSetting.qrcodeDotSize = 5
                barcodeSetting.qrcodeEccLevel = QrcodeEccLevel.L
                try {
                    // An SdkException from the QR command is caught here, so the rest of the
                    // receipt still prints without the code.
                    cmdCapability.append(cmdCapability.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting, printSetBean.qr_code_wx))
                    cmdCapability.append(cmdCapability.lfcrCmd) //换行
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
                if (!TextUtils.isEmpty(printSetBean.qr_code_note)) {
                    textSetting.align = 1
                    val noteStr = String.format("%s", printSetBean.qr_code_note)
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, noteStr))
                    cmdCapability.append(cmdCapability.lfcrCmd) //换行
                    cmdCapability.append(cmdCapability.lfcrCmd) //换行
                }
            }

            //订单码
            if (!TextUtils.isEmpty(detail.order_no) && showOrderCode) {
                // The order-number QR code uses a larger dot size (7) than the first QR code (5).
                // A separate CommonSetting centres it.
                cmdCapability.append(cmdCapability.lfcrCmd) //换行
                val setting = CommonSetting()
                setting.align = 1
                val barcodeSetting = BarcodeSetting()
                cmdCapability.append(cmdCapability.getCommonSettingCmd(setting))
                barcodeSetting.barcodeStringPosition = BarcodeStringPosition.NONE
                barcodeSetting.heightInDot = 72
                barcodeSetting.barcodeWidth = 3
                barcodeSetting.qrcodeDotSize = 7
                barcodeSetting.qrcodeEccLevel = QrcodeEccLevel.L
                try {
                    cmdCapability.append(cmdCapability.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting, detail.order_no))
                    cmdCapability.append(cmdCapability.lfcrCmd) //换行
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
                // The caption comes from the order-code setting label. When that setting is
                // missing the label is null, and no caption is printed.
                if (!TextUtils.isEmpty(orderCodeName)) {
                    textSetting.align = 1
                    val noteStr = String.format("%s", orderCodeName)
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, noteStr))
                    cmdCapability.append(cmdCapability.lfcrCmd) //换行
                    cmdCapability.append(cmdCapability.lfcrCmd) //换行
                }
            }
            cmdCapability.append(cmdCapability.lfcrCmd)


            //分割线
            if (!showPayStyle) {
                // This is reached only when the pay style is hidden. The divider prints only if
                // none of the prepaid, note or amount lines printed and a materials or other-fees
                // section exists.
                if (showPrepareUsed && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0 || showNote || showTotal || showService || showOwed || showTotalOwed && isRent || !(detail.otherAmount.size > 0 || detail.metarials.size > 0)) {

                } else {
                    textSetting.align = 1
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
                }
            }


            //订货电话：  联系人
            val phoneStr = String.format("订货电话: %s", detail.tel)
            val userStr = String.format("  联系人: %s", detail.charge_user_name)
            textSetting.align = 0
            cmdCapability.append(cmdCapability.getTextCmd(textSetting, "$phoneStr$userStr"))
            cmdCapability.append(cmdCapability.lfcrCmd)

            //地址
            val addrStr = String.format("地址: %s", detail.address)
            cmdCapability.append(cmdCapability.getTextCmd(textSetting, addrStr))
            cmdCapability.append(cmdCapability.lfcrCmd)
            //空白行
            cmdCapability.append(cmdCapability.lfcrCmd)
            // A foot_print_font of "1" doubles the footer size. Normal size is restored right
            // after, so the trailing lines print small.
            if (!TextUtils.isEmpty(printSetBean.print_foot_set)) {
                if ("1" == printSetBean.foot_print_font) {
                    textSetting.setDoubleHeight(SettingEnum.Enable)
                    textSetting.setDoubleWidth(SettingEnum.Enable)
                } else {
                    textSetting.setDoubleHeight(SettingEnum.Disable)
                    textSetting.setDoubleWidth(SettingEnum.Disable)
                }
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, printSetBean.print_foot_set))
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                cmdCapability.append(cmdCapability.lfcrCmd)
            }
            cmdCapability.append(cmdCapability.lfcrCmd)
            //技术支持
            val ms = "技术支持: 示例公司  服务热线: 400-000-0000"
            cmdCapability.append(cmdCapability.getTextCmd(textSetting, ms))
            //空白行
            cmdCapability.append(cmdCapability.lfcrCmd)
            // Blank feeds before the full cut.
            cmdCapability.append(cmdCapability.lfcrCmd)
            cmdCapability.append(cmdCapability.lfcrCmd)
            cmdCapability.append(cmdCapability.lfcrCmd)
            cmdCapability.append(cmdCapability.lfcrCmd)
            // The cut command ends the ticket. Everything after this only sends the commands.
            cmdCapability.append(cmdCapability.allCutCmd)

            // The printer is taken from the application only the first time. Later calls keep the
            // cached instance.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            // If there is no printer, the safe call skips the write and the built receipt is
            // dropped.
            rtPrinter?.writeMsgAsync(cmdCapability.appendCmds)
        } catch (e: Exception) {
            // Any exception while building the ticket is only logged. The whole receipt is then
            // not sent.
            e.printStackTrace()
        }
    }
}
