package com.solsarex.saas.util.print

import android.content.Context
import android.text.TextUtils
import com.rt.printerlibrary.cmd.EscCmd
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
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UserInfoCRUD
import java.io.UnsupportedEncodingException

object RDPrintUtils {
    // 打印机实例，首次打印时从 ZhiApplication 获取
    private var rtPrinter: RTPrinter<Any>? = null

    /**
     * 销售订单打印第五套
     * @param context 上下文
     * @param detail 订单信息
     * @param printSetBean 打印配置
     */
    @Throws(UnsupportedEncodingException::class)
    fun printSellTemplateFifth(
            context: Context,
            detail: SalesOrder,
            printSetBean: SaleOrderPrintSettingAllEntity.PrintSetBean
    ) {
        try {
            val printUtils = PrintUtils()
            val cmd: EscCmd = EscFactory().create()
            cmd.append(cmd.headerCmd)
            // This is set right after the header so the Chinese text that follows is encoded as
            // GBK.
            cmd.setChartsetName("GBK")

            val mCommonSetting = CommonSetting()
            cmd.append(cmd.getCommonSettingCmd(mCommonSetting))

            val mTextSetting = TextSetting()
            mTextSetting.escFontType = ESCFontTypeEnum.FONT_B_9x24
            mTextSetting.align = 1
            mTextSetting.bold = SettingEnum.Enable
            mTextSetting.doubleHeight = SettingEnum.Enable
            mTextSetting.doubleWidth = SettingEnum.Enable

            // The title comes from the order's own head first, then from the print setting. If
            // both are empty, it falls back to the company name followed by 销售单.
            if (!TextUtils.isEmpty(detail.print_head_set)) {
                val headName = detail.print_head_set
                cmd.append(cmd.getTextCmd(mTextSetting, headName))
            } else if (!TextUtils.isEmpty(printSetBean.print_head_set)) {
                val headName = printSetBean.print_head_set
                cmd.append(cmd.getTextCmd(mTextSetting, headName))
            } else {
                cmd.append(cmd.getTextCmd(mTextSetting, "${UserInfoCRUD.getmCompanyName()}销售单"))
            }
            cmd.append(cmd.lfcrCmd)
            // mTextSetting is one shared object, so every setting carries over to later text. Each
            // block therefore sets align, bold and both size flags again before printing.
            mTextSetting.align = 0
            mTextSetting.bold = SettingEnum.NoSetting
            mTextSetting.doubleHeight = SettingEnum.Enable
            mTextSetting.doubleWidth = SettingEnum.Enable
            cmd.append(cmd.getTextCmd(mTextSetting, "客户：%s".format(detail.custom_name)))
            cmd.append(cmd.lfcrCmd)

            mTextSetting.align = 0
            mTextSetting.bold = SettingEnum.Disable
            mTextSetting.doubleHeight = SettingEnum.Disable
            mTextSetting.doubleWidth = SettingEnum.Disable
            cmd.append(cmd.getTextCmd(mTextSetting, printUtils.append(arrayOf("订单号：%s".format(detail.order_no), "流水号：%s".format(detail.trace_no)))))
            cmd.append(cmd.getTextCmd(mTextSetting, printUtils.append(arrayOf("日期：%s".format(detail.tdate), "车牌：%s".format(detail.car_number)))))
            mTextSetting.align = 1
            cmd.append(cmd.getTextCmd(mTextSetting, printUtils.appendDottedLine()))
            mTextSetting.align = 0
            // This adds up total_commission across all products. It is printed once, as the fee
            // line after the loop.
            var commission = 0.0

            for (i in 0 until detail.products.size) {
                // If an element is not a GoodsItem, this cast throws. The outer catch then ends
                // the method and nothing is sent to the printer.
                val item = detail.products[i] as GoodsItem
                var goodsName = if (TextUtils.isEmpty(item.short_name))
                    item.define_name
                else
                    item.short_name
                if (!TextUtils.isEmpty(item.product_level_name)) {
                    goodsName = "%s-%s".format(goodsName, item.product_level_name)
                }
                mTextSetting.align = 0
                mTextSetting.bold = SettingEnum.NoSetting
                mTextSetting.doubleHeight = SettingEnum.Disable
                mTextSetting.doubleWidth = SettingEnum.Disable
                val seller = item.owner_name
                cmd.append(cmd.getTextCmd(mTextSetting, printUtils
                        .append(arrayOf(goodsName, "货主：%s".format(seller)))))
                // Agent goods show the container number in the batch field, and other goods show
                // batch_number.
                val batch = if (item.isAgent)
                    item.container_no
                else
                    item.batch_number
                mTextSetting.align = 0
                mTextSetting.bold = SettingEnum.NoSetting
                mTextSetting.doubleHeight = SettingEnum.Enable
                mTextSetting.doubleWidth = SettingEnum.Enable
                cmd.append(cmd.getTextCmd(mTextSetting, "批次号：%s".format(batch)))
                cmd.append(cmd.lfcrCmd)
                mTextSetting.align = 0
                mTextSetting.bold = SettingEnum.NoSetting
                mTextSetting.doubleHeight = SettingEnum.Disable
                mTextSetting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.getTextCmd(mTextSetting, printUtils.appendDottedLine()))

                val state = SystemSetting.getWeightUnit()
                cmd.append(cmd.getTextCmd(mTextSetting, printUtils
                        .appendAverage(arrayOf("总重（%s）".format(state), "去皮（%s）".format(state), "净重（%s）".format(state)))))
                mTextSetting.align = 0
                mTextSetting.bold = SettingEnum.NoSetting
                mTextSetting.doubleHeight = SettingEnum.Enable
                mTextSetting.doubleWidth = SettingEnum.Enable
                var total = NumberUtils.toStringDecimal(item.packageValue)
                var gross = NumberUtils.toStringDecimal(item.weightWithUnit)
                // Net weight is computed here, before the fixed-weight branch below may replace
                // gross with "-". For example, gross 10.5 and tare 0.5 give 10.
                var weight = NumberUtils.toStringDecimal(NumberUtils.toDouble(gross) - NumberUtils.toDouble(item.tareWithUnit))
                var tare = NumberUtils.toStringDecimal(item.tareWithUnit)
                val commission0 = NumberUtils.toStringDecimal(item.total_commission)
                commission += NumberUtils.toDouble(item.total_commission)
                val amount = NumberUtils.toStringDecimal(item.amount)
                val unit_price: String
                // Fixed-weight goods print before_price as it is. Other goods pass it through
                // UnitUtils.getPriceSellWithUnit first.
                if (item.isFixed || TransformUtil.isFixedMultiUnit(item.ifFixed)) { // 如果是定重商品就不需要显示去皮 净重
                    unit_price = NumberUtils.toStringDecimal(item.before_price)
                    // With fixed weight switched on, gross and net still print and only tare
                    // becomes "-". Otherwise all three weight columns print "-".
                    if (item.isFixed && SystemSetting.isOpenFixedWeight()) { // 定重用一个包需要显示数量
                        tare = "-"
                    } else {
                        gross = "-"
                        weight = "-"
                        tare = "-"
                    }
                } else if (TransformUtil.isBulk(item.ifFixed)) {
                    unit_price = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.before_price))
                    total = "-"
                } else {
                    unit_price = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.before_price))
                }
                cmd.append(cmd.getTextCmd(mTextSetting, printUtils
                        .appendAverageLager(gross, tare, weight)))
                mTextSetting.align = 0
                mTextSetting.bold = SettingEnum.NoSetting
                mTextSetting.doubleHeight = SettingEnum.NoSetting
                mTextSetting.doubleWidth = SettingEnum.NoSetting
                // The quantity label uses unit_name for fixed multi-unit goods, "件" for bulk goods
                // and package_unit_name otherwise.
                val goodsQuantity = if (TransformUtil.isFixedMultiUnit(item.ifFixed))
                    item.unit_name
                else if (TransformUtil.isBulk(item.ifFixed))
                    "件"
                else
                    item.package_unit_name
                cmd.append(cmd.getTextCmd(mTextSetting, printUtils
                        .appendAverage(arrayOf("数量（%s）".format(goodsQuantity), "单价（元）"))))
                mTextSetting.align = 0
                mTextSetting.bold = SettingEnum.NoSetting
                mTextSetting.doubleHeight = SettingEnum.Enable
                mTextSetting.doubleWidth = SettingEnum.Enable
                cmd.append(cmd.getTextCmd(mTextSetting, printUtils
                        .appendAverageLager(total, unit_price)))
                mTextSetting.align = 2
                mTextSetting.bold = SettingEnum.NoSetting
                mTextSetting.doubleHeight = SettingEnum.Enable
                mTextSetting.doubleWidth = SettingEnum.Enable
                // The subtotal is the item amount minus its own commission. For example, amount
                // 120 and commission 5 print 115.
                cmd.append(cmd.getTextCmd(mTextSetting, "小计：%s".format(NumberUtils.toString(NumberUtils.sub(NumberUtils.toString(item.amount), NumberUtils.toString(item.total_commission)), 0))))
                cmd.append(cmd.lfcrCmd)
                // If the product list is empty, no line is drawn here. The separator after the fee
                // line is still printed.
                if (i == detail.products.size - 1) { //   在最后一个商品下面打印一条虚线
                    mTextSetting.align = 1
                    mTextSetting.bold = SettingEnum.NoSetting
                    mTextSetting.doubleHeight = SettingEnum.Disable
                    mTextSetting.doubleWidth = SettingEnum.Disable
                    cmd.append(cmd.getTextCmd(mTextSetting, printUtils.appendDottedLine()))
                }
            }
            mTextSetting.align = 2
            mTextSetting.bold = SettingEnum.NoSetting
            mTextSetting.doubleHeight = SettingEnum.Enable
            mTextSetting.doubleWidth = SettingEnum.Enable
            cmd.append(cmd.getTextCmd(mTextSetting, "手续费：%s".format(NumberUtils.toString(commission, 0))))
            cmd.append(cmd.lfcrCmd)
            mTextSetting.align = 1
            mTextSetting.bold = SettingEnum.Disable
            mTextSetting.doubleHeight = SettingEnum.Disable
            mTextSetting.doubleWidth = SettingEnum.Disable
            cmd.append(cmd.getTextCmd(mTextSetting, printUtils.appendDottedLine()))
            mTextSetting.align = 2
            mTextSetting.bold = SettingEnum.NoSetting
            mTextSetting.doubleHeight = SettingEnum.Enable
            mTextSetting.doubleWidth = SettingEnum.Enable
            cmd.append(cmd.getTextCmd(mTextSetting, "本单总金额：${NumberUtils.toString(detail.total_amount, 0)}元"))
            cmd.append(cmd.lfcrCmd)
            mTextSetting.align = 0
            mTextSetting.bold = SettingEnum.Disable
            mTextSetting.doubleHeight = SettingEnum.Disable
            mTextSetting.doubleWidth = SettingEnum.Disable
            cmd.append(cmd.getTextCmd(mTextSetting, "备注: %s".format(detail.note)))
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.getTextCmd(mTextSetting, "支付方式: %s".format(detail.pay_style)))
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.getTextCmd(mTextSetting, "地址: %s".format(detail.address)))
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.getTextCmd(mTextSetting, printUtils.appendDottedLine()))
            cmd.append(cmd.getTextCmd(mTextSetting, "技术支持: 示例科技  服务热线: 400-000-0000"))
            // These five blank lines feed the paper past the cutter before the full cut.
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.allCutCmd)
            // The printer is fetched from ZhiApplication on first use and then kept in this
            // object. If it is still null, the command bytes are built but never sent.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            // The write is asynchronous, so this method returns before printing finishes.
            rtPrinter?.let { it.writeMsgAsync(cmd.appendCmds) }//写入打印机发送缓存
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
