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
import com.solsarex.saas.event.Box
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UserInfoCRUD

/**
 * 打印内容全部转为指令传输
 */
object RDPrintUtils {
    private var rtPrinter: RTPrinter<Any>? = null
    /**
     * Builds the whole receipt for one page of a sale order as a single ESC command buffer and
     * sends it in one asynchronous write at the very end. The num argument selects which entry of
     * detail.print_products is printed. The header, materials, fees and totals are printed on
     * every call, so each page repeats them.
     */
    fun printMergeSell(context: Context, detail: SalesOrder, printSetBean: SaleOrderPrintSettingAllEntity.PrintSetBean, saleOrderPrintSettings: SaleOrderPrintSettingEntity?, num: Int) {
        try {
            var customShow = true
            var traceNoShow = true
            var barCodeShow = true
            var orderNoShow = true
            var carNoShow = true
            var shopShow = true
            var salerShow = true
            var phoneShow = true
            var dateShow = true
            var warehouseShow = true
            var transportShow = true
            var payTimeShow = true
            var remarkShow = true
            var nameShow = true
            var countShow = true
            var priceShow = true
            var gramShow = true
            var tareShow = true
            var netShow = true
            var commissionShow = true
            var totalCountShow = true
            var totalValueShow = true
            var handlingShow = true
            var batchNoShow = true
            var ownerShow = true
            var levelNameShow = true
            var sourceCodeShow = true

            //标签名，未备注则取默认值
            var customLabel: String? = null
            var traceNoLabel: String? = null
            var barCodeLabel: String? = null
            var orderNoLabel: String? = null
            var carNoLabel: String? = null
            var shopLabel: String? = null
            var salerLabel: String? = null
            var phoneLabel: String? = null
            var dateLabel: String? = null
            var warehouseLabel: String? = null
            var transportLabel: String? = null
            var payTimeLabel: String? = null
            var remarkLabel: String? = null
            var nameLabel: String? = null
            var levelLabel: String? = null
            var batchNoLabel: String? = null
            var ownerLabel: String? = null
            var sourceCodeLabel: String? = null
            var amountLabel: String? = null
            var countLabel: String? = null
            var priceLabel: String? = null
            var commissionLabel: String? = null
            var tareLabel: String? = null
            var netLabel: String? = null
            var duanzhiLabel: String? = null
            var totalValueLabel: String? = null
            var handlingLabel: String? = null
            var floorPriceLabel: String? = null
            var totalAmountLabel: String? = "总金额"
            var receivedAmountLabel: String? = "实收"
            var arrearsAmountLabel: String? = "欠款"
            var totalArrearsLabel: String? = null

            //总欠款
            var totalArrears = true
            //抹零
            var floorPrice = true
            var floorFont = "0"
            var descPrice = true
            var receivedAmountShow = true
            var arrearsAmountShow = true
            //打印时间
            var printTimeShow = true
            var printTimeLabel: String? = null
            //支付方式
            var payStyleLabel: String? = null
            var payStyleShow = true
            //打印地址
            var addressShow = true
            var addressLabel: String? = null
            //预收款抵扣
            var prepareLabel: String? = null
            var prepareShow = false
            //维护人
            var maintainerShow = false
            var maintainerLabel: String? = null

            // Each settings entry is matched on set_field_name. Fields with no matching entry keep
            // the defaults above, which show everything except prepayment and maintainer. If a
            // name appears twice, the later entry wins.
            if (null != saleOrderPrintSettings && null != saleOrderPrintSettings.detail) {
                for (item in saleOrderPrintSettings.detail) {
                    // An empty diy_field_name falls back to set_field_name itself as the printed
                    // label.
                    if ("客户" == item.set_field_name) {
                        //客户是否显示
                        customShow = "1" == item.show_state
                        customLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("流水号" == item.set_field_name) {
                        //流水号是否显示
                        traceNoShow = "1" == item.show_state
                        traceNoLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("条形码" == item.set_field_name) {
                        //条码
                        barCodeShow = "1" == item.show_state
                        barCodeLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("订单号" == item.set_field_name) {
                        //订单号
                        orderNoShow = "1" == item.show_state
                        orderNoLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("车牌" == item.set_field_name) {
                        //车牌
                        carNoShow = "1" == item.show_state
                        carNoLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("门店" == item.set_field_name) {
                        //门店
                        shopShow = "1" == item.show_state;
                        shopLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("仓库" == item.set_field_name) {
                        //仓库
                        warehouseShow = "1" == item.show_state
                        warehouseLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("号码" == item.set_field_name) {
                        //号码
                        phoneShow = "1" == item.show_state
                        phoneLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("销售员" == item.set_field_name) {
                        //销售员
                        salerShow = "1" == item.show_state;
                        salerLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("日期" == item.set_field_name) {
                        //日期
                        dateShow = "1" == item.show_state;
                        dateLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("送货员" == item.set_field_name) {
                        //送货员
                        transportShow = "1" == item.show_state;
                        transportLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("收银时间" == item.set_field_name) {
                        //支付时间
                        payTimeShow = "1" == item.show_state
                        payTimeLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("备注" == item.set_field_name) {
                        //备注
                        remarkShow = "1" == item.show_state
                        remarkLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    // This entry only controls the "1." numbering prefix. The goods name itself is
                    // always printed.
                    if ("商品序号" == item.set_field_name) {
                        //是否有序列
                        nameShow = "1" == item.show_state
                        nameLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("批次号" == item.set_field_name) {
                        //商品批次号
                        batchNoShow = "1" == item.show_state
                        batchNoLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("货主" == item.set_field_name) {
                        //商品货主
                        ownerShow = "1" == item.show_state
                        ownerLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("等级" == item.set_field_name) {
                        //商品等级
                        levelNameShow = "1" == item.show_state;
                        levelLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("溯源码" == item.set_field_name) {
                        //商品溯源码
                        sourceCodeShow = "1" == item.show_state
                        sourceCodeLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("数量" == item.set_field_name) {
                        //商品数量
                        countShow = "1" == item.show_state
                        countLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("净重" == item.set_field_name) {
                        //商品净重
                        netShow = "1" == item.show_state
                        netLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("去皮" == item.set_field_name) {
                        //是否去皮
                        tareShow = "1" == item.show_state
                        tareLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    // "重量" drives the total-weight column, held in gramShow and amountLabel.
                    if (item.set_field_name == "重量") {
                        //重量
                        gramShow = item.show_state == "1"
                        amountLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "单价") {
                        //单价
                        priceShow = item.show_state == "1"
                        priceLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "佣金") {
                        //佣金
                        commissionShow = item.show_state == "1"
                        commissionLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    // "小计" drives the right-aligned per-item amount, held in totalCountShow and
                    // duanzhiLabel.
                    if (item.set_field_name == "小计") {
                        //小计
                        totalCountShow = item.show_state == "1"
                        duanzhiLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "商品合计") {
                        //商品数量合计
                        totalValueShow = item.show_state == "1"
                        totalValueLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "手续费") {
                        //手续费
                        handlingShow = item.show_state == "1"
                        handlingLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    // The rounding entry also carries print_font. When it is "1", the rounding
                    // line prints in double size.
                    if (item.set_field_name == "抹零") {
                        //抹零
                        floorPrice = item.show_state == "1"
                        floorPriceLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                        floorFont = item.print_font
                    }
                    // These three labels fall back to fixed text rather than to set_field_name.
                    if (item.set_field_name == "本单总金额") {
                        //总金额
                        descPrice = item.show_state == "1"
                        totalAmountLabel = if (!TextUtils.isEmpty(item.diy_field_name)) {
                            item.diy_field_name
                        } else {
                            "总金额"
                        }
                    }
                    if (item.set_field_name == "本单实收") {
                        //实收
                        receivedAmountShow = item.show_state == "1"
                        receivedAmountLabel = if (!TextUtils.isEmpty(item.diy_field_name)) {
                            item.diy_field_name
                        } else {
                            "实收"
                        }
                    }
                    if (item.set_field_name == "本单欠款") {
                        //本次欠款
                        arrearsAmountShow = item.show_state == "1"
                        arrearsAmountLabel = if (!TextUtils.isEmpty(item.diy_field_name)) {
                            item.diy_field_name
                        } else {
                            "欠款"
                        }
                    }
                    if (item.set_field_name == "总欠款") {
                        //总欠款
                        totalArrears = item.show_state == "1";
                        totalArrearsLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "付款方式") {
                        //付款方式
                        payStyleShow = item.show_state == "1"
                        payStyleLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "打印时间") {
                        printTimeShow = item.show_state == "1"
                        printTimeLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "客户地址") {
                        addressShow = "1" == item.show_state
                        addressLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "预收款核销") {
                        prepareShow = "1" == item.show_state
                        prepareLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "维护人") {
                        maintainerShow = "1" == item.show_state
                        maintainerLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                }
            }
            var utils = PrintUtils()
            //获得指令对象
            val cmd: EscCmd = EscFactory().create()
            //初始化
            cmd.append(cmd.headerCmd)
            // The charset is set before any text command is built, so the Chinese labels and
            // values are encoded as GBK.
            cmd.chartsetName = "GBK"
            val commonSetting = CommonSetting()
            cmd.append(cmd.getCommonSettingCmd(commonSetting))
            //文本设置
            val setting = TextSetting()
            setting.escFontType = ESCFontTypeEnum.FONT_B_9x24
            //0左1中2右
            if (saleOrderPrintSettings != null && !TextUtils.isEmpty(saleOrderPrintSettings.name)) {
                setting.align = 0
                setting.bold = SettingEnum.NoSetting
                setting.doubleHeight = SettingEnum.Enable
                setting.doubleWidth = SettingEnum.Enable
                val orderType = String.format("【%s】", saleOrderPrintSettings.name)
                cmd.append(cmd.getTextCmd(setting, orderType))
                cmd.append(cmd.lfcrCmd)
                cmd.append(cmd.lfcrCmd)
            }

            //抬头：未设置则用公司名+销售单
            setting.align = 1
            setting.bold = SettingEnum.Enable
            setting.doubleHeight = SettingEnum.Enable
            setting.doubleWidth = SettingEnum.Enable
            // An empty print_head_set falls back to the company name followed by "销售单".
            if (!TextUtils.isEmpty(printSetBean.print_head_set)) {
                cmd.append(cmd.getTextCmd(setting, printSetBean.print_head_set))
            } else {
                cmd.append(cmd.getTextCmd(setting, UserInfoCRUD.getmCompanyName() + "销售单"))
            }
            cmd.append(cmd.lfcrCmd)
            setting.align = 0

            //隐藏下不打印
            setting.bold = SettingEnum.NoSetting
            // The customer and trace number lines keep the double width and height set for the
            // heading. Only bold is cleared here.
            if (customShow) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", customLabel, detail.custom_name)))
                cmd.append(cmd.lfcrCmd)
            }
            if (traceNoShow) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", traceNoLabel, detail.trace_no)))
                cmd.append(cmd.lfcrCmd)
            }
            // From here on, text prints at normal size without bold until a section enables double
            // size again.
            setting.bold = SettingEnum.Disable
            setting.doubleHeight = SettingEnum.Disable
            setting.doubleWidth = SettingEnum.Disable
            //支付时间
            if (payTimeShow) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", payTimeLabel, detail.payment_time)))
                cmd.append(cmd.lfcrCmd)
            }
            //打印时间
            if (printTimeShow) {
                // The print time is the device's current time, not a value from the order.
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", printTimeLabel, DateUtils.getTodaySecond())))
                cmd.append(cmd.lfcrCmd)
            }
            if (addressShow) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", addressLabel, detail.custom_address)))
                cmd.append(cmd.lfcrCmd)
            }
            //打印分隔符
            cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
            setting.align = 0

            // print_products is a list of pages. Only page num is printed. If the list is null, or
            // has num entries or fewer, the goods section is empty but the rest of the receipt
            // still prints. For example, with 3 pages, num 1 prints the second page and num 3
            // prints no goods.
            val printProductlist = ArrayList<GoodsItem>()
            val printProducts = detail.print_products
            if (printProducts != null && printProducts.isNotEmpty() && printProducts.size > num) {
                printProductlist.addAll(printProducts[num])
            }
            val listSize = printProductlist.size
            //下面为动态循环打印商品
            for (position in 0 until listSize) {
                val goods = printProductlist[position]
                var goodsName = ""
                if (nameShow) {
                    // Numbering uses the position within this page, so every page restarts at
                    // "1.".
                    goodsName = (position + 1).toString() + "."
                }
                goodsName += goods.name
                if (!TextUtils.isEmpty(goods.product_level_name) && levelNameShow) {
                    goodsName += "-" + goods.product_level_name
                }
                setting.align = 0
                setting.doubleHeight = SettingEnum.Enable
                setting.doubleWidth = SettingEnum.Enable
                cmd.append(cmd.getTextCmd(setting, goodsName))
                cmd.append(cmd.lfcrCmd)
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable

                //净重
                var weightNet = NumberUtils.toStringDecimal(NumberUtils.toDouble(goods.weightWithUnit) - NumberUtils.toDouble(goods.tareWithUnit)) + SystemSetting.getWeightUnitName()
                var weightTare = NumberUtils.toStringDecimal(goods.tareWithUnit) + SystemSetting.getWeightUnitName()
                //总重
                var weightTotal = NumberUtils.toStringDecimal(goods.weightWithUnit) + SystemSetting.getWeightUnitName()
                //数量(count)
                var itemCount: String
                //去皮(tare)
                var itemTare = "-"
                //单价(price)
                var itemPrice: String
                //佣金(commission)
                var itemCommission = NumberUtils.toStringDecimal(goods.total_commission)

                // The item type decides what each column shows. Fixed multi-unit items show a
                // count in unit_name, the raw price and no weights. Bulk items show no count, a
                // price converted to the weight unit, and their tare. Fixed items show a count in
                // package units and hide the weights unless the fixed-weight setting is on, with
                // tare left as "-". All other types show the count, the converted price, the
                // weights and the tare.
                if (!TransformUtil.isFixedMultiUnit(goods.ifFixed)) {
                    if (TransformUtil.isBulk(goods.ifFixed)) {
                        itemPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, goods.before_price))
                        itemCount = "-"
                        itemTare = weightTare
                    } else {
                        if (TransformUtil.isFixed(goods.ifFixed)) {
                            itemCount = NumberUtils.toStringDecimal(goods.packageValue) + goods.package_unit_name
                            itemPrice = NumberUtils.toStringDecimal(goods.before_price)
                            if (!SystemSetting.isOpenFixedWeight()) {
                                weightNet = "-"
                                weightTotal = "-";
                            }
                        } else {
                            itemCount = NumberUtils.toStringDecimal(goods.packageValue) + goods.package_unit_name
                            itemPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, goods.before_price))
                            itemTare = weightTare
                        }
                    }
                } else {
                    itemCount = NumberUtils.toStringDecimal(goods.packageValue) + goods.unit_name
                    itemPrice = NumberUtils.toStringDecimal(goods.before_price)
                    weightNet = "-"
                    weightTotal = "-"
                }


                // Fixed multi-unit items carry no commission on the receipt unless their
                // unit_level is "1".
                if (TransformUtil.isFixedMultiUnit(goods.ifFixed) && "1" != goods.unit_level) {
                    itemCommission = "0"
                }

                val listStr = ArrayList<String>()
                if (countShow) {
                    listStr.add(String.format("%s\uff1a%s", countLabel, itemCount))
                }
                if (gramShow) {
                    listStr.add(String.format("%s\uff1a%s", amountLabel, weightTotal))
                }
                if (tareShow) {
                    listStr.add(String.format("%s\uff1a%s", tareLabel, itemTare))
                }
                if (netShow) {
                    listStr.add(String.format("%s\uff1a%s", netLabel, weightNet))
                }
                if (priceShow) {
                    // The price unit suffix must agree with how itemPrice was derived above. Bulk
                    // and calibration items are priced per weight unit, fixed multi-unit items per
                    // unit_name, and everything else per package_unit_name.
                    val priceUnit = if (TransformUtil.isBulk(goods.ifFixed) || TransformUtil.isCalibration(goods.ifFixed)) {
                        "元/" + SystemSetting.getWeightUnit()
                    } else if (TransformUtil.isFixedMultiUnit(goods.ifFixed)) {
                        "元/" + goods.unit_name
                    } else {
                        "元/" + goods.package_unit_name
                    }
                    listStr.add(String.format("%s\uff1a%s%s", priceLabel, itemPrice, priceUnit))
                }
                if (commissionShow) {
                    listStr.add(String.format("%s\uff1a%s\u5143", commissionLabel, itemCommission))
                }
                // Lays out the per-item fields three to a row, starting rows at indices 0, 3, 6
                // and so on. Missing second or third slots are padded with two spaces. For
                // example, 5 fields give rows (0,1,2) and (3,4,"  ").
                for ((i, _) in listStr.withIndex()) {
                    if (i % 3 != 0 || i >= listStr.size) {
                        continue
                    }
                    val f = listStr[i]
                    var s = "  "
                    var t = "  "
                    if (i + 1 < listStr.size) {
                        s = listStr[i + 1]
                    }
                    if (i + 2 < listStr.size) {
                        t = listStr[i + 2]
                    }
                    setting.align = 0
                    // 每行3个
                    cmd.append(cmd.getTextCmd(setting, utils.appendAverage(f, s, t)))
                }
                if (totalCountShow) {
                    setting.align = 2
                    cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", duanzhiLabel, NumberUtils.toStringDecimal(goods.amount))))
                    cmd.append(cmd.lfcrCmd)
                }
                var itemLot: String? = ""
                var boardNumber: String? = ""

                // Agent goods show container_no in place of batch_number. The board number is
                // added only when batches are shown and the board setting is on, and it prints
                // without a label.
                if (batchNoShow) {
                    itemLot = if (goods.isAgent) goods.container_no
                    else goods.batch_number
                    if (SystemSetting.isOpenBoard()) {
                        if (!TextUtils.isEmpty(goods.board_number)) {
                            boardNumber = goods.board_number
                        }
                    }
                } else {
                    // Nulling the hidden parts makes the emptiness checks below leave them out of
                    // the combined line.
                    itemLot = null
                }
                var itemOwner: String? = goods.owner_name
                if (!ownerShow) {
                    itemOwner = null
                }
                var itemSourceCode: String? = goods.source_code
                if (!sourceCodeShow) {
                    itemSourceCode = null
                }
                val sb = StringBuilder()
                if (!TextUtils.isEmpty(itemOwner)) {
                    sb.append(ownerLabel).append("\uff1a").append(itemOwner).append(" ")
                }
                if (!TextUtils.isEmpty(itemLot)) {
                    sb.append(batchNoLabel).append("\uff1a").append(itemLot).append(" ")

                }
                if (!TextUtils.isEmpty(boardNumber)) {
                    sb.append(boardNumber).append(" ")
                }
                if (!TextUtils.isEmpty(itemSourceCode)) {
                    sb.append(sourceCodeLabel).append("\uff1a").append(itemSourceCode)
                }
                // The owner, batch, board and trace-code line is printed only when at least one of
                // its parts is non-empty.
                if (sb.isNotEmpty()) {
                    setting.align = 0
                    cmd.append(cmd.getTextCmd(setting, sb.toString()))
                    cmd.append(cmd.lfcrCmd)
                }

            }
            //押退筐明细

            if (detail.metarials != null && detail.metarials.size > 0) {
                setting.align = 0
                setting.bold = SettingEnum.Disable
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine(" 押退筐明细 ")))
                val metarialsReturn = ArrayList<Box>()
                val metarialsBasket = ArrayList<Box>()
                // Materials are split by the sign of count. Negative counts are returns and all
                // others are deposits. Each becomes a fresh Box, so detail.metarials itself is not
                // modified.
                for (item in detail.metarials) {
                    val innerItem = Box()
                    innerItem.metarial_id = item.metarial_id
                    innerItem.name = item.name
                    innerItem.deposit = item.deposit
                    if (NumberUtils.toDouble(item.count) < 0) {
                        innerItem.return_count = item.count
                        metarialsReturn.add(innerItem)
                    } else {
                        innerItem.basket_count = item.count
                        metarialsBasket.add(innerItem)
                    }
                }
                // Each return is merged into the first deposit row with the same metarial_id. A
                // return with no matching deposit row is appended as its own row, with
                // basket_count left as Box's default. If two returns share an id, the later one
                // overwrites the earlier.
                for (o in metarialsReturn) {
                    if (metarialsBasket.isEmpty()) {
                        metarialsBasket.add(o)
                    } else {
                        var pos = -1;
                        for ((i, obj) in metarialsBasket.withIndex()) {
                            if (o.metarial_id == obj.metarial_id) {
                                pos = i
                                break
                            }
                        }
                        if (pos != -1) {
                            metarialsBasket[pos].return_count = o.return_count
                        } else {
                            metarialsBasket.add(o)
                        }
                    }
                }
                cmd.append(cmd.getTextCmd(setting, utils.append("名称", "押筐", "退筐", "单价", "小计")))
                for (o in metarialsBasket) {
                    // The subtotal is (deposited + returned) × deposit. Returned counts are
                    // negative, so they offset the deposit. For example, 5 deposited and -2
                    // returned at 10 each give 30.
                    cmd.append(cmd.getTextCmd(setting, utils.append(o.name, NumberUtils.toStringDecimal(o.basket_count), NumberUtils.toStringDecimal(o.return_count), NumberUtils.toStringDecimal(o.deposit), NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.add(NumberUtils.toString(o.basket_count), NumberUtils.toString(o.return_count)), NumberUtils.toString(o.deposit))))))
                }
            }
            //垫付费用
            if (detail.otherAmount.size > 0) {
                setting.align = 0
                setting.bold = SettingEnum.Disable
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine(" 垫付费用 ")))
                cmd.append(cmd.getTextCmd(setting, utils.append("垫付类别", "小计")))
                for (item in detail.otherAmount) {
                    cmd.append(cmd.getTextCmd(setting, utils.append(item.payment_type_name, NumberUtils.toStringDecimal(item.amount))))
                }
            }
            //分隔符
            setting.align = 1
            cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
            //底部合计信息

            setting.doubleHeight = SettingEnum.Enable
            setting.doubleWidth = SettingEnum.Enable
            setting.align = 0
            if (floorPrice) {
                setting.doubleHeight = if ("1" == floorFont) SettingEnum.Enable else SettingEnum.Disable
                setting.doubleWidth = if ("1" == floorFont) SettingEnum.Enable else SettingEnum.Disable
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", floorPriceLabel, NumberUtils.toStringDecimal(detail.floor_amount))));
                setting.doubleHeight = SettingEnum.Enable
                setting.doubleWidth = SettingEnum.Enable
                cmd.append(cmd.lfcrCmd)
            }
            // The total amount line is printed on every receipt. Only its label comes from the
            // settings.
            cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", totalAmountLabel, NumberUtils.toStringDecimal(detail.total_amount))))
            cmd.append(cmd.lfcrCmd)

            if (handlingShow) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", handlingLabel, NumberUtils.toStringDecimal(detail.total_service_amount))))
                cmd.append(cmd.lfcrCmd)
            }
            // The prepayment line needs both the setting and a used amount greater than zero. A
            // zero or negative amount is never printed.
            if (prepareShow && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", prepareLabel, NumberUtils.toStringDecimal(detail.total_prepare_used_amount))))
                cmd.append(cmd.lfcrCmd)
            }

            // The received figure is shown net of the prepayment used. For example, 100 received
            // with 30 drawn from prepayment prints 70.
            cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", receivedAmountLabel, NumberUtils.toStringDecimal((NumberUtils.sub(NumberUtils.toString(detail.total_received_amount), NumberUtils.toString(detail.total_prepare_used_amount)))))));
            cmd.append(cmd.lfcrCmd)

            cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", arrearsAmountLabel, NumberUtils.toStringDecimal(detail.owed_amount))));
            cmd.append(cmd.lfcrCmd)

            if (payStyleShow) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", payStyleLabel, detail.pay_style)));
                cmd.append(cmd.lfcrCmd)
            }
            // When custom_id is "0", the total-arrears line is suppressed even if the setting
            // shows it.
            val is_custom = "0" == detail.custom_id;
            //總欠款顯示客戶显示数字0就不显示
            if (totalArrears && !is_custom) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s: %s", totalArrearsLabel, NumberUtils.toStringDecimal(detail.total_owed))));
                cmd.append(cmd.lfcrCmd)
            }
            //分隔符
            setting.align = 1
            setting.doubleHeight = SettingEnum.Disable
            setting.doubleWidth = SettingEnum.Disable
            cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
            setting.align = 0
            // When both the shop and the phone are shown, they share one two-column line built by
            // utils.append. When only one is shown, it gets its own line.
            if ((shopShow || phoneShow)) {
                if (shopShow && !phoneShow) {
                    cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", shopLabel, detail.shop_name)))
                    cmd.append(cmd.lfcrCmd)
                } else if (!shopShow && phoneShow) {
                    cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", phoneLabel, detail.custom_phone)))
                    cmd.append(cmd.lfcrCmd)
                } else {
                    cmd.append(cmd.getTextCmd(setting, utils.append(shopLabel + ": " + detail.shop_name, phoneLabel + ": " + detail.custom_phone)))
                }
            }
            if (maintainerShow) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", maintainerLabel, detail.custom_save_user)));
                cmd.append(cmd.lfcrCmd)
            }
            setting.align = 0
            // The order phone, contact person and address are printed on every receipt, whatever
            // the settings.
            cmd.append(cmd.getTextCmd(setting, String.format("订货电话: %s", detail.tel)));
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.getTextCmd(setting, String.format("联系人: %s", detail.charge_user_name)));
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.getTextCmd(setting, String.format("地址: %s", detail.address)));
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)

            // The QR block is printed only when qr_code_wx is non-empty. An SdkException from
            // building the code is caught here, so the note, the footer and the cut still print.
            if (!TextUtils.isEmpty(printSetBean.qr_code_wx)) {
                val mCommonSetting = CommonSetting()
                mCommonSetting.align = 1
                val barcodeSetting = BarcodeSetting()
                cmd.append(cmd.getCommonSettingCmd(mCommonSetting))
                barcodeSetting.setBarcodeStringPosition(BarcodeStringPosition.NONE) //条码下方文字打印位置
                barcodeSetting.setQrcodeEccLevel(QrcodeEccLevel.L) //二维码纠错级别，越高纠错越好

                try {
                    cmd.append(cmd.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting, printSetBean.qr_code_wx))
                    cmd.append(cmd.getLFCRCmd())
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
                if (!TextUtils.isEmpty(printSetBean.qr_code_note)) {
                    setting.align = 1
                    cmd.append(cmd.getTextCmd(setting, String.format("%s", printSetBean.qr_code_note)))
                    cmd.append(cmd.getLFCRCmd())
                }
            }
            if (!TextUtils.isEmpty(printSetBean.print_foot_set)) {
                // The footer prints in double size only when foot_print_font is "1". The size is
                // reset afterwards for the closing lines.
                setting.doubleHeight = if ("1" == printSetBean.foot_print_font) SettingEnum.Enable else SettingEnum.Disable
                setting.doubleWidth = if ("1" == printSetBean.foot_print_font) SettingEnum.Enable else SettingEnum.Disable
                cmd.append(cmd.getTextCmd(setting, printSetBean.print_foot_set))
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.getLFCRCmd())
            }
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.getTextCmd(setting, "技术支持: 示例软件  服务热线: 400-000-0000"))
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)

            //切刀指令
            cmd.append(cmd.allCutCmd)
            //发送打印
            if (null == rtPrinter) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            rtPrinter?.writeMsgAsync(cmd.appendCmds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
