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

//打印工具类
object RDPrintUtils {
    /**
     * Cached after the first successful lookup in the application and then reused by every later
     * print call in this process.
     */
    private var rtPrinter: RTPrinter<Any>? = null

    /**
     *  打印销售单
     */
    @Throws(UnsupportedEncodingException::class)
    fun printSellTemplateThird(context: Context, detail: SalesOrder, printSetBean: SaleOrderPrintSettingAllEntity.PrintSetBean, saleOrderPrintSettings: SaleOrderPrintSettingEntity?) {
        // Every failure in building or sending the receipt, including encoding errors, is caught
        // here and only logged. Callers never see an exception, so a failed print is silent.
        try {
            /**
             * 主单信息
             */
            var showCustomer: Boolean //客户
            var customerName: String? = null //客户
            var showTraceNo: Boolean //流水号
            var traceNoName: String? = null //流水号
            var showBarCode: Boolean //条形码
            var barCodeName: String? = null //条形码
            var showOrderNo: Boolean //单据号
            var orderNoName: String? = null //单据号
            var showCarNumber: Boolean //车牌号
            var carNumberName: String? = null //车牌号

            var showShopName: Boolean //门店
            var shopNameName: String? = null //门店
            var showWarehouseName: Boolean //仓库
            var warehouseNameName: String? = null //仓库
            var showCustomerPhone: Boolean //手机号
            var customerPhoneName: String? = null //手机号
            var showSaleUserName: Boolean //销售员
            var saleUserNameName: String? = null //销售员
            var showTDate: Boolean //日期
            var tDate: String? = null //日期

            var showDeliveryUserName: Boolean //送货员
            var deliveryUserName: String? = null //送货员
            var showPaymentTime: Boolean //收银时间
            var paymentTimeName: String? = null //收银时间
            var showNote: Boolean //备注
            var noteName: String? = null //备注
            var noteFontStyle: String? //备注字号
            /**
             * 商品叠加序号
             */
            var showProductSuperpositionNumber: Boolean
            var productSuperpositionNumberName: String? = null
            /**
             * 批次
             */
            var showBatchNo: Boolean
            var batchNoName: String? = null

            /**
             * 货主
             */
            var showOwnerName: Boolean
            var ownerName: String? = null

            /**
             * 等级
             */
            var showProductGradeName: Boolean

            /**
             * 溯源码
             */
            var showTraceabilityCode: Boolean
            var traceabilityCodeName: String? = null

            /**
             * 商品基础设置
             */
            var showBuyCount: Boolean //数量
            var buyCountName: String? = null //数量

            var showNetWeight: Boolean //净重
            var netWeightName: String? = null //净重
            var showWeight: Boolean //重量
            var weightName: String? = null //重量
            var showUnitPrice: Boolean //单价
            var unitPriceName: String? = null //单价
            var showPeelWeightCount: Boolean //去皮
            var peelWeightCountName: String? = null //去皮
            var showTotalPrice: Boolean  //小计
            var showTotalPriceName: String? = null //小计
            var showPackageCommissionMoney: Boolean //件佣金
            var packageCommissionMoneyName: String? = null //件佣金
            /**
             * 合计设置
             */
            var showBuyCountTotal: Boolean //商品合计
            var buyCountTotalName: String? = null //商品合计

            var showTotalMoney: Boolean //总金额
            var totalMoneyName: String? = null //总金额

            var showServiceCost: Boolean //手续费
            var serviceCostName: String? = null //手续费

            var showWipeZeroCost: Boolean //抹零
            var wipeZeroCostName: String? = null //抹零
            var wipeZeroCostFontStyle: String? //抹零字号

            var showPrepareUseMoney: Boolean //预收款核销
            var prepareUseMoneyName: String? = null //预收款核销

            var showReceiveMoney: Boolean //本单实收
            var receiveMoneyName: String? = null //本单实收

            var showArrearsMoney: Boolean //本单欠款
            var arrearsMoneyName: String? = null //本单欠款

            var showAllDebtMoney: Boolean //累计欠款
            var allDebtMoneyName: String? = null //累计欠款

            var showPayType: Boolean //支付方式
            var payTypeName: String? = null //支付方式
            /**======================套打==========================**/

            var showPrinterTime: Boolean //打单时间
            var printerTimeName: String? = null //打单时间

            var showDetailAddress: Boolean //客户地址
            var detailAddressName: String? = null //客户地址

            var showOrdersCode: Boolean //订单码
            var ordersCodeName: String? = null //订单码
            /**======================维护人=============================**/

            var showSaveUserMobile: Boolean //维护人
            var saveUserMobileName: String? = null //维护人

            // With no settings object or no detail list, every field uses the defaults below and
            // every label stays null. Prepayment write-off and the maintainer line default to
            // hidden; everything else defaults to shown.
            if (saleOrderPrintSettings == null || saleOrderPrintSettings.getDetail() == null) {
                showCustomer = true
                showTraceNo = true
                showBarCode = true
                showOrderNo = true
                showCarNumber = true
                showShopName = true
                showWarehouseName = true
                showCustomerPhone = true
                showSaleUserName = true
                showTDate = true
                showDeliveryUserName = true
                showPaymentTime = true
                showNote = true
                noteFontStyle = "0"
                showProductSuperpositionNumber = true
                showBatchNo = true
                showOwnerName = true
                showProductGradeName = true
                showTraceabilityCode = true
                showBuyCount = true
                showNetWeight = true
                showWeight = true
                showUnitPrice = true
                showPeelWeightCount = true
                showTotalPrice = true
                showPackageCommissionMoney = true
                showBuyCountTotal = true
                showTotalMoney = true
                showServiceCost = true
                showWipeZeroCost = true
                wipeZeroCostFontStyle = "0"
                showPrepareUseMoney = false
                showReceiveMoney = true
                showArrearsMoney = true
                showAllDebtMoney = true
                showPayType = true
                showPrinterTime = true
                showDetailAddress = true
                showOrdersCode = true
                showSaveUserMobile = false
            } else {
                showCustomer = true
                showTraceNo = true
                showBarCode = true
                showOrderNo = true
                showCarNumber = true
                showShopName = true
                showWarehouseName = true
                showOrdersCode = true
                showCustomerPhone = true
                showSaleUserName = true
                showTDate = true
                showDeliveryUserName = true
                showPaymentTime = true
                showNote = true
                noteFontStyle = "0"
                showProductSuperpositionNumber = true
                showBatchNo = true
                showOwnerName = true
                showProductGradeName = true
                showTraceabilityCode = true
                showBuyCount = true
                showNetWeight = true
                showWeight = true
                showUnitPrice = true
                showPeelWeightCount = true
                showTotalPrice = true
                showPackageCommissionMoney = true
                showBuyCountTotal = true
                showTotalMoney = true
                showServiceCost = true
                showWipeZeroCost = true
                wipeZeroCostFontStyle = "0"
                showPrepareUseMoney = false
                showReceiveMoney = true
                showArrearsMoney = true
                showAllDebtMoney = true
                showPayType = true
                showPrinterTime = true
                showDetailAddress = true
                showSaveUserMobile = false
                // Each entry is matched by its exact set_field_name. A field missing from the list
                // keeps the default set above. If a name appears twice, the later entry wins.
                for (bean in saleOrderPrintSettings.getDetail()) {
                    val setFieldName = bean.getSet_field_name()
                    val showState = bean.getShow_state()
                    val diyFieldName = bean.getDiy_field_name()
                    if (setFieldName.equals("客户")) {
                        // Only the exact string "1" shows the field; any other value, including an
                        // empty or null state, hides it.
                        showCustomer = showState.equals("1")
                        // The custom label is used when present; an empty or null custom name
                        // falls back to the setting's own field name.
                        customerName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("流水号")) {
                        showTraceNo = showState.equals("1")
                        traceNoName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("条形码")) {
                        showBarCode = showState.equals("1")
                        barCodeName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("订单号")) {
                        showOrderNo = showState.equals("1")
                        orderNoName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("车牌")) {
                        showCarNumber = showState.equals("1")
                        carNumberName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }


                    if (setFieldName.equals("门店")) {
                        showShopName = showState.equals("1")
                        shopNameName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("仓库")) {
                        showWarehouseName = showState.equals("1")
                        warehouseNameName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("号码")) {
                        showCustomerPhone = showState.equals("1")
                        customerPhoneName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("销售员")) {
                        showSaleUserName = showState.equals("1")
                        saleUserNameName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("日期")) {
                        showTDate = showState.equals("1")
                        tDate = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("送货员")) {
                        showDeliveryUserName = showState.equals("1")
                        deliveryUserName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("收银时间")) {
                        showPaymentTime = showState.equals("1")
                        paymentTimeName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("备注")) {
                        showNote = showState.equals("1")
                        noteName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                        noteFontStyle = bean.getPrint_font()
                    }


                    if (setFieldName.equals("商品序号")) {
                        showProductSuperpositionNumber = showState.equals("1")
                        productSuperpositionNumberName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("批次号")) {
                        showBatchNo = showState.equals("1")
                        batchNoName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("货主")) {
                        showOwnerName = showState.equals("1")
                        ownerName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("等级")) {
                        showProductGradeName = showState.equals("1")
                        productSuperpositionNumberName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("溯源码")) {
                        showTraceabilityCode = showState.equals("1")
                        traceabilityCodeName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }


                    if (setFieldName.equals("数量")) {
                        showBuyCount = showState.equals("1")
                        buyCountName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("净重")) {
                        showNetWeight = showState.equals("1")
                        netWeightName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("去皮")) {
                        showPeelWeightCount = showState.equals("1")
                        peelWeightCountName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("重量")) {
                        showWeight = showState.equals("1")
                        weightName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("单价")) {
                        showUnitPrice = showState.equals("1")
                        unitPriceName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("佣金")) {
                        showPackageCommissionMoney = showState.equals("1")
                        packageCommissionMoneyName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("小计")) {
                        showTotalPrice = showState.equals("1")
                        showTotalPriceName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }

                    if (setFieldName.equals("商品合计")) {
                        showBuyCountTotal = showState.equals("1")
                        buyCountTotalName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("本单总金额")) {
                        showTotalMoney = showState.equals("1")
                        totalMoneyName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("手续费")) {
                        showServiceCost = showState.equals("1")
                        serviceCostName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("抹零")) {
                        showWipeZeroCost = showState.equals("1")
                        wipeZeroCostName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                        wipeZeroCostFontStyle = bean.getPrint_font()
                    }
                    if (setFieldName.equals("本单实收")) {
                        showReceiveMoney = showState.equals("1")
                        receiveMoneyName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("本单欠款")) {
                        showArrearsMoney = showState.equals("1")
                        arrearsMoneyName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("总欠款")) {
                        showAllDebtMoney = showState.equals("1")
                        allDebtMoneyName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("付款方式")) {
                        showPayType = showState.equals("1")
                        payTypeName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("打印时间")) {
                        showPrinterTime = showState.equals("1")
                        printerTimeName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName == "客户地址") {
                        showDetailAddress = showState == "1"
                        detailAddressName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName == "订单码") {
                        showOrdersCode = showState == "1"
                        ordersCodeName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName == "预收款核销") {
                        showPrepareUseMoney = showState == "1"
                        prepareUseMoneyName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName == "维护人") {
                        showSaveUserMobile = showState == "1"
                        saveUserMobileName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                }
            }
            val printUtils = PrintUtils()
            val escCmd = EscFactory().create()
            escCmd.append(escCmd.headerCmd)
            // Text commands after this are encoded as GBK so the Chinese labels print correctly.
            // It must stay before the first getTextCmd call.
            escCmd.setChartsetName("GBK")
            val commonSetting = CommonSetting()
            escCmd.append(escCmd.getCommonSettingCmd(commonSetting))

            // 设置打印格式
            val command = TextSetting()
            // All text on this receipt uses font B. Size changes are made only through the double
            // height and double width flags.
            command.setEscFontType(ESCFontTypeEnum.FONT_B_9x24)

            //打印设置名称
            if (saleOrderPrintSettings != null && !TextUtils.isEmpty(saleOrderPrintSettings.getName())) {
                // The settings name prints at the top, left aligned and double size, wrapped in
                // brackets. For example, the name A prints as 【A】.
                command.setAlign(0)
                command.setBold(SettingEnum.NoSetting)
                command.setDoubleHeight(SettingEnum.Enable)
                command.setDoubleWidth(SettingEnum.Enable)
                escCmd.append(escCmd.getTextCmd(command, String.format("【%s】", saleOrderPrintSettings.getName())))
                escCmd.append(escCmd.lfcrCmd)
                escCmd.append(escCmd.lfcrCmd)
            }

            command.setAlign(1)
            command.setBold(SettingEnum.Enable)
            command.setDoubleHeight(SettingEnum.Enable)
            command.setDoubleWidth(SettingEnum.Enable)
            // The title uses the order's own header first, then the print set's header, and falls
            // back to the company name followed by 销售单.
            if (!TextUtils.isEmpty(detail.getPrint_head_set())) {
                escCmd.append(escCmd.getTextCmd(command, detail.getPrint_head_set()))
            } else if (!TextUtils.isEmpty(printSetBean.getPrint_head_set())) {
                escCmd.append(escCmd.getTextCmd(command, printSetBean.getPrint_head_set()))
            } else {
                escCmd.append(escCmd.getTextCmd(command, UserInfoCRUD.getmCompanyName() + "销售单"))
            }
            escCmd.append(escCmd.lfcrCmd)

            //打印条形码
            if (showBarCode && !TextUtils.isEmpty(detail.getTrace_no())) {
                // The barcode needs both the field enabled and a non-empty trace number, which is
                // also the encoded payload.
                val commonSetting1 = CommonSetting()
                commonSetting1.setAlign(1)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Disable)
                command.setDoubleWidth(SettingEnum.Disable)
                val barcodeSetting = BarcodeSetting()
                escCmd.append(escCmd.getCommonSettingCmd(commonSetting1))
                barcodeSetting.setEscBarcodePrintOritention(EscBarcodePrintOritention.Rotate0)//0度旋转
                barcodeSetting.setBarcodeStringPosition(BarcodeStringPosition.NONE)
                // The height is in printer dots. The text under the barcode is turned off, so the
                // trace number appears only if the trace number field is also shown.
                barcodeSetting.setHeightInDot(90)//设置条形码的高度
                barcodeSetting.setBarcodeWidth(6)
                // A barcode the library rejects is logged and skipped, so the rest of the receipt
                // still prints.
                try {
                    val datas = detail.getTrace_no()
                    escCmd.append(escCmd.getBarcodeCmd(BarcodeType.CODE128, barcodeSetting, datas))//打印条形码
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
            }

            //设置左对齐打印
            command.setAlign(0)
            command.setBold(SettingEnum.Disable)
            command.setDoubleHeight(SettingEnum.Enable)
            command.setDoubleWidth(SettingEnum.Enable)
            if (showCustomer) {
                val tCustomername = String.format("%s：%s", customerName, detail.getCustom_name())
                escCmd.append(escCmd.getTextCmd(command, tCustomername))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showTraceNo) {
                val traceNo = String.format("%s：%s", traceNoName, detail.getTrace_no())
                escCmd.append(escCmd.getTextCmd(command, traceNo))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showBuyCountTotal) {
                // The total is the package count followed by 件, then the net weight converted to
                // the configured weight unit, with that unit's text appended.
                val text = String.format("%s：%s件%s%s", buyCountTotalName, NumberUtils.toStringDecimal(detail.getTotal_package())
                        , NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(detail.getTotal_net_weight())), SystemSetting.getWeightUnit())
                escCmd.append(escCmd.getTextCmd(command, text))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showTotalMoney) {
                val text = String.format("%s: %s元", totalMoneyName, NumberUtils.toStringDecimal(detail.getTotal_amount()))
                escCmd.append(escCmd.getTextCmd(command, text))
                escCmd.append(escCmd.lfcrCmd)
            }
            command.setAlign(0)
            command.setBold(SettingEnum.Disable)
            command.setDoubleHeight(SettingEnum.Disable)
            command.setDoubleWidth(SettingEnum.Disable)
            if (showNote) {
                // Only font style "1" switches the note to double size. A null or any other value
                // prints it at normal size.
                if (noteFontStyle == "1") {
                    command.setAlign(0)
                    command.setBold(SettingEnum.Disable)
                    command.setDoubleHeight(SettingEnum.Enable)
                    command.setDoubleWidth(SettingEnum.Enable)
                } else {
                    command.setAlign(0)
                    command.setBold(SettingEnum.Disable)
                    command.setDoubleHeight(SettingEnum.Disable)
                    command.setDoubleWidth(SettingEnum.Disable)
                }
                val sTring = String.format("%s: %s", noteName, detail.getNote())
                escCmd.append(escCmd.getTextCmd(command, sTring))
                escCmd.append(escCmd.lfcrCmd)
            }
            command.setAlign(1)
            command.setBold(SettingEnum.Disable)
            command.setDoubleHeight(SettingEnum.Disable)
            command.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine()))

            command.setAlign(0)
            command.setBold(SettingEnum.Disable)
            command.setDoubleHeight(SettingEnum.Disable)
            command.setDoubleWidth(SettingEnum.Disable)

            // An order with no products prints no product rows and no closing dotted line from
            // this loop.
            val productLength = detail.getProducts().size
            for (j in 0 until productLength) {
                val item = detail.getProducts()[j]
                val tdatail1: String?
                tdatail1 = if (showProductSuperpositionNumber) {
                    // Item numbering starts at 1, so the first product is prefixed "1.".
                    String.format("%s.", (j + 1))
                } else ""
                // The short name is preferred, and the defined name is used when it is empty. The
                // grade is appended as "name-grade" only when the grade field is shown and the
                // item has a grade.
                var pname = if (!TextUtils.isEmpty(item.getShort_name())) item.getShort_name() else item.getDefine_name()
                if (!TextUtils.isEmpty(item.getProduct_level_name()) && showProductGradeName) {
                    pname = String.format("%s-%s", pname, item.getProduct_level_name())
                }
                //商品简称
                command.setAlign(0)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Enable)
                command.setDoubleWidth(SettingEnum.Enable)
                escCmd.append(escCmd.getTextCmd(command, tdatail1 + pname))
                escCmd.append(escCmd.lfcrCmd)

                var tprice = NumberUtils.toStringDecimal(item.getPackageValue())
                // Net weight is gross minus tare, both in the display unit. For example, weight
                // 10.5 and tare 0.5 give a net of 10.
                var twight = NumberUtils.toStringDecimal(NumberUtils.toDouble(item.getWeightWithUnit()) - NumberUtils.toDouble(item.getTareWithUnit()))
                var tpeelweight = NumberUtils.toStringDecimal(item.getTareWithUnit())
                var ptotal = NumberUtils.toStringDecimal(item.getWeightWithUnit())
                var ccomssion = NumberUtils.toStringDecimal(item.getTotal_commission())
                var pjprice = NumberUtils.toStringDecimal(item.getAmount())
                val unitName: String
                val unit_jiaprice: String

                // Fixed multi-unit items are priced per their own unit_name and carry no weight,
                // so gross, net and tare are blanked and later rows print empty values for them.
                if (TransformUtil.isFixedMultiUnit(item.getIfFixed())) {
                    unit_jiaprice = NumberUtils.toStringDecimal(item.getBefore_price())
                    unitName = item.getUnit_name()
                    twight = ""
                    ptotal = ""
                    tpeelweight = ""
                } else if (TransformUtil.isBulk(item.getIfFixed())) {
                    unit_jiaprice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.getBefore_price()))
                    unitName = SystemSetting.getWeightUnit()
                    tprice = ""

                } else if (!TransformUtil.isFixed(item.getIfFixed())) {
                    unit_jiaprice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.getBefore_price()))
                    unitName = SystemSetting.getWeightUnit()
                } else {
                    unit_jiaprice = NumberUtils.toStringDecimal(item.getBefore_price())
                    unitName = item.getPackage_unit_name()
                    if (SystemSetting.isOpenFixedWeight()) {
                        tpeelweight = ""
                    } else {
                        ptotal = ""
                        twight = ""
                        tpeelweight = ""
                    }
                }
                // Commission is printed as 0 for fixed multi-unit rows unless the unit level is
                // exactly "1".
                if (TransformUtil.isFixedMultiUnit(item.getIfFixed()) && "1" != item.getUnit_level()) {
                    ccomssion = "0"
                }
                // Quantity line. When both count and net weight are enabled, the format depends on
                // the item type, for example "3箱/12.5" followed by the weight unit for standard
                // multi-unit items. With count only, bulk items print nothing. With net weight
                // only, only fixed-with-weight, bulk and calibration items print a weight.
                var tempWeight: String?
                tempWeight = if (showBuyCount && showNetWeight) {

                    //定量多单位
                    if (TransformUtil.isFixedMultiUnit(item.getIfFixed())) {
                        tprice + unitName
                        //标准
                    } else if (TransformUtil.isFixed(item.getIfFixed())) {
                        if (SystemSetting.isOpenFixedWeight()) {
                            tprice + item.getPackage_unit_name() + "/" + twight + SystemSetting.getWeightUnit()
                        } else tprice + item.getPackage_unit_name()
                        //散斤
                    } else if (TransformUtil.isBulk(item.getIfFixed())) {
                        twight + SystemSetting.getWeightUnit()
                        //标准多单位
                    } else {
                        tprice + item.getPackage_unit_name() + "/" + twight + SystemSetting.getWeightUnit()
                    }
                } else if (showBuyCount && !TransformUtil.isBulk(item.getIfFixed())) {
                    if (TransformUtil.isFixedMultiUnit(item.getIfFixed())) {
                        String.format("%s%s", tprice, unitName)
                    } else String.format("%s%s", tprice, item.getPackage_unit_name())
                } else if (showNetWeight) {
                    //标准
                    if (TransformUtil.isFixed(item.getIfFixed()) && SystemSetting.isOpenFixedWeight() || TransformUtil.isBulk(item.getIfFixed())) {
                        String.format("%s%s", twight, SystemSetting.getWeightUnit())
                        //定量计量
                    } else if (TransformUtil.isCalibration(item.getIfFixed())) {
                        String.format("%s%s", twight, SystemSetting.getWeightUnit())
                    } else ""
                } else ""

                // An empty quantity line is skipped entirely so no blank row is left under the
                // product name.
                if (!TextUtils.isEmpty(tempWeight)) {
                    escCmd.append(escCmd.getTextCmd(command, tempWeight))
                    escCmd.append(escCmd.lfcrCmd)
                }

                //价格相关
                command.setAlign(0)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Disable)
                command.setDoubleWidth(SettingEnum.Disable)

                val priceRow = String.format("%s：%s元/%s", unitPriceName, unit_jiaprice, unitName)
                val totalPriceRow = String.format("%s：%s元", showTotalPriceName, pjprice)
                // Both enabled share one two-column row. Otherwise the single enabled item gets
                // its own line.
                if (showUnitPrice && showTotalPrice) {
                    escCmd.append(escCmd.getTextCmd(command, printUtils.append(priceRow, totalPriceRow)))
                } else if (showUnitPrice) {
                    escCmd.append(escCmd.getTextCmd(command, priceRow))
                    escCmd.append(escCmd.lfcrCmd)
                } else if (showTotalPrice) {
                    escCmd.append(escCmd.getTextCmd(command, totalPriceRow))
                    escCmd.append(escCmd.lfcrCmd)
                }

                val weight = String.format("%s：%s%s", weightName, ptotal, SystemSetting.getWeightUnit())
                val peelWeightCount = String.format("%s：%s%s", peelWeightCountName, tpeelweight, SystemSetting.getWeightUnit())
                val packageCommissionMoney = String.format("%s：%s元", packageCommissionMoneyName, ccomssion)
                // Weight and tare are printed only for bulk and calibration items. Other types
                // print just the commission row, whichever of weight and tare are enabled.
                if (showWeight && showPeelWeightCount && showPackageCommissionMoney) {
                    if (TransformUtil.isBulk(item.getIfFixed()) || TransformUtil.isCalibration(item.getIfFixed())) {
                        escCmd.append(escCmd.getTextCmd(command, printUtils.appendAverage(weight, peelWeightCount, packageCommissionMoney)))
                    } else {
                        escCmd.append(escCmd.getTextCmd(command, packageCommissionMoney))
                        escCmd.append(escCmd.lfcrCmd)
                    }

                } else if (showWeight && showPeelWeightCount && (TransformUtil.isBulk(item.getIfFixed()) || TransformUtil.isCalibration(item.getIfFixed()))) {
                    // This two-column row reaches here only when commission is hidden, because the
                    // branch above already covers the all-enabled case.
                    escCmd.append(escCmd.getTextCmd(command, printUtils.append(weight, peelWeightCount)))
                } else if (showWeight && showPackageCommissionMoney) {
                    if (TransformUtil.isBulk(item.getIfFixed()) || TransformUtil.isCalibration(item.getIfFixed())) {
                        escCmd.append(escCmd.getTextCmd(command, printUtils.append(weight, packageCommissionMoney)))
                    } else {
                        escCmd.append(escCmd.getTextCmd(command, packageCommissionMoney))
                        escCmd.append(escCmd.lfcrCmd)
                    }
                } else if (showPeelWeightCount && showPackageCommissionMoney) {
                    if (TransformUtil.isBulk(item.getIfFixed()) || TransformUtil.isCalibration(item.getIfFixed())) {
                        escCmd.append(escCmd.getTextCmd(command, printUtils.append(peelWeightCount, packageCommissionMoney)))
                    } else {
                        escCmd.append(escCmd.getTextCmd(command, packageCommissionMoney))
                        escCmd.append(escCmd.lfcrCmd)
                    }
                } else if (showWeight && (TransformUtil.isBulk(item.getIfFixed()) || TransformUtil.isCalibration(item.getIfFixed()))) {
                    escCmd.append(escCmd.getTextCmd(command, weight))
                    escCmd.append(escCmd.lfcrCmd)
                } else if (showPeelWeightCount && (TransformUtil.isBulk(item.getIfFixed()) || TransformUtil.isCalibration(item.getIfFixed()))) {
                    escCmd.append(escCmd.getTextCmd(command, peelWeightCount))
                    escCmd.append(escCmd.lfcrCmd)
                } else if (showPackageCommissionMoney) {
                    escCmd.append(escCmd.getTextCmd(command, packageCommissionMoney))
                    escCmd.append(escCmd.lfcrCmd)
                }

                // Owner, batch and traceability pieces each end with two spaces so they can be
                // joined on one line. A piece with an empty value is dropped rather than printed
                // with a bare label.
                val productOwner = if (showOwnerName && !TextUtils.isEmpty(item.getOwner_name())) ownerName + "：" + item.getOwner_name() + "  " else ""
                var printBatchNumber = if (showBatchNo) {
                    // Agent items show their container number in the batch position instead of the
                    // batch number.
                    val batchNumber = if (item.isAgent()) item.getContainer_no() else item.getBatch_number()
                    // The board number is appended after the batch number, separated by a space,
                    // only when boards are enabled and the item has one. It is never printed
                    // without a batch number.
                    val boardNumber = if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(item.getBoard_number())) " " + item.getBoard_number() else ""
                    if (!TextUtils.isEmpty(batchNumber)) batchNoName + "：" + batchNumber + boardNumber + "  " else ""
                } else ""
                val printTraceabilityCode = if (showTraceabilityCode && !TextUtils.isEmpty(item.getSource_code())) traceabilityCodeName + "：" + item.getSource_code() + "  " else ""
                //是否展示 货主、批次号和溯源码
                if (!TextUtils.isEmpty(productOwner) || !TextUtils.isEmpty(printBatchNumber) || !TextUtils.isEmpty(printTraceabilityCode)) {
                    command.setAlign(0)
                    command.setBold(SettingEnum.Disable)
                    command.setDoubleHeight(SettingEnum.Disable)
                    command.setDoubleWidth(SettingEnum.Disable)

                    val str = String.format("%s%s%s", productOwner, printBatchNumber, printTraceabilityCode)
                    escCmd.append(escCmd.getTextCmd(command, str))
                    escCmd.append(escCmd.lfcrCmd)
                }
                //表格中最后一个的下方需要 -            -
                if (j == detail.getProducts().size - 1 && detail.getMetarials().isEmpty() && detail.getOtherAmount().isEmpty()) {
                    command.setAlign(1)
                    command.setBold(SettingEnum.Disable)
                    command.setDoubleHeight(SettingEnum.Disable)
                    command.setDoubleWidth(SettingEnum.Disable)
                    escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine()))
                }
            }


            /**
             * 材料设置
             */
            if (detail.getMetarials().size > 0) {
                //设置左对齐打印
                command.setAlign(0)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Disable)
                command.setDoubleWidth(SettingEnum.Disable)
                escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine(" 押退筐明细 ")))
                val metarialReturnList = mutableListOf<Box>()
                val metarialBasketList = mutableListOf<Box>()
                for (item in detail.getMetarials()) {
                    val tInfo = Box()
                    tInfo.metarial_id = item.metarial_id
                    tInfo.name = item.name
                    tInfo.deposit = item.deposit
                    // Negative counts are returns and zero or positive counts are deposits. This
                    // sign is kept in return_count, which the subtotal below relies on.
                    if (NumberUtils.toDouble(item.count) < 0) {
                        tInfo.return_count = item.count
                        metarialReturnList.add(tInfo)
                    } else {
                        tInfo.basket_count = item.count
                        metarialBasketList.add(tInfo)
                    }
                }
                // Folds the return rows into the deposit rows by metarial_id so one material
                // prints on one line. Only the first matching deposit row is updated. A return
                // with no matching deposit becomes its own row.
                for (item in metarialReturnList) {
                    if (metarialBasketList.isEmpty()) {
                        metarialBasketList.add(item)
                    } else {
                        var exist = false
                        var index = -1
                        for (i in metarialBasketList.indices) {
                            if (item.metarial_id.equals(metarialBasketList[i].metarial_id)) {
                                exist = true
                                index = i
                                break
                            }
                        }
                        if (exist) {
                            // Assigns rather than adds. If two return rows share a metarial_id,
                            // the later one's count replaces the earlier one.
                            metarialBasketList[index].return_count = item.return_count
                        } else {
                            metarialBasketList.add(item)
                        }
                    }
                }
                //遍历表格 名称 押筐 退筐 单价 小计
                escCmd.append(escCmd.getTextCmd(command, printUtils.append("名称", "押筐", "退筐", "单价", "小计")))
                for (item in metarialBasketList) {
                    // Subtotal is (deposit count + return count) × deposit. Because return counts
                    // are negative, 5 deposited, -2 returned at 10 each gives (5 + -2) × 10 = 30.
                    val str = printUtils.append(item.name, NumberUtils.toStringDecimal(item.basket_count),
                            NumberUtils.toStringDecimal(item.return_count)
                            , NumberUtils.toStringDecimal(item.deposit), NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.add(NumberUtils.toString(item.basket_count), NumberUtils.toString(item.return_count)), NumberUtils.toString(item.deposit))))
                    escCmd.append(escCmd.getTextCmd(command, str))
                }
                // Skipped when other amounts follow, because that section always ends with its own
                // dotted line.
                if (detail.getOtherAmount().isEmpty()) {
                    command.setAlign(1);
                    escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine()))
                }
            }

            /**
             * 垫付费用
             */
            if (detail.getOtherAmount().size > 0) {
                //设置左对齐打印
                command.setAlign(0)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Disable)
                command.setDoubleWidth(SettingEnum.Disable)
                escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine(" 垫付费用 ")))
                escCmd.append(escCmd.getTextCmd(command, printUtils.append("垫付类别", "小计")))

                for (item in detail.getOtherAmount()) {
                    val str = printUtils.append(item.payment_type_name, NumberUtils.toStringDecimal(item.amount))
                    escCmd.append(escCmd.getTextCmd(command, str))
                }
                command.setAlign(1);
                escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine()))
            }




            /***
             * 手续费
             */
            if (showServiceCost) {
                command.setAlign(0)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Enable)
                command.setDoubleWidth(SettingEnum.Enable)

                val tservice_amount = String.format("%s: %s", serviceCostName, NumberUtils.toStringDecimal(detail.getTotal_service_amount()))
                escCmd.append(escCmd.getTextCmd(command, tservice_amount))
                escCmd.append(escCmd.lfcrCmd)
            }

            /**
             * 抹零
             */
            if (showWipeZeroCost) {
                command.setAlign(0)
                command.setBold(SettingEnum.Disable)
                if ("1" == wipeZeroCostFontStyle) {
                    command.setDoubleHeight(SettingEnum.Enable)
                    command.setDoubleWidth(SettingEnum.Enable)
                } else {
                    command.setDoubleHeight(SettingEnum.Disable)
                    command.setDoubleWidth(SettingEnum.Disable)
                }
                val floorAmount = String.format("%s：%s", wipeZeroCostName, NumberUtils.toStringDecimal(detail.getFloor_amount()))
                escCmd.append(escCmd.getTextCmd(command, floorAmount))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showPrepareUseMoney) {

                // A zero or negative write-off is never printed, even when the field is enabled.
                if (NumberUtils.toDouble(detail.getTotal_prepare_used_amount()) > 0) {
                    command.setAlign(0)
                    command.setBold(SettingEnum.Disable)
                    command.setDoubleHeight(SettingEnum.Enable)
                    command.setDoubleWidth(SettingEnum.Enable)

                    val total_prepare_used_amount = NumberUtils.toStringDecimal(detail.getTotal_prepare_used_amount())
                    val tTotal_prepare_used_amount = String.format("%s：%s", prepareUseMoneyName, total_prepare_used_amount)
                    escCmd.append(escCmd.getTextCmd(command, tTotal_prepare_used_amount))
                    escCmd.append(escCmd.lfcrCmd)
                }
            }

            /**
             * 本单实收
             */
            if (showReceiveMoney) {
                command.setAlign(0)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Enable)
                command.setDoubleWidth(SettingEnum.Enable)
                val treceivedAmount = String.format("%s: %s", receiveMoneyName, NumberUtils.toStringDecimal(detail.getReceived_amount()))
                escCmd.append(escCmd.getTextCmd(command, treceivedAmount))
                escCmd.append(escCmd.lfcrCmd)
            }
            command.setAlign(0)
            command.setBold(SettingEnum.Disable)
            command.setDoubleHeight(SettingEnum.Enable)
            command.setDoubleWidth(SettingEnum.Enable)
            //客户编号不为 "0" 时才打印总欠款
            val is_retail = "0" != detail.getCustom_id()
            if (showArrearsMoney) {
                val branch_owed = String.format("%s：%s", arrearsMoneyName, NumberUtils.toStringDecimal(detail.getOwed_amount()))
                escCmd.append(escCmd.getTextCmd(command, branch_owed))
                escCmd.append(escCmd.lfcrCmd)
            }
            // The total debt line is suppressed for orders whose custom_id is exactly "0". The
            // per-order debt line above has no such check.
            if (showAllDebtMoney && is_retail) {
                val total_owed = String.format("%s：%s", allDebtMoneyName, NumberUtils.toStringDecimal(detail.getTotal_owed()))
                escCmd.append(escCmd.getTextCmd(command, total_owed))
                escCmd.append(escCmd.lfcrCmd)
            }
            // The separator is printed only when at least one row in this block was actually
            // printed, so it repeats the same conditions, including the positive write-off check
            // and the customer id check.
            if (showServiceCost ||
                    showPrepareUseMoney && NumberUtils.toDouble(detail.getTotal_prepare_used_amount()) > 0 ||
                    showReceiveMoney ||
                    showArrearsMoney ||
                    showAllDebtMoney && is_retail) {
                command.setDoubleHeight(SettingEnum.Disable)
                command.setDoubleWidth(SettingEnum.Disable)
                command.setAlign(0)
                command.setAlign(1)
                escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine()))
            }
            /**
             * 支付方式
             */
            if (showPayType) {
                command.setAlign(1)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Enable)
                command.setDoubleWidth(SettingEnum.Enable)
                val pay_style = String.format("%s: %s", payTypeName, detail.getPay_style())
                escCmd.append(escCmd.getTextCmd(command, pay_style))
                escCmd.append(escCmd.lfcrCmd)

                command.setAlign(1)
                command.setDoubleHeight(SettingEnum.Disable)
                command.setDoubleWidth(SettingEnum.Disable)
                command.setAlign(0)
                escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine()))
            }
            /**
             * 中间内容（订单号，销售员，日期....)，一行两项，左右排版
             */
            command.setAlign(0)
            command.setBold(SettingEnum.Disable)
            command.setDoubleHeight(SettingEnum.Disable)
            command.setDoubleWidth(SettingEnum.Disable)
            var buf = mutableListOf<String>()
            if (showOrderNo) {
                buf.add(String.format("%s：%s", orderNoName, detail.getOrder_no()))
            }
            if (showShopName) {
                buf.add(String.format("%s：%s", shopNameName, detail.getShop_name()))
            }
            if (showTDate) {
                buf.add(String.format("%s：%s", tDate, detail.getTdate()))
            }
            if (showDeliveryUserName) {
                buf.add(String.format("%s：%s", deliveryUserName, detail.getDelivery_user_name()))
            }
            if (showPaymentTime) {
                buf.add(String.format("%s：%s", paymentTimeName, detail.getPayment_time()))
            }
            if (showCarNumber) {
                buf.add(String.format("%s：%s", carNumberName, detail.getCar_number()))
            }
            if (showPrinterTime) {
                buf.add(String.format("%s：%s", printerTimeName, DateUtils.getTodaySecond()))
            }
            if (showSaleUserName) {
                buf.add(String.format("%s：%s", saleUserNameName, detail.getSell_user_name()))
            }
            if (showCustomerPhone) {
                buf.add(String.format("%s：%s", customerPhoneName, detail.getCustom_phone()))
            }
            if (showWarehouseName) {
                buf.add(String.format("%s：%s", warehouseNameName, detail.getWarehouse_name()))
            }

            // buf holds at most ten entries, one per field checked above. It is printed two per
            // row in the order added, and a trailing odd entry gets its own line. For example, 5
            // entries print as [0,1], [2,3], [4].
            if (!buf.isEmpty()) {
                if (buf.size == 1) {
                    escCmd.append(escCmd.getTextCmd(command, buf[0]))
                    escCmd.append(escCmd.lfcrCmd)
                } else {
                    escCmd.append(escCmd.getTextCmd(command, printUtils.append(buf[0], buf[1])))
                }

                // Each block covers the next pair only when the list is long enough, so the checks
                // stop at index 9, which matches the ten possible entries.
                if (buf.size > 2) {
                    if (buf.size == 3) {
                        escCmd.append(escCmd.getTextCmd(command, buf[2]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else
                        escCmd.append(escCmd.getTextCmd(command, printUtils.append(buf[2], buf[3])))
                }
                if (buf.size > 4) {
                    if (buf.size == 5) {
                        escCmd.append(escCmd.getTextCmd(command, buf[4]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else
                        escCmd.append(escCmd.getTextCmd(command, printUtils.append(buf[4], buf[5])))
                }
                if (buf.size > 6) {
                    if (buf.size == 7) {
                        escCmd.append(escCmd.getTextCmd(command, buf[6]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else
                        escCmd.append(escCmd.getTextCmd(command, printUtils.append(buf[6], buf[7])))
                }
                if (buf.size > 8) {
                    if (buf.size == 9) {
                        escCmd.append(escCmd.getTextCmd(command, buf[8]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else
                        escCmd.append(escCmd.getTextCmd(command, printUtils.append(buf[8], buf[9])))
                }
            }
            if (showDetailAddress) {
                val customAddress = String.format("%s：%s", detailAddressName, detail.getCustom_address())
                escCmd.append(escCmd.getTextCmd(command, customAddress))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showSaveUserMobile) {
                val preReceiveMoneyDescrible = String.format("%s：%s", saveUserMobileName, detail.getCustom_save_user())
                escCmd.append(escCmd.getTextCmd(command, preReceiveMoneyDescrible))
                escCmd.append(escCmd.lfcrCmd)
            }

            if (!buf.isEmpty() or showDetailAddress or showSaveUserMobile) {
                command.setAlign(1)
                escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine()))
            }

            /**
             *  订货电话，联系人
             */
            command.setAlign(0)
            // Order phone and contact are printed on every receipt regardless of field settings.
            escCmd.append(escCmd.getTextCmd(command, printUtils.append(String.format("订货电话: %s", detail.getTel()), String.format("联系人: %s", detail.getCharge_user_name()))))

            /**
             *  地址：
             */
            val bstring = String.format("地址: %s", detail.getAddress() )
            escCmd.append(escCmd.getTextCmd(command, bstring))
            escCmd.append(escCmd.lfcrCmd)
            /**
             * 打印微信二维码
             */
            if (!TextUtils.isEmpty(printSetBean.getQr_code_wx())) {
                // Printed only when a WeChat QR payload is configured. Its caption prints only if
                // a QR note is also set.
                escCmd.append(escCmd.lfcrCmd)
                val commonSetting1 = CommonSetting()
                commonSetting1.setAlign(1)
                val barcodeSetting1 = BarcodeSetting()
                escCmd.append(escCmd.getCommonSettingCmd(commonSetting1))
                barcodeSetting1.setBarcodeStringPosition(BarcodeStringPosition.NONE)
                barcodeSetting1.setQrcodeEccLevel(QrcodeEccLevel.L)
                try {
                    val datas = printSetBean.getQr_code_wx()
                    escCmd.append(escCmd.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting1, datas))//打印二维码
                    escCmd.append(escCmd.lfcrCmd)
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
                if (!TextUtils.isEmpty(printSetBean.getQr_code_note())) {
                    command.setAlign(1)
                    val qcode_note = String.format("%s", printSetBean.getQr_code_note())
                    escCmd.append(escCmd.getTextCmd(command, qcode_note))
                    escCmd.append(escCmd.lfcrCmd)
                    escCmd.append(escCmd.lfcrCmd)
                }
            }
            /**
             * 打印订单码
             */
            if (!TextUtils.isEmpty(detail.getOrder_no()) && showOrdersCode) {
                // The order QR code needs both the field enabled and a non-empty order number. The
                // QR payload is the order number itself.
                escCmd.append(escCmd.lfcrCmd)
                val commonSetting1 = CommonSetting()
                commonSetting1.setAlign(1)
                val barcodeSetting1 = BarcodeSetting()
                escCmd.append(escCmd.getCommonSettingCmd(commonSetting1))
                barcodeSetting1.setBarcodeStringPosition(BarcodeStringPosition.NONE)
                // Dot size 7 is set only for the order QR code. The WeChat QR code above uses the
                // library default size.
                barcodeSetting1.setQrcodeDotSize(7)
                barcodeSetting1.setQrcodeEccLevel(QrcodeEccLevel.L)
                try {
                    val datas = detail.getOrder_no()
                    escCmd.append(escCmd.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting1, datas))//打印二维码
                    escCmd.append(escCmd.lfcrCmd)
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
                // ordersCodeName is only set when the settings list contains the order code entry.
                // With default settings the QR code prints with no caption.
                if (!TextUtils.isEmpty(ordersCodeName)) {
                    command.setAlign(1)
                    val orders_code_name = String.format("%s", ordersCodeName)
                    escCmd.append(escCmd.getTextCmd(command, orders_code_name))
                    escCmd.append(escCmd.lfcrCmd)
                    escCmd.append(escCmd.lfcrCmd)
                }
            }
            //设置打印格式
            escCmd.append(escCmd.lfcrCmd)
            command.setAlign(0)

            // The custom footer prints only when set. Font style "1" makes it double size, and the
            // size is reset right after so the following text is normal.
            if (!TextUtils.isEmpty(printSetBean.getPrint_foot_set())) {
                if ("1" == printSetBean.getFoot_print_font()) {
                    command.setDoubleHeight(SettingEnum.Enable)
                    command.setDoubleWidth(SettingEnum.Enable)
                } else {
                    command.setDoubleHeight(SettingEnum.Disable)
                    command.setDoubleWidth(SettingEnum.Disable)
                }
                escCmd.append(escCmd.getTextCmd(command, printSetBean.getPrint_foot_set()))
                command.setDoubleHeight(SettingEnum.Disable)
                command.setDoubleWidth(SettingEnum.Disable)
                escCmd.append(escCmd.lfcrCmd)
            }
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.getTextCmd(command, "技术支持: 示例科技  服务热线: 400-000-0000"))
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            // Blank lines are fed before the full cut so the last printed lines are pushed out
            // ahead of the cut.
            escCmd.append(escCmd.allCutCmd) //添加切纸命令
            // Looked up lazily from the application. If it is still null, the receipt is built but
            // nothing is sent.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            // Sending is asynchronous. This call returns before printing finishes, and the outer
            // catch does not see write failures.
            rtPrinter?.writeMsgAsync(escCmd.appendCmds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
