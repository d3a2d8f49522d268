package com.solsarex.saas.util.print

import android.content.Context
import android.text.TextUtils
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

object RDPrintUtils {

    /**
     * Filled lazily from ZhiApplication on the first print and reused afterwards; nothing in this
     * object replaces a cached printer once it is non-null.
     */
    private var rtPrinter: RTPrinter<Any>? = null

    /**
     * Every exception inside is caught and only printed, so the call returns normally. When a step
     * throws before the final write, nothing at all is sent to the printer.
     */
    @Throws(UnsupportedEncodingException::class)
    fun printSellTemplateFourth(context: Context, detail: SalesOrder, printSetBean: SaleOrderPrintSettingAllEntity.PrintSetBean,
                                saleOrderPrintSettings: SaleOrderPrintSettingEntity?) {
        try {
            var showCustomer = true
            var showTraceNo = true
            var showBarcode = true
            var showOrderNo = true
            var showCarNo = true
            var showShop = true
            var showWarehouse = true
            var showSeller = true
            var showPhone = true
            var showDate = true
            var showDeliveryUser = true
            var showPaymentTime = true
            var showNote = true
            var showIndex = true
            var showBatch = true
            var showOwner = true
            var showLevel = true
            var showSourceCode = true
            var showCount = true
            var showNetWeight = true
            var showSkin = true
            var showWeight = true
            var showPrice = true
            var showCommission = true
            var showSubtotal = true
            var showProductTotal = true
            var showServiceFee = true
            var showOrderTotal = true
            var showReceived = true
            var showOwed = true
            var showTotalOwed = true
            var payStyleLabel: String? = null
            var showPayStyle = true
            var showPrintTime = true
            var showAddress = true
            var orderCodeLabel: String? = null
            var showOrderCode = true
            var showPrepare = false

            var customerLabel: String? = null
            var traceNoLabel: String? = null
            var orderNoLabel: String? = null
            var carNoLabel: String? = null
            var shopLabel: String? = null
            var warehouseLabel: String? = null
            var sellerLabel: String? = null
            var phoneLabel: String? = null
            var dateLabel: String? = null
            var deliveryLabel: String? = null
            var paymentTimeLabel: String? = null
            var noteLabel: String? = null
            var noteFont = "0"
            var batchLabel: String? = null
            var ownerLabel: String? = null
            var sourceCodeLabel: String? = null
            var skinLabel: String? = null
            var weightLabel: String? = null
            var priceLabel: String? = null
            var commissionLabel: String? = null
            var productTotalLabel: String? = null
            var serviceFeeLabel: String? = null
            var orderTotalLabel: String? = null
            var receivedLabel: String? = null
            var owedLabel: String? = null
            var totalOwedLabel: String? = null
            var printTimeLabel: String? = null
            var addressLabel: String? = null
            var prepareLabel: String? = null
            // Settings are matched by set_field_name. A show_state of "1" shows a field and any
            // other value hides it. The label is diy_field_name, or set_field_name when that is
            // empty. If two entries share a name, the later one wins. When there are no settings,
            // every flag keeps its default, which is shown except showPrepare, and every label
            // stays null, so "%s" prints the text null in front of each value.
            if (saleOrderPrintSettings?.detail != null) {
                for (bean in saleOrderPrintSettings.detail) {
                    if (bean.set_field_name.equals("客户")) {
                        showCustomer = bean.show_state.equals("1")
                        customerLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("流水号")) {
                        showTraceNo = bean.show_state.equals("1")
                        traceNoLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("条形码")) {
                        showBarcode = bean.show_state.equals("1")
                        val label = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("订单号")) {
                        showOrderNo = bean.show_state.equals("1")
                        orderNoLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("车牌")) {
                        showCarNo = bean.show_state.equals("1")
                        carNoLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("门店")) {
                        showShop = bean.show_state.equals("1")
                        shopLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("仓库")) {
                        showWarehouse = bean.show_state.equals("1")
                        warehouseLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("号码")) {
                        showPhone = bean.show_state.equals("1")
                        phoneLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("销售员")) {
                        showSeller = bean.show_state.equals("1")
                        sellerLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("日期")) {
                        showDate = bean.show_state.equals("1")
                        dateLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("送货员")) {
                        showDeliveryUser = bean.show_state.equals("1")
                        deliveryLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("收银时间")) {
                        showPaymentTime = bean.show_state.equals("1")
                        paymentTimeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("备注")) {
                        showNote = bean.show_state.equals("1")
                        noteLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        noteFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("商品序号")) {
                        showIndex = bean.show_state.equals("1")
                        val label = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("批次号")) {
                        showBatch = bean.show_state.equals("1")
                        batchLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("货主")) {
                        showOwner = bean.show_state.equals("1")
                        ownerLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("等级")) {
                        showLevel = bean.show_state.equals("1")
                        val label = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("溯源码")) {
                        showSourceCode = bean.show_state.equals("1")
                        sourceCodeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("数量")) {
                        showCount = bean.show_state.equals("1")
                        val label = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("净重")) {
                        showNetWeight = bean.show_state.equals("1")
                        val label = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("去皮")) {
                        showSkin = bean.show_state.equals("1")
                        skinLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("重量")) {
                        showWeight = bean.show_state.equals("1")
                        weightLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("单价")) {
                        showPrice = bean.show_state.equals("1")
                        priceLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("佣金")) {
                        showCommission = bean.show_state.equals("1")
                        commissionLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("小计")) {
                        showSubtotal = bean.show_state.equals("1")
                        val label = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("商品合计")) {
                        showProductTotal = bean.show_state.equals("1")
                        productTotalLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("手续费")) {
                        showServiceFee = bean.show_state.equals("1")
                        serviceFeeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("本单总金额")) {
                        showOrderTotal = bean.show_state.equals("1")
                        orderTotalLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("本单实收")) {
                        showReceived = bean.show_state.equals("1")
                        receivedLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("本单欠款")) {
                        showOwed = bean.show_state.equals("1")
                        owedLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("总欠款")) {
                        showTotalOwed = bean.show_state.equals("1")
                        totalOwedLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("付款方式")) {
                        showPayStyle = bean.show_state.equals("1")
                        payStyleLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("打印时间")) {
                        showPrintTime = bean.show_state.equals("1")
                        printTimeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "客户地址") {
                        showAddress = "1" == bean.show_state
                        addressLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "订单码") {
                        showOrderCode = "1" == bean.show_state
                        orderCodeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "预收款核销") {
                        showPrepare = "1" == bean.show_state
                        prepareLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                }
            }

            // These are the PrintUtils helpers that lay out the dotted lines and multi-column rows
            // used below.
            val utils = PrintUtils()
            //获取命令
            val escFactory = EscFactory()
            //创建一联命令对象
            val escCmd = escFactory.create()

            //单据开头一般有初始化命令头
            escCmd.append(escCmd.headerCmd)

            // GBK is set before any text command so the Chinese labels and values are encoded with
            // it.
            escCmd.setChartsetName("GBK")
            val setting = CommonSetting()
            escCmd.append(escCmd.getCommonSettingCmd(setting))
            val textSetting = TextSetting()
            // This one TextSetting is reused for every line, so the font set here applies
            // throughout. Align, bold and size carry over between blocks, which is why each block
            // sets them again before appending.
            textSetting.escFontType = ESCFontTypeEnum.FONT_B_9x24

            // The template name is printed left-aligned at double size in 【】 brackets, followed by
            // a blank line.
            if (saleOrderPrintSettings != null && !TextUtils.isEmpty(saleOrderPrintSettings.name)) {
                textSetting.align = 0
                textSetting.bold = SettingEnum.NoSetting
                textSetting.doubleHeight = SettingEnum.Enable
                textSetting.doubleWidth = SettingEnum.Enable
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("【%s】", saleOrderPrintSettings.name)))
                escCmd.append(escCmd.lfcrCmd)
                escCmd.append(escCmd.lfcrCmd)
            }
            //打印机标题
            textSetting.align = 1
            textSetting.bold = SettingEnum.Enable
            textSetting.doubleHeight = SettingEnum.Enable
            textSetting.doubleWidth = SettingEnum.Enable
            // The title is chosen in this order: the order's own head text, then the print set's
            // head text, then the company name followed by "销售单".
            if (!TextUtils.isEmpty(detail.print_head_set)) {
                escCmd.append(escCmd.getTextCmd(textSetting, detail.print_head_set))
            } else if (!TextUtils.isEmpty(printSetBean.print_head_set)) {
                escCmd.append(escCmd.getTextCmd(textSetting, printSetBean.print_head_set))
            } else {
                escCmd.append(escCmd.getTextCmd(textSetting, UserInfoCRUD.getmCompanyName() + "销售单"))
            }
            escCmd.append(escCmd.lfcrCmd)
            // The trace number is printed as a centered Code128 barcode, 90 dots high and width 6,
            // with no caption. A barcode error is only logged, so the rest of the receipt still
            // prints.
            if (showBarcode && !TextUtils.isEmpty(detail.trace_no)) {
                var commonSetting1 = CommonSetting()
                commonSetting1.setAlign(1)
                val barcodeSetting = BarcodeSetting()
                escCmd.append(escCmd.getCommonSettingCmd(commonSetting1))
                barcodeSetting.setEscBarcodePrintOritention(EscBarcodePrintOritention.Rotate0)
                barcodeSetting.setBarcodeStringPosition(BarcodeStringPosition.NONE)
                barcodeSetting.setHeightInDot(90)
                barcodeSetting.setBarcodeWidth(6)
                try {
                    escCmd.append(escCmd.getBarcodeCmd(BarcodeType.CODE128, barcodeSetting, detail.trace_no))
                } catch (e: SdkException) {
                    e.printStackTrace()
                }

            }
            // The customer, trace number and totals are printed left-aligned at double size and
            // not bold.
            textSetting.align = 0
            textSetting.bold = SettingEnum.Disable
            textSetting.doubleHeight = SettingEnum.Enable
            textSetting.doubleWidth = SettingEnum.Enable
            if (showCustomer) {
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s", customerLabel, detail.custom_name)))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showTraceNo) {
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s", traceNoLabel, detail.trace_no)))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showProductTotal) {
                // The product total prints the package count with "件", then the total net weight
                // converted to the configured weight unit.
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s件%s%s", productTotalLabel,
                        NumberUtils.toStringDecimal(detail.total_package), NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(detail.total_net_weight)), SystemSetting.getWeightUnit())))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showOrderTotal) {
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s: %s元", orderTotalLabel, NumberUtils.toStringDecimal(detail.total_amount))))
                escCmd.append(escCmd.lfcrCmd)
            }
            textSetting.align = 0
            textSetting.bold = SettingEnum.Disable
            textSetting.doubleHeight = SettingEnum.Disable
            textSetting.doubleWidth = SettingEnum.Disable
            // A note font of "1" prints the note at double size. Any other value prints it at
            // normal size.
            if (showNote) {
                if ("1" == noteFont) {
                    textSetting.align = 0
                    textSetting.bold = SettingEnum.Disable
                    textSetting.doubleHeight = SettingEnum.Enable
                    textSetting.doubleWidth = SettingEnum.Enable
                } else {
                    textSetting.align = 0
                    textSetting.bold = SettingEnum.Disable
                    textSetting.doubleHeight = SettingEnum.Disable
                    textSetting.doubleWidth = SettingEnum.Disable
                }
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s: %s", noteLabel, detail.note)))
                escCmd.append(escCmd.lfcrCmd)
            }
            textSetting.align = 1
            textSetting.bold = SettingEnum.Disable
            textSetting.doubleHeight = SettingEnum.Disable
            textSetting.doubleWidth = SettingEnum.Disable
            // Dotted lines and the multi-column rows from PrintUtils are appended without a
            // separate lfcrCmd. Plain text lines are each followed by one.
            escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine()))
            textSetting.align = 0
            textSetting.bold = SettingEnum.Disable
            textSetting.doubleHeight = SettingEnum.Disable
            textSetting.doubleWidth = SettingEnum.Disable
            //商品明细
            val newProducts = detail.products
            var i = 0
            val length = newProducts.size
            while (i < length) {
                val product = newProducts[i] as GoodsItem
                //商品序号
                val orderNo = if (showIndex) String.format("%s.", i + 1) else ""
                //商品名称
                var defineName: String?
                defineName = if (!TextUtils.isEmpty(product.short_name)) {
                    product.short_name
                } else {
                    product.define_name
                }
                //追加等级
                if (!TextUtils.isEmpty(product.product_level_name) && showLevel) {
                    defineName = String.format("%s-%s", defineName, product.product_level_name)
                }
                textSetting.align = 0
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Enable
                textSetting.doubleWidth = SettingEnum.Enable
                escCmd.append(escCmd.getTextCmd(textSetting, orderNo + defineName))
                escCmd.append(escCmd.lfcrCmd)

                //开标商品件数
                var strPackage = NumberUtils.toStringDecimal(product.packageValue)
                //开标商品净重
                var strNetWeight = NumberUtils.toStringDecimal(NumberUtils.toDouble(product.weightWithUnit) - NumberUtils.toDouble(product.tareWithUnit))
                //开标商品皮重
                var strTare = NumberUtils.toStringDecimal(product.tareWithUnit)
                //开标商品重量
                var strWeight = NumberUtils.toStringDecimal(product.weightWithUnit)
                //开标商品佣金
                var strCommission = NumberUtils.toStringDecimal(product.total_commission)
                //小计
                val strSubTotal = NumberUtils.toStringDecimal(product.amount)

                //计量单位
                var strPriceUnit: String?
                //单价
                val strPrice: String
                // Each product kind picks its own price unit and blanks the values it doesn't use.
                // Fixed multi-unit goods price per unit_name and drop all weights. Bulk goods
                // price per weight unit and drop the package count. Fixed goods price per package
                // unit and drop tare, and they keep weight only when fixed weight is switched on.
                // Any other kind prices per weight unit.
                if (TransformUtil.isFixedMultiUnit(product.ifFixed)) {
                    strPrice = NumberUtils.toStringDecimal(product.before_price)
                    strPriceUnit = product.unit_name
                    strNetWeight = ""
                    strTare = ""
                    strWeight = ""
                } else if (TransformUtil.isBulk(product.ifFixed)) {
                    strPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, product.before_price))
                    strPriceUnit = SystemSetting.getWeightUnit()
                    strPackage = ""
                } else if (TransformUtil.isFixed(product.ifFixed)) {
                    strPrice = NumberUtils.toStringDecimal(product.before_price)
                    strPriceUnit = product.package_unit_name
                    if (SystemSetting.isOpenFixedWeight()) {
                        strTare = ""
                    } else {
                        strTare = ""
                        strWeight = ""
                        strNetWeight = ""
                    }
                } else {
                    strPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, product.before_price))
                    strPriceUnit = SystemSetting.getWeightUnit()
                }
                // For fixed multi-unit goods, commission is printed only on the line whose
                // unit_level is "1". Other unit levels show 0.
                if (TransformUtil.isFixedMultiUnit(product.ifFixed)) {
                    if ("1" != product.unit_level) {
                        strCommission = "0"
                    }
                }

                val spacing2Str: String
                // This builds the quantity column. With both count and net weight shown, a package
                // count of 3 and a net weight of 12 print as "3<package unit>/12<weight unit>".
                // Bulk goods show weight only, and fixed multi-unit goods show count with
                // unit_name.
                spacing2Str = if (showCount && showNetWeight) {
                    if (TransformUtil.isFixedMultiUnit(product.ifFixed)) {
                        strPackage + strPriceUnit
                    } else if (TransformUtil.isFixed(product.ifFixed)) {
                        if (SystemSetting.isOpenFixedWeight()) {
                            strPackage + product.package_unit_name + "/" + strNetWeight + SystemSetting.getWeightUnit()
                        } else {
                            strPackage + product.package_unit_name
                        }
                    } else if (TransformUtil.isBulk(product.ifFixed)) {
                        strNetWeight + SystemSetting.getWeightUnit()
                    } else {
                        strPackage + product.package_unit_name + "/" + strNetWeight + SystemSetting.getWeightUnit()
                    }
                } else if (showCount && !TransformUtil.isBulk(product.ifFixed)) {
                    if (TransformUtil.isFixedMultiUnit(product.ifFixed)) {
                        String.format("%s%s", strPackage, strPriceUnit)
                    } else {
                        String.format("%s%s", strPackage, product.package_unit_name)
                    }
                } else if (showNetWeight) {
                    // With only net weight enabled, plain fixed goods print it just when fixed
                    // weight is switched on. Otherwise the quantity column is empty.
                    if (TransformUtil.isCalibration(product.ifFixed) || TransformUtil.isBulk(product.ifFixed)) {
                        String.format("%s%s", strNetWeight, SystemSetting.getWeightUnit())
                    } else if (TransformUtil.isFixed(product.ifFixed) && SystemSetting.isOpenFixedWeight()) {
                        String.format("%s%s", strNetWeight, SystemSetting.getWeightUnit())
                    } else {
                        ""
                    }
                } else {
                    ""
                }
                // The quantity and the subtotal share one row through appendAverageLager. If the
                // quantity is empty, the subtotal stands alone.
                if (!TextUtils.isEmpty(spacing2Str)) {
                    if (showSubtotal) {
                        escCmd.append(escCmd.getTextCmd(textSetting, utils.appendAverageLager(spacing2Str, String.format("%s元", strSubTotal))))
                    } else {
                        escCmd.append(escCmd.getTextCmd(textSetting, spacing2Str))
                        escCmd.append(escCmd.lfcrCmd)
                    }
                } else if (showSubtotal) {
                    escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s元", strSubTotal)))
                    escCmd.append(escCmd.lfcrCmd)
                }
                // The size is reset to normal after the double-size name and quantity rows, before
                // the price and commission rows.
                textSetting.align = 0
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Disable
                textSetting.doubleWidth = SettingEnum.Disable
                if (showPrice && showCommission) {
                    escCmd.append(
                            escCmd.getTextCmd(textSetting,
                                    utils.appendAverage(String.format("%s：%s元/%s", priceLabel, strPrice, strPriceUnit),
                                            String.format("%s：%s元", commissionLabel, strCommission))))
                } else if (showPrice) {
                    escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s元/%s", priceLabel, strPrice, strPriceUnit)))
                    escCmd.append(escCmd.lfcrCmd)
                } else if (showCommission) {
                    escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s元", commissionLabel, strCommission)))
                    escCmd.append(escCmd.lfcrCmd)
                }

                // Weight and tare rows are printed only for bulk and calibration goods. The other
                // kinds have these values blanked above.
                if (showWeight && showSkin) {
                    if (TransformUtil.isBulk(product.ifFixed) || TransformUtil.isCalibration(product.ifFixed)) {
                        escCmd.append(
                                escCmd.getTextCmd(textSetting, utils.appendAverage(String.format("%s：%s%s", weightLabel, strWeight, SystemSetting.getWeightUnit()),
                                        String.format("%s：%s%s", skinLabel, strTare, SystemSetting.getWeightUnit()))))
                    }
                } else if (showWeight) {
                    if (TransformUtil.isBulk(product.ifFixed) || TransformUtil.isCalibration(product.ifFixed)) {
                        escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s%s", weightLabel, strWeight, SystemSetting.getWeightUnit())))
                        escCmd.append(escCmd.lfcrCmd)
                    }
                } else if (showSkin) {
                    if (TransformUtil.isBulk(product.ifFixed) || TransformUtil.isCalibration(product.ifFixed)) {
                        escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s%s", skinLabel, strTare, SystemSetting.getWeightUnit())))
                        escCmd.append(escCmd.lfcrCmd)
                    }
                }

                val spacing3Str: String
                val spacing4Str: String
                val spacing5Str: String
                // Owner, batch and source code each end with two spaces and are joined on one
                // line. The line is printed only if at least one of them is non-empty.
                spacing3Str = if (showOwner && !TextUtils.isEmpty(product.owner_name)) {
                    ownerLabel + "：" + product.owner_name + "  "
                } else {
                    ""
                }
                spacing4Str = if (showBatch) {
                    // Agent goods show container_no in place of batch_number. The board number is
                    // appended only when the board option is on and a number exists.
                    val batchNo = if (product.isAgent) product.container_no else product.batch_number
                    val strBoard = if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(product.board_number)) " " + product.board_number else ""
                    if (!TextUtils.isEmpty(batchNo)) {
                        batchLabel + "：" + batchNo + strBoard + "  "
                    } else {
                        ""
                    }
                } else {
                    ""
                }
                spacing5Str = if (showSourceCode && !TextUtils.isEmpty(product.source_code)) {
                    sourceCodeLabel + "：" + product.source_code + "  "
                } else {
                    ""
                }
                if (!TextUtils.isEmpty(spacing3Str) || !TextUtils.isEmpty(spacing4Str) || !TextUtils.isEmpty(spacing5Str)) {
                    textSetting.align = 0
                    textSetting.bold = SettingEnum.Disable
                    textSetting.doubleHeight = SettingEnum.Disable
                    textSetting.doubleWidth = SettingEnum.Disable
                    escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s%s%s", spacing3Str, spacing4Str, spacing5Str)))
                    escCmd.append(escCmd.lfcrCmd)
                }

                //最后一个商品且无押退筐及垫付费用时，底部加虚线
                if (i == detail.products.size - 1 && detail.metarials.isEmpty() && detail.otherAmount.isEmpty()) {
                    textSetting.align = 1
                    textSetting.bold = SettingEnum.Disable
                    textSetting.doubleHeight = SettingEnum.Disable
                    textSetting.doubleWidth = SettingEnum.Disable
                    escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine()))
                }
                i++
            }
            //押退筐
            if (detail.metarials.size > 0) {
                textSetting.align = 0
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Disable
                textSetting.doubleWidth = SettingEnum.Disable
                //销售记录-显示 押退筐明细
                escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine(" 押退筐明细 ")))
                val boxesOut = ArrayList<Box>()
                val boxesIn = ArrayList<Box>()

                for (box in detail.metarials) {
                    val ins = Box()
                    ins.metarial_id = box.metarial_id
                    ins.name = box.name
                    ins.deposit = box.deposit
                    if (NumberUtils.toDouble(box.count) < 0) {
                        ins.return_count = box.count
                        boxesIn.add(ins)
                    } else {
                        ins.basket_count = box.count
                        boxesOut.add(ins)
                    }
                }
                // Returns are merged into deposit rows that share a metarial_id. Only the first
                // matching deposit row receives return_count. A return with no match, or one met
                // while the deposit list is still empty, becomes its own row with no basket_count.
                for (ins in boxesIn) {
                    if (boxesOut.isEmpty()) {
                        boxesOut.add(ins)
                        continue
                    }
                    var isExist = false
                    var outModel = Box()
                    for (k in boxesOut.indices) {
                        if (ins.metarial_id.equals(boxesOut[k].metarial_id)) {
                            outModel = boxesOut[k]
                            isExist = true
                            break
                        }
                    }
                    if (isExist) {
                        outModel.return_count = ins.return_count
                    } else {
                        boxesOut.add(ins)
                    }
                }
                escCmd.append(escCmd.getTextCmd(textSetting, utils.append("名称", "押筐", "退筐", "单价", "小计")))
                for (box in boxesOut) {
                    // The subtotal is (basket_count + return_count) × deposit, and return_count is
                    // negative. For example, 5 out, -2 back and a deposit of 10 gives (5 + -2) ×
                    // 10 = 30.
                    escCmd.append(escCmd.getTextCmd(textSetting, utils.append(
                            box.name,
                            NumberUtils.toStringDecimal(box.basket_count),
                            NumberUtils.toStringDecimal(box.return_count),
                            NumberUtils.toStringDecimal(box.deposit), NumberUtils.toStringDecimal(NumberUtils.mul(
                            NumberUtils.add(NumberUtils.toString(box.basket_count), NumberUtils.toString(box.return_count)),
                            NumberUtils.toString(box.deposit))))))
                }
                // This dotted line closes the crate section only when no fee section follows. The
                // fee section draws its own closing line.
                if (detail.otherAmount.isEmpty()) {
                    textSetting.align = 1
                    escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine()))
                }
            }
            //其他费用
            if (detail.otherAmount.size > 0) {
                textSetting.align = 0
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Disable
                textSetting.doubleWidth = SettingEnum.Disable
                // The fee section header and every fee row print even when an amount is zero. Fees
                // have no show setting.
                escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine(" 垫付费用 ")))
                escCmd.append(escCmd.getTextCmd(textSetting, utils.append("垫付类别", "小计")))
                for (otherFee in detail.otherAmount) {
                    escCmd.append(
                            escCmd.getTextCmd(
                                    textSetting,
                                    utils.append(otherFee.payment_type_name, NumberUtils.toStringDecimal(otherFee.amount))))
                }
                textSetting.align = 1
                escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine()))
            }

            if (showServiceFee) {
                // The service fee and the amount lines after it are printed at double size.
                textSetting.align = 0
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Enable
                textSetting.doubleWidth = SettingEnum.Enable
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s: %s", serviceFeeLabel, NumberUtils.toStringDecimal(detail.total_service_amount))))
                escCmd.append(escCmd.lfcrCmd)
            }
            // Prepayment usage needs both the setting and a positive amount. Because showPrepare
            // defaults to false, it stays hidden until a setting enables it.
            if (showPrepare && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0) {
                textSetting.align = 0
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Enable
                textSetting.doubleWidth = SettingEnum.Enable
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s", prepareLabel, NumberUtils.toStringDecimal(detail.total_prepare_used_amount))))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showReceived) {
                textSetting.align = 0
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Enable
                textSetting.doubleWidth = SettingEnum.Enable
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s: %s", receivedLabel, NumberUtils.toStringDecimal(detail.received_amount))))
                escCmd.append(escCmd.lfcrCmd)
            }
            textSetting.align = 0
            textSetting.bold = SettingEnum.Disable
            textSetting.doubleHeight = SettingEnum.Enable
            textSetting.doubleWidth = SettingEnum.Enable
            // A custom_id of "0" marks an order with no customer account. Total owed is printed
            // only for the others.
            val isPerson = "0" != detail.custom_id
            if (showOwed) {
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s", owedLabel, NumberUtils.toStringDecimal(detail.owed_amount))))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showTotalOwed && isPerson) {
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s", totalOwedLabel, NumberUtils.toStringDecimal(detail.total_owed))))
                escCmd.append(escCmd.lfcrCmd)
            }
            //有显示就添加  没有显示就不添加 中间虚线
            if (showServiceFee
                    || showPrepare && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0
                    || showReceived || showOwed
                    || showTotalOwed && isPerson) {
                textSetting.doubleHeight = SettingEnum.Disable
                textSetting.doubleWidth = SettingEnum.Disable
                textSetting.align = 0
                textSetting.align = 1
                escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine()))
            }

            // The payment method is centered at double size, followed by a dotted line at normal
            // size.
            if (showPayStyle) {
                textSetting.align = 1
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Enable
                textSetting.doubleWidth = SettingEnum.Enable
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s: %s", payStyleLabel, detail.pay_style)))
                escCmd.append(escCmd.lfcrCmd)
                textSetting.align = 1
                textSetting.doubleHeight = SettingEnum.Disable
                textSetting.doubleWidth = SettingEnum.Disable
                textSetting.align = 0
                escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine()))
            }

            textSetting.align = 0
            textSetting.bold = SettingEnum.Disable
            textSetting.doubleHeight = SettingEnum.Disable
            textSetting.doubleWidth = SettingEnum.Disable
            val orderTxtList = ArrayList<String>()
            if (showOrderNo) {
                orderTxtList.add(String.format("%s：%s", orderNoLabel, detail.order_no))
            }
            if (showShop) {
                orderTxtList.add(String.format("%s：%s", shopLabel, detail.shop_name))
            }
            if (showDate) {
                orderTxtList.add(String.format("%s：%s", dateLabel, detail.tdate))
            }
            if (showDeliveryUser) {
                orderTxtList.add(String.format("%s：%s", deliveryLabel, detail.delivery_user_name))
            }
            if (showPaymentTime) {
                orderTxtList.add(String.format("%s：%s", paymentTimeLabel, detail.payment_time))
            }
            if (showCarNo) {
                orderTxtList.add(String.format("%s：%s", carNoLabel, detail.car_number))
            }
            if (showPrintTime) {
                // Print time is the current time when the commands are built, not a value taken
                // from the order.
                orderTxtList.add(String.format("%s：%s", printTimeLabel, DateUtils.getTodaySecond()))
            }
            if (showSeller) {
                orderTxtList.add(String.format("%s：%s", sellerLabel, detail.sell_user_name))
            }
            if (showPhone) {
                orderTxtList.add(String.format("%s：%s", phoneLabel, detail.custom_phone))
            }
            if (showWarehouse) {
                orderTxtList.add(String.format("%s：%s", warehouseLabel, detail.warehouse_name))
            }
            // Entries are printed two per row through utils.append, and a leftover odd entry goes
            // on its own line. For example, 5 entries give rows (0,1), (2,3) and then 4 alone. Ten
            // slots cover every field that can be added above.
            if (!orderTxtList.isEmpty()) {
                if (orderTxtList.size == 1) {
                    escCmd.append(escCmd.getTextCmd(textSetting, orderTxtList[0]))
                    escCmd.append(escCmd.lfcrCmd)
                } else {
                    escCmd.append(escCmd.getTextCmd(textSetting, utils.append(orderTxtList[0], orderTxtList[1])))
                }
                if (orderTxtList.size > 2) {
                    if (orderTxtList.size == 3) {
                        escCmd.append(escCmd.getTextCmd(textSetting, orderTxtList[2]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else {
                        escCmd.append(escCmd.getTextCmd(textSetting, utils.append(orderTxtList[2], orderTxtList[3])))
                    }
                }
                if (orderTxtList.size > 4) {
                    if (orderTxtList.size == 5) {
                        escCmd.append(escCmd.getTextCmd(textSetting, orderTxtList[4]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else {
                        escCmd.append(escCmd.getTextCmd(textSetting, utils.append(orderTxtList[4], orderTxtList[5])))
                    }
                }
                if (orderTxtList.size > 6) {
                    if (orderTxtList.size == 7) {
                        escCmd.append(escCmd.getTextCmd(textSetting, orderTxtList[6]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else {
                        escCmd.append(escCmd.getTextCmd(textSetting, utils.append(orderTxtList[6], orderTxtList[7])))
                    }
                }
                if (orderTxtList.size > 8) {
                    if (orderTxtList.size == 9) {
                        escCmd.append(escCmd.getTextCmd(textSetting, orderTxtList[8]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else {
                        escCmd.append(escCmd.getTextCmd(textSetting, utils.append(orderTxtList[8], orderTxtList[9])))
                    }
                }
            }
            if (showAddress) {
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s", addressLabel, detail.custom_address)))
                escCmd.append(escCmd.lfcrCmd)
            }
            //是否打印底部虚线
            if (!orderTxtList.isEmpty() or showAddress) {
                textSetting.align = 1
                escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine()))
            }

            textSetting.align = 0
            // The phone, contact and address lines always print and are not governed by any
            // setting.
            escCmd.append(escCmd.getTextCmd(textSetting, utils.append(String.format("订货电话: %s", detail.tel),
                    String.format("联系人: %s", detail.charge_user_name))))
            escCmd.append(escCmd.getTextCmd(textSetting,
                    String.format("地址: %s", detail.address)))
            escCmd.append(escCmd.lfcrCmd)

            // The qr_code_wx QR code is printed centered at dot size 5 with ECC level L, only when
            // it is non-empty. Its note prints only together with the code, and a QR error is only
            // logged.
            if (!TextUtils.isEmpty(printSetBean.qr_code_wx)) {
                escCmd.append(escCmd.lfcrCmd)
                val commonSetting1 = CommonSetting()
                commonSetting1.setAlign(1)
                val barcodeSetting = BarcodeSetting()
                escCmd.append(escCmd.getCommonSettingCmd(commonSetting1))
                barcodeSetting.setBarcodeStringPosition(BarcodeStringPosition.NONE)
                barcodeSetting.setHeightInDot(72)
                barcodeSetting.setBarcodeWidth(3)
                barcodeSetting.setQrcodeDotSize(5)
                barcodeSetting.setQrcodeEccLevel(QrcodeEccLevel.L)
                try {
                    escCmd.append(escCmd.getBarcodeCmd(
                            BarcodeType.QR_CODE, barcodeSetting, printSetBean.qr_code_wx))
                    escCmd.append(escCmd.lfcrCmd)
                } catch (e: SdkException) {
                    e.printStackTrace()
                }

                if (!TextUtils.isEmpty(printSetBean.qr_code_note)) {
                    textSetting.align = 1
                    escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s", printSetBean.qr_code_note)))
                    escCmd.append(escCmd.lfcrCmd)
                    escCmd.append(escCmd.lfcrCmd)
                }
            }
            //订单码
            if (!TextUtils.isEmpty(detail.order_no) && showOrderCode) {
                escCmd.append(escCmd.lfcrCmd)
                val commonSetting1 = CommonSetting()
                commonSetting1.setAlign(1)
                val barcodeSetting = BarcodeSetting()
                escCmd.append(escCmd.getCommonSettingCmd(commonSetting1))
                barcodeSetting.setBarcodeStringPosition(BarcodeStringPosition.NONE)
                barcodeSetting.setQrcodeDotSize(7)
                barcodeSetting.setQrcodeEccLevel(QrcodeEccLevel.L)
                try {
                    escCmd.append(escCmd.getBarcodeCmd(
                            BarcodeType.QR_CODE, barcodeSetting, detail.order_no))
                    escCmd.append(escCmd.lfcrCmd)
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
                if (!TextUtils.isEmpty(orderCodeLabel)) {
                    textSetting.align = 1
                    escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s", orderCodeLabel)))
                    escCmd.append(escCmd.lfcrCmd)
                    escCmd.append(escCmd.lfcrCmd)
                }

            }

            escCmd.append(escCmd.lfcrCmd)
            textSetting.align = 0

            // A foot_print_font of "1" doubles the footer. The size is reset afterwards so the
            // lines that follow print at normal size.
            if (!TextUtils.isEmpty(printSetBean.print_foot_set)) {
                if (printSetBean.foot_print_font == "1") {
                    textSetting.doubleHeight = SettingEnum.Enable
                    textSetting.doubleWidth = SettingEnum.Enable
                } else {
                    textSetting.doubleHeight = SettingEnum.Disable
                    textSetting.doubleWidth = SettingEnum.Disable
                }
                escCmd.append(escCmd.getTextCmd(textSetting, printSetBean.print_foot_set))
                textSetting.doubleHeight = SettingEnum.Disable
                textSetting.doubleWidth = SettingEnum.Disable
                escCmd.append(escCmd.lfcrCmd)
            }

            // Several blank lines feed paper before the full cut command.
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.getTextCmd(textSetting, "技术支持: 示例软件  服务热线: 400-000-0000"))
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            // 切刀指令
            escCmd.append(escCmd.allCutCmd)
            // If the application has no printer either, rtPrinter stays null and the safe call
            // sends nothing, without any error.
            if (null == rtPrinter) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            //发送数据到打印机
            rtPrinter?.writeMsgAsync(escCmd.appendCmds)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
