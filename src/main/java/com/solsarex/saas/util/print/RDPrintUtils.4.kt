package com.solsarex.saas.util.print

import android.content.Context
import android.text.TextUtils
import com.rt.printerlibrary.cmd.EscCmd
import com.rt.printerlibrary.cmd.EscFactory
import com.rt.printerlibrary.enumerate.BarcodeStringPosition
import com.rt.printerlibrary.enumerate.BarcodeType
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum
import com.rt.printerlibrary.enumerate.EscBarcodePrintOritention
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
import com.solsarex.saas.event.Box
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UserInfoCRUD
import java.io.UnsupportedEncodingException

/**
 * Builds ESC receipts for the printer and holds one cached printer reference shared by every call.
 */
object RDPrintUtils {

    private var rtPrinter: RTPrinter<Any>? = null

    /**
     * 销售单 自定义模板打印
     */
    @Throws(UnsupportedEncodingException::class)
    fun printSellTemplateSecond(context: Context,
                                detail: SalesOrder,
                                printSetBean: SaleOrderPrintSettingAllEntity.PrintSetBean,
                                saleOrderPrintSettings: SaleOrderPrintSettingEntity?) {
        // Reads the per-field settings first, then builds the whole receipt into one command
        // buffer. The buffer is sent in a single asynchronous write only at the very end.
        try {
            // Each field has a show flag that defaults to true and a label that stays null until a
            // matching setting entry supplies one.
            var customLabel: String? = null
            var customerFlagShow: Boolean = true

            var traceLabel: String? = null
            var traceFlagShow: Boolean = true

            var barcodeFlagShow: Boolean = true

            var orderNoLabel: String? = null
            var orderNoFlagShow: Boolean = true

            var carLabel: String? = null
            var carFlagShow: Boolean = true

            var shopLabel: String? = null
            var shopFlagShow: Boolean = true

            var warehouseLabel: String? = null
            var warehouseFlagShow: Boolean = true

            var phoneLabel: String? = null
            var phoneFlagShow: Boolean = true

            var salesmanShow: Boolean = true
            var salesmanLabel: String? = null

            var dateShow: Boolean = true
            var dateLabel: String? = null

            var deliveryShow: Boolean = true
            var deliveryLabel: String? = null

            var paymentTimeShow: Boolean = true
            var paymentTimeLabel: String? = null

            var noteShow: Boolean = true
            var noteLabel: String? = null
            // A font value of "1" selects double height and width; any other value, including
            // null, prints at normal size.
            var noteFont: String? = "0"

            var printTimeShow: Boolean = true
            var printTimeLabel: String? = null

            var goodsNumberFlagShow: Boolean = true

            var batchFlagShow: Boolean = true
            var batchLabel: String? = null

            var ownerFlagShow: Boolean = true
            var ownerLabel: String? = null

            var levelFlagShow: Boolean = true

            var sourceCodeFlagShow: Boolean = true
            var sourceCodeLabel: String? = null

            var quantityFlagShow: Boolean = true
            var quantityLabel: String? = null
            var quantityFont: String = "0"

            var netWeightLabel: String? = null
            var netWeightFlagShow: Boolean = true
            var netWeightFont: String = "0"

            var tareLabel: String? = null
            var tareFlagShow: Boolean = true
            var tareFont: String = "0"

            var weightLabel: String? = null
            var weightFlagShow: Boolean = true
            var weightFont: String = "0"

            var priceLabel: String? = null
            var priceFlagShow: Boolean = true
            var priceFont: String = "0"

            var commissionLabel: String? = null
            var commissionFlagShow: Boolean = true
            var commissionFont: String = "0"

            var subtotalLabel: String? = null
            var subtotalFlagShow: Boolean = true
            var subtotalFont: String? = "0"

            var goodsTotalLabel: String? = null
            var goodsTotalFlagShow: Boolean = true

            var serviceFeeLabel: String? = null
            var serviceFeeFlagShow: Boolean = true

            var floorLabel: String? = null
            var floorFlagShow: Boolean = true
            var floorFont: String? = "0"

            var totalAmountLabel: String? = null
            var totalAmountFlagShow: Boolean = true

            var receivedLabel: String? = null
            var receivedFlagShow: Boolean = true

            var owedLabel: String? = null
            var owedFlagShow: Boolean = true

            var totalOwedLabel: String? = null
            var totalOwedFlagShow: Boolean = true

            var payStyleLabel: String? = null
            var payStyleFlagShow: Boolean = true

            var addressFlag: Boolean = true
            var addressLabel: String? = null

            var orderCodeLabel: String? = null
            var orderCodeFlag: Boolean = true
            var prepayLabel: String? = null
            // Unlike the other fields, prepayment and maintainer start hidden. Without a matching
            // setting that has show_state "1", they never print.
            var prepayFlag: Boolean = false

            var maintainerLabel: String? = null
            var maintainerFlag: Boolean = false
            if (saleOrderPrintSettings != null && saleOrderPrintSettings.detail != null) {
                val iterator = saleOrderPrintSettings.detail.iterator()
                while (iterator.hasNext()) {
                    val bean = iterator.next()
                    // Settings are matched on the exact set_field_name, and names not listed here
                    // are ignored. If the list holds the same name twice, the later entry
                    // overwrites the earlier flag, label and font, because every entry is checked
                    // in order.
                    if (bean.set_field_name.equals("客户")) {
                        customerFlagShow = bean.show_state.equals("1")
                        // The label is the user's diy_field_name when present, otherwise the
                        // built-in field name. Only "商品合计" uses a different fallback.
                        customLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("流水号")) {
                        traceFlagShow = bean.show_state.equals("1")
                        traceLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("条形码")) {
                        barcodeFlagShow = bean.show_state.equals("1")
                    }
                    if (bean.set_field_name.equals("订单号")) {
                        orderNoFlagShow = bean.show_state.equals("1")
                        orderNoLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("车牌")) {
                        carFlagShow = bean.show_state.equals("1")
                        carLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("门店")) {
                        shopFlagShow = bean.show_state.equals("1")
                        shopLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("仓库")) {
                        warehouseFlagShow = bean.show_state.equals("1")
                        warehouseLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("号码")) {
                        phoneFlagShow = bean.show_state.equals("1")
                        phoneLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("销售员")) {
                        salesmanShow = bean.show_state.equals("1")
                        salesmanLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("日期")) {
                        dateShow = bean.show_state.equals("1")
                        dateLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("送货员")) {
                        deliveryShow = bean.show_state.equals("1")
                        deliveryLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("收银时间")) {
                        paymentTimeShow = bean.show_state.equals("1")
                        paymentTimeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("备注")) {
                        noteShow = bean.show_state.equals("1")
                        noteLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        noteFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("商品序号")) {
                        goodsNumberFlagShow = bean.show_state.equals("1")
                    }
                    if (bean.set_field_name.equals("批次号")) {
                        batchFlagShow = bean.show_state.equals("1")
                        batchLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("货主")) {
                        ownerFlagShow = bean.show_state.equals("1")
                        ownerLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("等级")) {
                        levelFlagShow = bean.show_state.equals("1")
                    }
                    if (bean.set_field_name.equals("溯源码")) {
                        sourceCodeFlagShow = bean.show_state.equals("1")
                        sourceCodeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("数量")) {
                        quantityFlagShow = bean.show_state.equals("1")
                        quantityLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        quantityFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("净重")) {
                        netWeightFlagShow = bean.show_state.equals("1")
                        netWeightLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        netWeightFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("去皮")) {
                        tareFlagShow = bean.show_state.equals("1")
                        tareLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        tareFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("重量")) {
                        weightFlagShow = bean.show_state.equals("1")
                        weightLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        weightFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("单价")) {
                        priceFlagShow = bean.show_state.equals("1")
                        priceLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        priceFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("佣金")) {
                        commissionFlagShow = bean.show_state.equals("1")
                        commissionLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        commissionFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("小计")) {
                        subtotalFlagShow = bean.show_state.equals("1")
                        subtotalLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        subtotalFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("商品合计")) {
                        goodsTotalFlagShow = bean.show_state.equals("1")
                        // This fallback is "合计" rather than the built-in name "商品合计", so the
                        // totals line is shorter by default.
                        goodsTotalLabel = if (TextUtils.isEmpty(bean.diy_field_name)) "合计" else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("手续费")) {
                        serviceFeeFlagShow = bean.show_state.equals("1")
                        serviceFeeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("抹零")) {
                        floorFlagShow = bean.show_state.equals("1")
                        floorLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        floorFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("本单总金额")) {
                        totalAmountFlagShow = bean.show_state.equals("1")
                        totalAmountLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("本单实收")) {
                        receivedFlagShow = bean.show_state.equals("1")
                        receivedLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("本单欠款")) {
                        owedFlagShow = bean.show_state.equals("1")
                        owedLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("总欠款")) {
                        totalOwedFlagShow = bean.show_state.equals("1")
                        totalOwedLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("付款方式")) {
                        payStyleFlagShow = bean.show_state.equals("1")
                        payStyleLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("打印时间")) {
                        printTimeShow = bean.show_state.equals("1")
                        printTimeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "客户地址") {
                        addressFlag = bean.show_state == "1"
                        addressLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "订单码") {
                        orderCodeFlag = bean.show_state == "1"
                        orderCodeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "预收款核销") {
                        prepayFlag = bean.show_state == "1"
                        prepayLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "维护人") {
                        maintainerFlag = bean.show_state == "1"
                        maintainerLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                }
            } else {
                // Only the show flags are assigned here. They already hold true from their
                // declarations, and every label keeps its null start value.
                customerFlagShow = true
                traceFlagShow = true
                orderNoFlagShow = true
                carFlagShow = true
                shopFlagShow = true
                warehouseFlagShow = true
                phoneFlagShow = true
                salesmanShow = true
                dateShow = true
                deliveryShow = true
                paymentTimeShow = true
                noteShow = true
                printTimeShow = true
            }
            val utils = PrintUtils()
            val cmd: EscCmd = EscFactory().create()
            cmd.append(cmd.headerCmd) //初始化

            // The charset is set before any text command is built, so the Chinese text below is
            // encoded as GBK.
            cmd.chartsetName = "GBK"
            val tscmd: CommonSetting = CommonSetting()
            cmd.append(cmd.getCommonSettingCmd(tscmd))

            //设置字体属性
            val setting: TextSetting = TextSetting()
            //设置第一个字体样式
            setting.escFontType = ESCFontTypeEnum.FONT_B_9x24

            // The template name is printed only when settings exist and have a non-empty name. It
            // is followed by two line feeds.
            if (saleOrderPrintSettings != null && !TextUtils.isEmpty(saleOrderPrintSettings.name)) {
                setting.align = 0    //居左对齐
                setting.bold = SettingEnum.NoSetting  //黑体
                setting.doubleHeight = SettingEnum.Enable        //倍高
                setting.doubleWidth = SettingEnum.Enable          //倍宽
                val readTemplate = String.format("【%s】", saleOrderPrintSettings.name)
                cmd.append(cmd.getTextCmd(setting, readTemplate)) //打印文本内容
                cmd.append(cmd.lFCRCmd)
                cmd.append(cmd.lFCRCmd)
            }

            //设置第二个字体样式
            setting.align = 1    //居中对齐
            setting.bold = SettingEnum.Enable  //黑体
            setting.doubleHeight = SettingEnum.Enable        //倍高
            setting.doubleWidth = SettingEnum.Enable          //倍宽
            // The header uses the order's own head text first, then the print settings' head text,
            // and finally the company name followed by "销售单".
            if (!TextUtils.isEmpty(detail.print_head_set)) {
                cmd.append(cmd.getTextCmd(setting, detail.print_head_set)) //打印文本内容
            } else if (!TextUtils.isEmpty(printSetBean.print_head_set)) {
                cmd.append(cmd.getTextCmd(setting, printSetBean.print_head_set)) //打印文本内容
            } else {
                cmd.append(cmd.getTextCmd(setting, "${UserInfoCRUD.getmCompanyName()}销售单")) //打印文本内容
            }
            cmd.append(cmd.lFCRCmd)

            setting.align = 0    //居左对齐
            setting.bold = SettingEnum.NoSetting  //黑体
            setting.doubleHeight = SettingEnum.Enable        //倍高
            setting.doubleWidth = SettingEnum.Enable          //倍宽

            // 客户
            if (customerFlagShow) {
                val custom = String.format("%s：%s", customLabel, detail.custom_name)
                cmd.append(cmd.getTextCmd(setting, custom))
                cmd.append(cmd.lFCRCmd)
            }

            // 流水号
            if (traceFlagShow) {
                val trace = String.format("%s：%s", traceLabel, detail.trace_no)
                cmd.append(cmd.getTextCmd(setting, trace))
                cmd.append(cmd.lFCRCmd)
            }
            // 时间等 4个
            val timeList = arrayListOf<String>()
            if (dateShow) {
                val date = String.format("%s：%s", dateLabel, detail.tdate)
                timeList.add(date)
            }

            if (deliveryShow) {
                val delivery = String.format("%s：%s", deliveryLabel, detail.delivery_user_name)
                timeList.add(delivery)
            }

            if (paymentTimeShow) {
                val paymentTime = String.format("%s：%s", paymentTimeLabel, detail.payment_time)
                timeList.add(paymentTime)
            }

            if (printTimeShow) {
                val printTime = String.format("%s：%s", printTimeLabel, DateUtils.getTodaySecond())
                timeList.add(printTime)
            }

            // Time lines print left-aligned at normal size.
            if (timeList.isNotEmpty()) {
                setting.align = 0
                setting.bold = SettingEnum.Disable
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable

                // A single entry is followed by an explicit lFCRCmd, but a pair is sent without
                // one. For example, three entries print as [0]+[1], then [2] alone.
                if (timeList.size == 1) {
                    cmd.append(cmd.getTextCmd(setting, timeList[0]))
                    cmd.append(cmd.lFCRCmd)
                } else {
                    cmd.append(cmd.getTextCmd(setting, utils.append(timeList[0], timeList[1])))
                }
                if (timeList.size > 2) {
                    if (timeList.size == 3) {
                        cmd.append(cmd.getTextCmd(setting, timeList[2]))
                        cmd.append(cmd.lFCRCmd)
                    } else {
                        cmd.append(cmd.getTextCmd(setting, utils.append(timeList[2], timeList[3])))
                    }
                }
            }

            // 备注
            if (noteShow) {
                // Only "1" gives double size; null or any other value prints at normal size.
                if (noteFont == "1") {
                    setting.align = 0    //居左对齐
                    setting.bold = SettingEnum.Disable  //黑体
                    setting.doubleHeight = SettingEnum.Enable        //倍高
                    setting.doubleWidth = SettingEnum.Enable          //倍宽
                } else {
                    setting.align = 0    //居左对齐
                    setting.bold = SettingEnum.Disable  //黑体
                    setting.doubleHeight = SettingEnum.Disable        //倍高
                    setting.doubleWidth = SettingEnum.Disable          //倍宽
                }
                val note = String.format("%s: %s", noteLabel, detail.note)
                cmd.append(cmd.getTextCmd(setting, note))
                cmd.append(cmd.lFCRCmd)
            }

            // 条码
            if (barcodeFlagShow && !TextUtils.isEmpty(detail.trace_no)) {
                val commonSetting = CommonSetting()
                commonSetting.align = 1
                val tsBarcodeSetting = BarcodeSetting()
                cmd.append(cmd.getCommonSettingCmd(commonSetting))
                tsBarcodeSetting.escBarcodePrintOritention = EscBarcodePrintOritention.Rotate0 //设置条码打印方向
                tsBarcodeSetting.barcodeStringPosition = BarcodeStringPosition.NONE
                // The barcode is 90 dots high with width 6. No human-readable text is printed
                // under it.
                tsBarcodeSetting.heightInDot = 90  //设置条码高度
                tsBarcodeSetting.barcodeWidth = 6  //设置条码宽度
                //打印条码

                try {
                    cmd.append(cmd.getBarcodeCmd(BarcodeType.CODE128, tsBarcodeSetting, detail.trace_no))
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
            }

            setting.align = 1    //居中对齐
            setting.bold = SettingEnum.Disable  //黑体
            setting.doubleHeight = SettingEnum.Disable       //倍高
            setting.doubleWidth = SettingEnum.Disable          //倍宽
            cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))

            // 商品 序号 名称 重量
            detail.products.forEachIndexed { index, bean ->
                val params = bean as GoodsItem

                val fontList = ArrayList<String>()
                val listLower = ArrayList<String>()

                // Numbering is 1-based: index 0 prints "1.". When the number is hidden, the name
                // starts at the left margin.
                val goodsNo = if (goodsNumberFlagShow) String.format("%s.", index + 1) else ""
                var name: String =
                        if (!TextUtils.isEmpty(params.short_name)) {
                            params.short_name
                        } else {
                            params.define_name
                        }
                // 等级
                if (!TextUtils.isEmpty(params.product_level_name) && levelFlagShow) {
                    name = String.format("%s-%s", name, params.product_level_name)
                }

                // The product name line is always bold and double size, whatever the settings.
                setting.align = 0    //居左对齐
                setting.bold = SettingEnum.Enable  //黑体
                setting.doubleHeight = SettingEnum.Enable        //倍高
                setting.doubleWidth = SettingEnum.Enable          //倍宽
                cmd.append(cmd.getTextCmd(setting, "${goodsNo}${name}"))
                cmd.append(cmd.lFCRCmd)

                var addPrice = false

                // The extra price mode is used only for template "2", a calibrated item, and a
                // compute price unit id other than "0". It switches the weighed-goods price to
                // sales_price per compute unit and adds a sales line.
                if ("2" == SystemSetting.getSellTemplateId()
                        && TransformUtil.isCalibration(params.ifFixed)
                        && "0" != params.getCompute_price_unit_id()) {
                    addPrice = true
                }

                var count = NumberUtils.toStringDecimal(params.getPackageValue())
                // Net weight is gross minus tare, both in the display weight unit. For example,
                // weight 10.5 and tare 0.5 give 10.0 before formatting.
                var netWeight = NumberUtils.toStringDecimal(NumberUtils.toDouble(params.getWeightWithUnit()) - NumberUtils.toDouble(params.getTareWithUnit()))
                var tare = NumberUtils.toStringDecimal(params.getTareWithUnit())
                var weight = NumberUtils.toStringDecimal(params.getWeightWithUnit())
                var commission = NumberUtils.toStringDecimal(params.getTotal_commission())
                var subTotal = NumberUtils.toStringDecimal(params.amount)

                var unitW = SystemSetting.getWeightUnit()
                var unit: String?
                var priceUnit = ""
                var priceStr = ""
                // For fixed or fixed-multi-unit goods, the price is per package or per unit.
                // Weights are kept only for fixed goods when fixed weight is on, and tare is
                // always "-". Otherwise unitW is cleared, so the "-" placeholders print without a
                // weight unit.
                if (params.isFixed() || TransformUtil.isFixedMultiUnit(params.ifFixed)) {
                    unit = if (TransformUtil.isFixedMultiUnit(params.getIfFixed())) {
                        params.getUnit_name()
                    } else {
                        params.getPackage_unit_name()
                    }
                    priceUnit = String.format("元/%s", unit)
                    priceStr = NumberUtils.toStringDecimal(params.getBefore_price())
                    if (params.isFixed() && SystemSetting.isOpenFixedWeight()) {
                        tare = "-"
                    } else {
                        unitW = ""
                        netWeight = "-"
                        weight = "-"
                        tare = "-"
                    }
                } else if (TransformUtil.isBulk(params.ifFixed)) {
                    priceUnit = String.format("元/%s", unitW)
                    priceStr = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, params.getBefore_price()))
                    count = "-"
                    unit = ""
                } else { // 称量
                    unit = params.getPackage_unit_name()
                    if (addPrice) {
                        priceUnit = String.format("元/%s", params.getCompute_price_unit_name())
                        priceStr = NumberUtils.toStringDecimal(params.getSales_price())
                    } else {
                        priceUnit = String.format("元/%s", unitW)
                        priceStr = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, params.getBefore_price()))
                    }
                }

                // Multi-unit rows whose unit level is not "1" always show commission 0.
                if (TransformUtil.isFixedMultiUnit(params.getIfFixed()) && "1" != params.getUnit_level()) {
                    commission = "0"
                }

                // A field whose font is "1" goes to fontList and prints double size on its own
                // line. All other fields go to listLower and are packed several to a line at
                // normal size.
                if (quantityFlagShow) {
                    if (quantityFont == "1") { // 高亮
                        fontList.add("$quantityLabel：$count${unit}")
                    } else {
                        listLower.add("$quantityLabel：$count${unit}")
                    }
                }

                if (weightFlagShow) {
                    if (weightFont == "1") {
                        fontList.add("${weightLabel}：${weight}${unitW}")
                    } else {
                        listLower.add("${weightLabel}：${weight}${unitW}")
                    }
                }
                if (tareFlagShow) {
                    if (tareFont == "1") {
                        fontList.add("${tareLabel}：${tare}${unitW}")
                    } else {
                        listLower.add("${tareLabel}：${tare}${unitW}")
                    }
                }
                if (netWeightFlagShow) {
                    if (netWeightFont == "1") {
                        fontList.add("${netWeightLabel}：${netWeight}${unitW}")
                    } else {
                        listLower.add("${netWeightLabel}：${netWeight}${unitW}")
                    }
                }

                if (priceFlagShow) {
                    if (priceFont == "1") {
                        fontList.add("${priceLabel}：${priceStr}${priceUnit}")
                    } else {
                        listLower.add("${priceLabel}：${priceStr}${priceUnit}")
                    }
                }

                if (commissionFlagShow) {
                    if (commissionFont == "1") {
                        fontList.add("${commissionLabel}：${commission}元")
                    } else {
                        listLower.add("${commissionLabel}：${commission}元")
                    }
                }

                // The sales line always goes to the normal-size list, whatever the font settings.
                if (addPrice) {
                    val sale = String.format("销量：%s%s", NumberUtils.toStringDecimal(params.getSales_number()), params.getCompute_price_unit_name())
                    listLower.add(sale)
                }

                // The trailing two spaces separate owner, batch and source code when they are
                // joined on one line below.
                var onwer = ""
                if (ownerFlagShow && !TextUtils.isEmpty(params.getOwner_name())) {
                    val owner = "${ownerLabel}：${params.owner_name}"
                    onwer = "$owner  "
                }

                var product_large_code: String? = ""
                if (batchFlagShow) {
                    // Agent goods show container_no and others show batch_number. The board number
                    // is appended only when the board feature is on and the number is non-empty.
                    // The label is added only when a code exists.
                    product_large_code = if (params.isAgent) params.container_no else params.batch_number
                    val plate = if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(params.board_number)) " " + params.board_number else ""
                    if (!TextUtils.isEmpty(product_large_code)) {
                        product_large_code = "${batchLabel}：$product_large_code$plate  "
                    }
                }

                var sourceCodeGoods = ""
                if (sourceCodeFlagShow && !TextUtils.isEmpty(params.source_code)) {
                    sourceCodeGoods = "${sourceCodeLabel}：${params.source_code}  "
                }

                if (fontList.isNotEmpty()) {
                    setting.align = 0    //居左对齐
                    setting.bold = SettingEnum.Disable  //黑体
                    setting.doubleHeight = SettingEnum.Enable        //倍高
                    setting.doubleWidth = SettingEnum.Enable          //倍宽
                    fontList.forEach {
                        cmd.append(cmd.getTextCmd(setting, it))
                        cmd.append(cmd.lFCRCmd)
                    }
                }
                if (listLower.isNotEmpty()) {
                    setting.align = 0    //居左对齐
                    setting.bold = SettingEnum.Disable  //黑体
                    setting.doubleHeight = SettingEnum.Disable        //倍高
                    setting.doubleWidth = SettingEnum.Disable          //倍宽
                    val listC =  ArrayList<String>()
                    val listM =  ArrayList<String>()
                    val listF =  ArrayList<String>()
                    // Entries 0 to 2 form the first line, 3 to 5 the second, and 6 onward the
                    // third. At most seven entries can be added above, so for example seven
                    // entries print as 3, 3 and 1.
                    for (i in listLower.indices) {
                        if (i < 3) {
                            listC.add(listLower[i])
                        } else if (3 <= i && 5 >= i) {
                            listM.add(listLower[i])
                        } else {
                            listF.add(listLower[i])
                        }
                    }

                    if (listC.isNotEmpty()) {
                        cmd.append(cmd.getTextCmd(setting, utils.appendAverage(listC)))
                    }
                    if (listM.isNotEmpty()) {
                        cmd.append(cmd.getTextCmd(setting, utils.appendAverage(listM)))
                    }
                    if (listF.isNotEmpty()) {
                        cmd.append(cmd.getTextCmd(setting, utils.appendAverage(listF)))
                    }
                }

                // 货主 批次号+托盘号 溯源编码
                if (!(TextUtils.isEmpty(onwer) && TextUtils.isEmpty(product_large_code) && TextUtils.isEmpty(sourceCodeGoods))) {
                    setting.align = 0    //居左对齐
                    setting.bold = SettingEnum.Disable  //黑体
                    setting.doubleHeight = SettingEnum.Disable        //倍高
                    setting.doubleWidth = SettingEnum.Disable          //倍宽
                    val format: String = java.lang.String.format("%s%s%s", onwer, product_large_code, sourceCodeGoods)
                    cmd.append(cmd.getTextCmd(setting, format))
                    cmd.append(cmd.lFCRCmd)
                }

                // The subtotal is right-aligned, and is double size only when its font is "1".
                if (subtotalFlagShow) {
                    if (subtotalFont == "1") {
                        setting.align = 2    //居右对齐
                        setting.bold = SettingEnum.Disable  //黑体
                        setting.doubleHeight = SettingEnum.Enable        //倍高
                        setting.doubleWidth = SettingEnum.Enable          //倍宽
                    } else {
                        setting.align = 2    //居右对齐
                        setting.bold = SettingEnum.Disable  //黑体
                        setting.doubleHeight = SettingEnum.Disable        //倍高
                        setting.doubleWidth = SettingEnum.Disable          //倍宽
                    }
                    // 小计
                    cmd.append(cmd.getTextCmd(setting, "${subtotalLabel}：${subTotal}"))
                    cmd.append(cmd.lFCRCmd)
                }

                // 合计
                if (index != detail.products.size - 1) {
                    cmd.append(cmd.lFCRCmd)
                } else {
                    if (!goodsTotalFlagShow && detail.metarials.isEmpty() && detail.otherAmount.isEmpty()) {
                        setting.align = 1    //居中对齐
                        setting.bold = SettingEnum.Disable  //黑体
                        setting.doubleHeight = SettingEnum.Disable       //倍高
                        setting.doubleWidth = SettingEnum.Disable          //倍宽
                        cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
                    }
                }
            }

            if (goodsTotalFlagShow) {
                setting.align = 1
                setting.bold = SettingEnum.Disable
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))

                // 合计 居左
                setting.setAlign(0) // 左边
                setting.bold = SettingEnum.Enable
                setting.doubleHeight = SettingEnum.Enable
                setting.doubleWidth = SettingEnum.Enable

                val strCount = StringBuilder()
                // Zero parts are left out, and the "/" appears only between two parts. For
                // example, 3 packages and net weight 20 give "3件/20" followed by the weight unit.
                // Net weight alone gives "20" plus the unit, and both zero give an empty count.
                if (NumberUtils.toDouble(detail.total_package) != 0.0) {
                    strCount.append(NumberUtils.toStringDecimal(detail.total_package)).append("件")
                }
                if (NumberUtils.toDouble(detail.total_net_weight) != 0.0) {
                    val count = NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(detail.total_net_weight))
                    if (!TextUtils.isEmpty(strCount)) {
                        strCount.append("/")
                    }
                    strCount.append(count).append(SystemSetting.getWeightUnit())
                }

                val amount = "${NumberUtils.toStringDecimal(detail.before_selling_amount)}元"
                val total = String.format("%s：%s  %s", goodsTotalLabel, strCount.toString(), amount)
                cmd.append(cmd.getTextCmd(setting, total))
                cmd.append(cmd.lFCRCmd)
                // The closing divider is drawn here only when no basket or other-amount section
                // follows to draw its own.
                if (detail.metarials.isEmpty() && detail.otherAmount.isEmpty()) {
                    setting.align = 1    //居中对齐
                    setting.bold = SettingEnum.Disable  //黑体
                    setting.doubleHeight = SettingEnum.Disable       //倍高
                    setting.doubleWidth = SettingEnum.Disable          //倍宽
                    cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
                }
            }

            // 押金退筐明细
            if (detail.metarials.size > 0) {
                setting.setAlign(0) // 左边
                setting.bold = SettingEnum.Disable
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine(" 押退筐明细 ")))
                // 退筐（数量为负）
                val listBasket = ArrayList<Box>()
                // 押筐（数量非负），退筐并入其中
                val listReturn = ArrayList<Box>()
                detail.metarials.forEach {
                    val basket: Box = Box()
                    basket.metarial_id = it.metarial_id
                    basket.name = it.name
                    basket.deposit = it.deposit

                    // A negative count marks a basket return. A zero or positive count is a
                    // deposit.
                    if (NumberUtils.toDouble(it.count) < 0) {
                        basket.return_count = it.count
                        listBasket.add(basket)
                    } else {
                        basket.basket_count = it.count
                        listReturn.add(basket)
                    }
                }

                // Each return is merged into the first deposit row with the same metarial_id,
                // otherwise added as its own row after the deposits. A second return for the same
                // id replaces the earlier return_count rather than adding to it.
                for (r in listBasket) {
                    if (listReturn.isEmpty()) {
                        listReturn.add(r)
                    } else {
                        var isEquals = false
                        var index = -1
                        for (i in listReturn.indices) {
                            if (r.metarial_id.equals(listReturn[i].metarial_id)) {
                                isEquals = true
                                index = i
                                break
                            }
                        }
                        if (isEquals) {
                            val basket: Box = listReturn[index]
                            basket.return_count = r.return_count
                        } else {
                            listReturn.add(r)
                        }
                    }
                }
                cmd.append(cmd.getTextCmd(setting, utils.append("名称", "押筐", "退筐", "单价", "小计")))
                listReturn.forEach {
                    // The row subtotal is (deposit count + return count) × deposit, with returns
                    // negative. For example, 5 deposited, -2 returned and deposit 10 give 3 × 10 =
                    // 30.
                    var order_count = NumberUtils.add(NumberUtils.toString(it.basket_count), NumberUtils.toString(it.return_count))
                    var sub_money = NumberUtils.mul(order_count, NumberUtils.toString(it.deposit))

                    cmd.append(cmd.getTextCmd(setting, utils.append(it.name, NumberUtils.toStringDecimal(it.basket_count), NumberUtils.toStringDecimal(it.return_count),
                            NumberUtils.toStringDecimal(it.deposit), NumberUtils.toStringDecimal(sub_money))))
                }
                // The divider closes the basket section only when no other-amount section follows.
                if (detail.otherAmount.isEmpty()) {
                    setting.align = 1    //居中对齐
                    cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
                }
            }

            if (detail.otherAmount.size > 0) {
                setting.setAlign(0) // 左边
                setting.bold = SettingEnum.Disable
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine(" 垫付费用 ")))
                cmd.append(cmd.getTextCmd(setting, utils.append("垫付类别", "小计")))
                detail.otherAmount.forEach {
                    cmd.append(cmd.getTextCmd(setting, utils.append(it.payment_type_name, NumberUtils.toStringDecimal(it.amount))))
                }
                setting.setAlign(1)
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
            }

            // 抹零
            if (floorFlagShow) {
                setting.align = 0    //居左对齐
                setting.bold = SettingEnum.Enable
                if (floorFont == "1") {
                    setting.doubleHeight = SettingEnum.Enable        //倍高
                    setting.doubleWidth = SettingEnum.Enable          //倍宽
                } else {
                    setting.doubleHeight = SettingEnum.Disable        //倍高
                    setting.doubleWidth = SettingEnum.Disable          //倍宽
                }
                val floor_amount = NumberUtils.toStringDecimal(detail.floor_amount)
                val amount = String.format("%s: %s", floorLabel, floor_amount)
                cmd.append(cmd.getTextCmd(setting, amount))
                cmd.append(cmd.lFCRCmd)
            }

            // 本单总金额
            if (totalAmountFlagShow) {
                setting.align = 0    //居左对齐
                setting.bold = SettingEnum.Enable
                setting.doubleHeight = SettingEnum.Enable        //倍高
                setting.doubleWidth = SettingEnum.Enable          //倍宽
                val total = NumberUtils.toStringDecimal(detail.total_amount)
                val amount = String.format("%s: %s", totalAmountLabel, total)
                cmd.append(cmd.getTextCmd(setting, amount))
                cmd.append(cmd.lFCRCmd)
            }

            // 手续费
            if (serviceFeeFlagShow) {
                setting.align = 0    //居左对齐
                setting.bold = SettingEnum.Enable
                setting.doubleHeight = SettingEnum.Enable        //倍高
                setting.doubleWidth = SettingEnum.Enable          //倍宽
                val total_service_amount = NumberUtils.toStringDecimal(detail.total_service_amount)
                val serviceText = String.format("%s: %s", serviceFeeLabel, total_service_amount)
                cmd.append(cmd.getTextCmd(setting, serviceText))
                cmd.append(cmd.lFCRCmd)
            }

            // 预收款核销
            if (prepayFlag && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0) { // 预收款
                setting.align = 0    //居左对齐
                setting.bold = SettingEnum.Enable
                setting.doubleHeight = SettingEnum.Enable        //倍高
                setting.doubleWidth = SettingEnum.Enable          //倍宽
                val total_prepare_used_amount = NumberUtils.toStringDecimal(detail.total_prepare_used_amount)
                val receivedText =  String.format("%s：%s", prepayLabel, total_prepare_used_amount)
                cmd.append(cmd.getTextCmd(setting, receivedText))
                cmd.append(cmd.lFCRCmd)
            }

            if (receivedFlagShow) { // 本单实收
                setting.align = 0    //居左对齐
                setting.bold = SettingEnum.Enable
                setting.doubleHeight = SettingEnum.Enable        //倍高
                setting.doubleWidth = SettingEnum.Enable          //倍宽
                val received_amount = NumberUtils.toStringDecimal(detail.received_amount)
                val receivedText =  String.format("%s: %s", receivedLabel, received_amount)
                cmd.append(cmd.getTextCmd(setting, receivedText))
                cmd.append(cmd.lFCRCmd)
            }

            setting.align = 0
            setting.bold = SettingEnum.Enable
            setting.doubleHeight = SettingEnum.Enable        //倍高
            setting.doubleWidth = SettingEnum.Enable          //倍宽
            // Total owed is printed only when custom_id is not "0".
            val isCustomerId = "0" != detail.custom_id
            // 本单欠款
            if (owedFlagShow) {
                val owedString = NumberUtils.toStringDecimal(detail.owed_amount)
                val owed = "$owedLabel：$owedString"
                cmd.append(cmd.getTextCmd(setting, owed))
                cmd.append(cmd.lFCRCmd)
            }
            // 总欠款
            if (totalOwedFlagShow && isCustomerId) {
                val totalOwedString = NumberUtils.toStringDecimal(detail.total_owed)
                val totalOwed = "$totalOwedLabel：$totalOwedString"
                cmd.append(cmd.getTextCmd(setting, totalOwed))
                cmd.append(cmd.lFCRCmd)
            }

            // This must match the conditions of the money lines above; the rounding line is not
            // part of it. Since && binds tighter than ||, the last term is (totalOwedFlagShow &&
            // isCustomerId). Bold is left Enabled from the blocks above, and the divider goes out
            // centred because the later align assignment wins.
            if (totalAmountFlagShow || serviceFeeFlagShow || (prepayFlag && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0) || receivedFlagShow || owedFlagShow || totalOwedFlagShow && isCustomerId) { // 是否启用金额分隔符 (符合其中任意分隔符)
                // 虚线分隔符
                setting.doubleHeight = SettingEnum.Disable        //倍高
                setting.doubleWidth = SettingEnum.Disable          //倍宽
                setting.align = 0
                setting.align = 1
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
            }

            // 付款方式
            if (payStyleFlagShow) {
                setting.align = 1
                setting.bold = SettingEnum.Enable
                setting.doubleHeight = SettingEnum.Enable
                setting.doubleWidth = SettingEnum.Enable
                val payStyle = String.format("%s: %s", payStyleLabel, detail.pay_style)
                cmd.append(cmd.getTextCmd(setting, payStyle))
                cmd.append(cmd.lFCRCmd)

                setting.align = 1
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable

                // The divider after the payment style is sent with align 0, since this assignment
                // overrides the centring set just above.
                setting.align = 0
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
            }

            setting.align = 0
            setting.bold = SettingEnum.Disable
            setting.doubleHeight = SettingEnum.Disable
            setting.doubleWidth = SettingEnum.Disable

            // 订单号 / 车牌 / 门店 / 销售员 / 号码 / 仓库 共6 项
            val list: ArrayList<String> = arrayListOf()
            if (orderNoFlagShow) {
                list.add("$orderNoLabel：${detail.order_no}")
            }
            if (carFlagShow) {
                list.add("$carLabel：${detail.car_number}")
            }
            if (shopFlagShow) {
                list.add("$shopLabel：${detail.shop_name}")
            }
            if (salesmanShow) {
                list.add("$salesmanLabel：${detail.sell_user_name}")
            }
            if (phoneFlagShow) {
                list.add("$phoneLabel：${detail.custom_phone}")
            }
            if (warehouseFlagShow) {
                list.add("$warehouseLabel：${detail.warehouse_name}")
            }

            if (list.isNotEmpty()) {
                if (list.size == 1) {
                    cmd.append(cmd.getTextCmd(setting, list[0]))
                    cmd.append(cmd.lFCRCmd)
                } else {
                    cmd.append(cmd.getTextCmd(setting, utils.append(list[0], list[1])))
                }
                if (list.size > 2) {
                    if (list.size == 3) {
                        cmd.append(cmd.getTextCmd(setting, list[2]))
                        cmd.append(cmd.lFCRCmd)
                    } else {
                        cmd.append(cmd.getTextCmd(setting, utils.append(list[2], list[3])))
                    }
                }
                if (list.size > 4) {
                    if (list.size == 5) {
                        cmd.append(cmd.getTextCmd(setting, list[4]))
                        cmd.append(cmd.lFCRCmd)
                    } else {
                        cmd.append(cmd.getTextCmd(setting, utils.append(list[4], list[5])))
                    }
                }
            }

            // 客户地址
            if (addressFlag) {
                val address = String.format("%s：%s", addressLabel, detail.custom_address)
                cmd.append(cmd.getTextCmd(setting, address))
                cmd.append(cmd.lFCRCmd)
            }

            // 维护人
            if (maintainerFlag) {
                val maintainer = String.format("%s：%s", maintainerLabel, detail.custom_save_user)
                cmd.append(cmd.getTextCmd(setting, maintainer))
                cmd.append(cmd.lFCRCmd)
            }

            cmd.append(cmd.lFCRCmd)

            // The contact lines always print and have no show setting.
            val tel = String.format("订货电话: %s", detail.tel)
            cmd.append(cmd.getTextCmd(setting, tel))
            cmd.append(cmd.lFCRCmd)

            val chargeUser = String.format("联系人: %s", detail.charge_user_name)
            cmd.append(cmd.getTextCmd(setting, chargeUser))
            cmd.append(cmd.lFCRCmd)

            val address = String.format("地址: %s", detail.address)
            cmd.append(cmd.getTextCmd(setting, address))
            cmd.append(cmd.lFCRCmd)

            // 二维码
            if (!TextUtils.isEmpty(printSetBean.qr_code_wx)) {
                cmd.append(cmd.lFCRCmd)
                val commonSetting = CommonSetting()
                commonSetting.align = 1
                val barcodeSetting = BarcodeSetting()
                cmd.append(cmd.getCommonSettingCmd(commonSetting))
                barcodeSetting.barcodeStringPosition = BarcodeStringPosition.NONE
                barcodeSetting.heightInDot = 72  //设置条码高度
                barcodeSetting.barcodeWidth = 3  //设置条码宽度
                // Dot size 5 with error correction level L.
                barcodeSetting.qrcodeDotSize = 5 //设置二维码点大小
                barcodeSetting.qrcodeEccLevel = QrcodeEccLevel.L
                try {
                    cmd.append(cmd.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting, printSetBean.qr_code_wx))
                    cmd.append(cmd.lFCRCmd)
                } catch (e: SdkException) {
                    e.printStackTrace()
                }

                if (!TextUtils.isEmpty(printSetBean.qr_code_note)) {
                    setting.align = 1    //居中对齐
                    val format = String.format("%s", printSetBean.qr_code_note)
                    cmd.append(cmd.getTextCmd(setting, format))
                    cmd.append(cmd.lFCRCmd)
                    cmd.append(cmd.lFCRCmd)
                }
            }

            // 订单码
            if (!TextUtils.isEmpty(detail.order_no) && orderCodeFlag) {
                cmd.append(cmd.lFCRCmd)

                val commonSetting = CommonSetting()
                commonSetting.align = 1
                val barcodeSetting = BarcodeSetting()
                cmd.append(cmd.getCommonSettingCmd(commonSetting))
                barcodeSetting.barcodeStringPosition = BarcodeStringPosition.NONE
                barcodeSetting.qrcodeDotSize = 7 //设置二维码点大小
                barcodeSetting.qrcodeEccLevel = QrcodeEccLevel.L
                try {
                    cmd.append(cmd.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting, detail.order_no))
                    cmd.append(cmd.lFCRCmd)
                } catch (e: SdkException) {
                    e.printStackTrace()
                }

                if (!TextUtils.isEmpty(orderCodeLabel)) {
                    setting.align = 1    //居中对齐
                    val format = String.format("%s", orderCodeLabel)
                    cmd.append(cmd.getTextCmd(setting, format))
                    cmd.append(cmd.lFCRCmd)
                    cmd.append(cmd.lFCRCmd)
                }
            }

            cmd.append(cmd.lFCRCmd)

            setting.align = 0
            // The footer is double size only when foot_print_font is "1". Size is reset afterwards
            // so the support line prints at normal size.
            if (!TextUtils.isEmpty(printSetBean.print_foot_set)) {
                if (printSetBean.foot_print_font == "1") {
                    setting.doubleHeight = SettingEnum.Enable
                    setting.doubleWidth = SettingEnum.Enable
                } else {
                    setting.doubleHeight = SettingEnum.Disable
                    setting.doubleWidth = SettingEnum.Disable
                }
                cmd.append(cmd.getTextCmd(setting, printSetBean.print_foot_set))
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.lFCRCmd)
            }
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.getTextCmd(setting, "技术支持: 示例科技  服务热线: 400-000-0000"))
            cmd.append(cmd.lFCRCmd)

            // These blank feeds advance the paper before the full cut below.
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.lFCRCmd)

            cmd.append(cmd.allCutCmd) //全切纸
            // The printer is fetched from the application only while the cached field is null.
            // After the first non-null value it is reused on every later call, even if the
            // application's printer changes. If the application returns null, the safe call below
            // skips the write, so nothing prints and no error is raised.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            rtPrinter?.writeMsgAsync(cmd.appendCmds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
