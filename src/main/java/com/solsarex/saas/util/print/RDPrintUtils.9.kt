package com.solsarex.saas.util.print

import android.content.Context
import android.text.TextUtils
import com.rt.printerlibrary.cmd.EscFactory
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum
import com.rt.printerlibrary.enumerate.SettingEnum
import com.rt.printerlibrary.printer.RTPrinter
import com.rt.printerlibrary.setting.CommonSetting
import com.rt.printerlibrary.setting.TextSetting
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingEntity
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.UserInfoCRUD
import java.io.UnsupportedEncodingException

object RDPrintUtils {
    private var rtPrinter: RTPrinter<Any>? = null

    /**
     * 打印销售单--24*9
     */
    @Throws(UnsupportedEncodingException::class)
    fun printSellTemplateSeven(context: Context, detail: SalesOrder, printSetBean: SaleOrderPrintSettingAllEntity.PrintSetBean, saleOrderPrintSettings: SaleOrderPrintSettingEntity?) {
        try {
            val printUtils = PrintUtils()
            val escFac = EscFactory()
            val escCmd = escFac.create()
            escCmd.append(escCmd.headerCmd)
            // The charset must be set before any text command so that the Chinese labels are
            // encoded as GBK bytes.
            escCmd.chartsetName = "GBK"
            val commonSetting = CommonSetting()
            escCmd.append(escCmd.getCommonSettingCmd(commonSetting))
            // This one TextSetting is reused for every block, so each block sets all four
            // attributes again; otherwise the previous block's style would carry over.
            val textSetting = TextSetting()
            textSetting.escFontType = ESCFontTypeEnum.FONT_B_9x24

            //自定义设置
            if (saleOrderPrintSettings != null && !TextUtils.isEmpty(saleOrderPrintSettings.name)) {
                textSetting.setAlign(0)
                textSetting.setBold(SettingEnum.NoSetting)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                val label = String.format("【%s】", saleOrderPrintSettings.name)
                escCmd.append(escCmd.getTextCmd(textSetting, label))
                escCmd.append(escCmd.lFCRCmd)
                escCmd.append(escCmd.lFCRCmd)
            }

            //批发系统-销售单
            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Enable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            // Title fallback order: the order's own header, then the print setting's header, then
            // the company name plus "销售单".
            if (!TextUtils.isEmpty(detail.print_head_set)) {
                escCmd.append(escCmd.getTextCmd(textSetting, detail.print_head_set))
            } else if (!TextUtils.isEmpty(printSetBean.print_head_set)) {
                escCmd.append(escCmd.getTextCmd(textSetting, printSetBean.print_head_set))
            } else {
                escCmd.append(escCmd.getTextCmd(textSetting, UserInfoCRUD.getmCompanyName() + "销售单"))
            }
            escCmd.append(escCmd.lFCRCmd)

            //编号
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, printUtils.append(detail.market_name, "编号：" + detail.order_no)))

            //购买者名称
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            escCmd.append(escCmd.getTextCmd(textSetting, "购买者名称：" + detail.custom_name))
            escCmd.append(escCmd.lFCRCmd)

            //购买者电话
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, "购买者电话：" + detail.custom_phone))
            escCmd.append(escCmd.lFCRCmd)

            //购买者地址
            escCmd.append(escCmd.getTextCmd(textSetting, "购买者地址：" + detail.custom_address))
            escCmd.append(escCmd.lFCRCmd)

            //销售日期
            escCmd.append(escCmd.getTextCmd(textSetting, "销售日期：" + detail.tdate))
            escCmd.append(escCmd.lFCRCmd)

            //虚线
            escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendDottedLine()))

            //商品列表
            var sizeIndex = 1
            var commissionSum = 0.0//手续费合计

            for (i in 0 until detail.products.size) {

                // Each product must be a GoodsItem; any other type throws, and the whole ticket is
                // abandoned in the catch below.
                val product = detail.products[i] as GoodsItem
                val ig = "$sizeIndex."

                // The short name wins and the defined name is the fallback; a level name is joined
                // with "-", as in "apple-A".
                val shortName = if (!TextUtils.isEmpty(product.short_name)) product.short_name else product.define_name//商品名
                val levelName: String = if (TextUtils.isEmpty(product.product_level_name)) shortName else String.format("%s-%s", shortName, product.product_level_name)   //商品等级名

                //商品名称
                textSetting.setAlign(0)
                textSetting.setBold(SettingEnum.NoSetting)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                escCmd.append(escCmd.getTextCmd(textSetting, "$ig" + levelName))
                escCmd.append(escCmd.lFCRCmd)

                //产地
                textSetting.setAlign(0)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                escCmd.append(escCmd.getTextCmd(textSetting, "产地（生产者）：" + product.area_name))
                escCmd.append(escCmd.lFCRCmd)

                //详情
                val quantity: String//数量
                val unit: String    //单位
                val price: String   //价格

                val packageValue = NumberUtils.toStringDecimal(product.packageValue) //单品件数
                // Net weight is gross minus tare, for example 10.5 - 0.5 gives 10.
                val clearWeight = NumberUtils.toStringDecimal(NumberUtils.toDouble(product.weightWithUnit) - NumberUtils.toDouble(product.tareWithUnit))//单品净重
                val tare = NumberUtils.toStringDecimal(product.tareWithUnit) //单品皮重
                val weight = NumberUtils.toStringDecimal(product.weightWithUnit) //单品毛重

                var commission = NumberUtils.toStringDecimal(product.total_commission) //手续费
                val amount = NumberUtils.toStringDecimal(product.amount_have_tax_without_discount)//小计

                // The quantity, unit and price shown depend on the product type: multi-unit and
                // fixed goods show a count, bulk goods show net weight, and the rest show both, as
                // in "3箱/30" plus the weight unit.
                if (TransformUtil.isFixedMultiUnit(product.ifFixed)) {
                    price = NumberUtils.toStringDecimal(product.before_price)
                    unit = product.unit_name
                    quantity = packageValue + product.unit_name
                } else if (TransformUtil.isBulk(product.ifFixed)) {
                    // For goods sold by weight the price is passed through UnitUtils2 so it
                    // matches the weight unit the system is set to.
                    price = NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, product.before_price))
                    unit = SystemSetting.getWeightUnit()
                    quantity = clearWeight + SystemSetting.getWeightUnit()
                } else if (TransformUtil.isFixed(product.ifFixed)) {
                    price = NumberUtils.toStringDecimal(product.before_price)
                    unit = product.package_unit_name
                    quantity = packageValue + product.package_unit_name
                } else {
                    price = NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, product.before_price))
                    unit = product.unit_name
                    quantity = packageValue + product.package_unit_name + "/" + clearWeight + SystemSetting.getWeightUnit()
                }
                // For fixed multi-unit goods, only rows whose unit_level is "1" keep their
                // commission; the others print and add 0.
                if (TransformUtil.isFixedMultiUnit(product.ifFixed) && "1" != product.unit_level)
                    commission = "0"

                // The printed commission total is summed from the per-row values after the zeroing
                // above, not read from the order.
                commissionSum += NumberUtils.toDouble(commission)

                escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendAverage("数量：$quantity", "单价：$price" + "元/" + unit)))

                //小计
                textSetting.setAlign(2)
                textSetting.setBold(SettingEnum.NoSetting)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                escCmd.append(escCmd.getTextCmd(textSetting, "小计：" + amount + "元"))
                escCmd.append(escCmd.lFCRCmd)

                //手续费
                textSetting.setAlign(2)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                escCmd.append(escCmd.getTextCmd(textSetting, "手续费：" + commission + "元"))
                escCmd.append(escCmd.lFCRCmd)

                //虚线
                textSetting.setAlign(1)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendDottedLine()))
                sizeIndex++
            }

            //件数/重量
            val countAndWeight = StringBuilder()
            // Count and weight are each shown only when non-zero, for example "3件/25" plus the
            // weight unit; if both are zero the total line stays blank after "合计：".
            if (NumberUtils.toDouble(detail.total_package) != 0.0) {
                countAndWeight.append(NumberUtils.toStringDecimal(detail.total_package))
                countAndWeight.append("件")
            }
            if (NumberUtils.toDouble(detail.total_net_weight) != 0.0) {
                // The "/" separator is added only when a count already precedes the weight.
                if (!TextUtils.isEmpty(countAndWeight))
                    countAndWeight.append("/")
                // The order's net weight is converted through UnitUtils so it matches the weight
                // unit printed after it.
                countAndWeight.append(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(detail.total_net_weight)))
                countAndWeight.append(SystemSetting.getWeightUnit())
            }

            //合计
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            escCmd.append(escCmd.getTextCmd(textSetting, "合计：$countAndWeight"))
            escCmd.append(escCmd.lFCRCmd)

            //总金额
            textSetting.setAlign(2)
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s元", NumberUtils.toStringDecimal(detail.total_amount))))
            escCmd.append(escCmd.lFCRCmd)

            //手续费
            textSetting.setAlign(2)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, "手续费合计：" + NumberUtils.toStringDecimal(commissionSum) + "元"))
            escCmd.append(escCmd.lFCRCmd)

            //虚线
            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendDottedLine()))

            //销售者名称
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, "销售者名称：" + detail.sell_user_name))
            escCmd.append(escCmd.lFCRCmd)

            //货主名称
            escCmd.append(escCmd.getTextCmd(textSetting, "货主名称：" + detail.owner_user_name))
            escCmd.append(escCmd.lFCRCmd)

            //联系电话
            escCmd.append(escCmd.getTextCmd(textSetting, "联系电话：" + detail.tel))
            escCmd.append(escCmd.lFCRCmd)

            //地址
            escCmd.append(escCmd.getTextCmd(textSetting, "地址（档口编号）：" + detail.address))
            escCmd.append(escCmd.lFCRCmd)

            //虚线
            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendDottedLine()))

            //签名
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            escCmd.append(escCmd.getTextCmd(textSetting, "签名或盖章："))
            // These seven blank lines leave room for a handwritten signature or stamp.
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)

            //虚线
            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendDottedLine()))

            //商家标注
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)

            // The footer and its two blank lines are printed only when the print setting has one.
            if (!TextUtils.isEmpty(printSetBean.print_foot_set)) {
                escCmd.append(escCmd.getTextCmd(textSetting, printSetBean.print_foot_set))
                escCmd.append(escCmd.lFCRCmd)
                escCmd.append(escCmd.lFCRCmd)
            }

            //技术支持
            escCmd.append(escCmd.getTextCmd(textSetting, "技术支持: 示例科技  服务热线: 400-000-0000"))
            // These blank lines feed paper before the full cut that follows.
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)

            //切纸
            escCmd.append(escCmd.allCutCmd)

            // The printer is looked up once from the application and kept in this object; later
            // calls reuse it, and a null printer just drops the ticket.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }

            if (rtPrinter != null) {
                // The send is asynchronous, so this method can return before the printer receives
                // the data.
                rtPrinter!!.writeMsgAsync(escCmd.appendCmds)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
