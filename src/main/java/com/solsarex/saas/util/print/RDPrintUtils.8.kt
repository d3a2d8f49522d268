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
import com.solsarex.saas.entity.ProductMultiUnitItemEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UserInfoCRUD
import java.io.UnsupportedEncodingException

/**
 * Holds one printer handle shared by every print call made through this object.
 */
object RDPrintUtils {

    /**
     * Filled lazily from the application the first time a receipt is sent. Once set, it is reused
     * and never read again from the application.
     */
    private var rtPrinter: RTPrinter<Any>? = null

    /**
     * 打印 销售单 模板六
     */
    @Throws(UnsupportedEncodingException::class)
    fun printSellTemplateSixth(context: Context, detail: SalesOrder, printSetBean: SaleOrderPrintSettingAllEntity.PrintSetBean) {
        // Every failure below is caught and only printed. On failure nothing is sent to the
        // printer and the caller is not told.
        try {
            val mPrintUtils = PrintUtils()
            // The header command goes in first. The charset is set before any text command so that
            // the labels below are encoded as GBK.
            val objCmd: EscCmd = EscFactory().create()
            //指定头部打印指令，
            objCmd.append(objCmd.headerCmd)
            //指定字符集
            objCmd.setChartsetName("GBK");
            objCmd.append(objCmd.getCommonSettingCmd(CommonSetting()))
            // One TextSetting is reused and changed for every block. Fields a block does not set
            // carry over from the block before, so each block resets what it needs.
            val settingBean = TextSetting()

            //标题
            with(settingBean) {
                escFontType = ESCFontTypeEnum.FONT_B_9x24
                align = 1
                bold = SettingEnum.Enable
                doubleHeight = SettingEnum.Enable
                doubleWidth = SettingEnum.Enable
            }
            when {
                // The title source is chosen in this order: the order's own header, then the print
                // template's header, then the company name with a fixed suffix.
                !TextUtils.isEmpty(detail.print_head_set) -> objCmd.append(objCmd.getTextCmd(settingBean, detail.print_head_set))
                !TextUtils.isEmpty(printSetBean.print_head_set) -> objCmd.append(objCmd.getTextCmd(settingBean, printSetBean.print_head_set))
                else -> objCmd.append(objCmd.getTextCmd(settingBean, "${UserInfoCRUD.getmCompanyName()}\u9500\u552e\u5355"))
            }
            objCmd.append(objCmd.lfcrCmd)
            //客户
            with(settingBean) {
                align = 0
                bold = SettingEnum.NoSetting
                doubleHeight = SettingEnum.Enable
                doubleWidth = SettingEnum.Enable
            }
            "\u5ba2\u6237\uff1a%s".format(detail.custom_name).also {
                objCmd.append(objCmd.getTextCmd(settingBean, it))
            }
            objCmd.append(objCmd.lfcrCmd)
            with(settingBean) {
                align = 0
                bold = SettingEnum.Disable
                doubleHeight = SettingEnum.Disable
                doubleWidth = SettingEnum.Disable
            }
            // The two fields are passed together so they share one printed line.
            arrayOfNulls<String>(2).also {
                it[0] = "\u8ba2\u5355\u53f7\uff1a%s".format(detail.order_no)
                it[1] = "\u6d41\u6c34\u53f7\uff1a%s".format(detail.trace_no)
                objCmd.append(objCmd.getTextCmd(settingBean, mPrintUtils.append(it)))
            }
            arrayOfNulls<String>(2).also {
                it[0] = "\u65e5\u671f\uff1a%s".format(detail.tdate)
                it[1] = "\u8f66\u724c\uff1a%s".format(detail.car_number)
                objCmd.append(objCmd.getTextCmd(settingBean, mPrintUtils.append(it)))
            }
            // 虚线
            with(settingBean) {
                align = 1
            }
            objCmd.append(objCmd.getTextCmd(settingBean, mPrintUtils.appendDottedLine()))

            with(settingBean) {
                align = 0
            }
            // Each product gets its own block: a name line, an optional batch line, three header
            // and value row pairs, then a dotted line.
            detail.products.forEach { p: GoodsItem ->
                val sb = StringBuilder()
                if (!TextUtils.isEmpty(p.owner_name)) {
                    sb.append("\u8d27\u4e3b\uff1a")
                    sb.append(p.owner_name)
                    sb.append("  ")
                }
                // short_name is preferred. Otherwise define_name is printed, even when it is
                // empty.
                if (!TextUtils.isEmpty(p.short_name)) {
                    sb.append(p.short_name)
                    sb.append("  ")
                } else {
                    sb.append(p.define_name)
                    sb.append("  ")
                }
                if (!TextUtils.isEmpty(p.product_level_name)) {
                    sb.append(p.product_level_name)
                }
                with(settingBean) {
                    align = 0
                    bold = SettingEnum.NoSetting
                    doubleHeight = SettingEnum.Disable
                    doubleWidth = SettingEnum.Disable
                }
                objCmd.append(objCmd.getTextCmd(settingBean, sb.toString()))
                objCmd.append(objCmd.lfcrCmd)
                // 批次 / 货号
                val containerNo = if (p.isAgent()) p.container_no else p.batch_number
                if (!TextUtils.isEmpty(containerNo)) {
                    with(settingBean) {
                        align = 0
                        bold = SettingEnum.NoSetting
                        doubleHeight = SettingEnum.Enable
                        doubleWidth = SettingEnum.Enable
                    }
                    "\u6279\u6b21\u53f7\uff1a%s".format(containerNo).also {
                        objCmd.append(objCmd.getTextCmd(settingBean, it))
                        objCmd.append(objCmd.lfcrCmd)
                    }
                }
                with(settingBean) {
                    align = 0
                    bold = SettingEnum.NoSetting
                    doubleHeight = SettingEnum.Disable
                    doubleWidth = SettingEnum.Disable
                }
                objCmd.append(objCmd.getTextCmd(settingBean, mPrintUtils.appendDottedLine()))
                // These values are formatted up front. The branches below may replace them with
                // "-" to leave a column blank.
                var pieces = NumberUtils.toStringDecimal(p.packageValue)
                var weight = NumberUtils.toStringDecimal(p.weightWithUnit)
                var netWeight = NumberUtils.toStringDecimal(p.netWeightWithUnit)
                val skinWeight = NumberUtils.toStringDecimal(p.tareWithUnit)
                val commission = NumberUtils.toStringDecimal(p.total_commission)
                // The subtotal is the amount minus the discount. For example, 100 - 5 gives 95.
                val total = NumberUtils.toStringDecimal(NumberUtils.sub(NumberUtils.toString(p.amount), NumberUtils.toString(p.discount_amount)))
                // This stays "0" whenever the divisor below is zero.
                var eachAverage = "0"
                // 去皮仅在非定装时显示
                var tare = "-"
                val price: String?

                //按件售卖
                if (TransformUtil.isFixedMultiUnit(p.ifFixed)) {
                    price = p.price
                    // 按当前单位与主单位的换算关系折算件数
                    var relationMaster = 0.0
                    for (entity: ProductMultiUnitItemEntity in p.unit_list) {
                        if (p.unit_id == entity.unit_id) {
                            relationMaster = NumberUtils.div(pieces, NumberUtils.toDouble(entity.relation_master))
                        }
                    }
                    if (0.0 != relationMaster) {
                        eachAverage = NumberUtils.toStringDecimal(NumberUtils.div(total, relationMaster))
                    }
                    weight = "-"
                    netWeight = "-"
                } else if (p.isFixed()) {
                    price = p.price
                    if (0.0 != NumberUtils.toDouble(pieces)) {
                        eachAverage = NumberUtils.toStringDecimal(NumberUtils.div(total, pieces))
                    }
                    if (!SystemSetting.isOpenFixedWeight()) {
                        weight = "-"
                        netWeight = "-"
                    }
                } else {
                    // Bulk goods have no piece count, so pieces and the average are both printed
                    // as "-".
                    if (TransformUtil.isBulk(p.ifFixed)) {
                        price = UnitUtils.getPriceSellWithUnit(false, p.price)
                        eachAverage = "-"
                        pieces = "-"
                    } else {
                        price = UnitUtils.getPriceSellWithUnit(false, p.price)
                        if (0.0 != NumberUtils.toDouble(pieces)) {
                            eachAverage = NumberUtils.toStringDecimal(NumberUtils.div(total, pieces))
                        }
                    }
                    tare = skinWeight
                }
                val weightUnit = SystemSetting.getWeightUnit()

                arrayOfNulls<String>(3).also {
                    // The quantity unit depends on the goods type. Multi-unit goods use unit_name,
                    // non-bulk goods use package_unit_name, and bulk goods use a fixed label.
                    it[0] = "\u6570\u91cf(${if (TransformUtil.isFixedMultiUnit(p.ifFixed)) p.unit_name else if (!TransformUtil.isBulk(p.ifFixed)) p.package_unit_name else "\u4ef6"})"
                    it[1] = "\u51c0\u91cd(${weightUnit})"
                    it[2] = "\u5355\u4ef7(\u5143)"
                    objCmd.append(objCmd.getTextCmd(settingBean, mPrintUtils.appendAverage(it)))
                }
                with(settingBean) {
                    align = 0
                    bold = SettingEnum.NoSetting
                    doubleHeight = SettingEnum.Enable
                    doubleWidth = SettingEnum.Enable
                }
                val qty = pieces
                // qty may be "-" here for bulk goods. price is formatted again even when UnitUtils
                // has already produced it.
                objCmd.append(objCmd.getTextCmd(settingBean, mPrintUtils.appendAverageLager(qty, netWeight, NumberUtils.toStringDecimal(price))))
                with(settingBean) {
                    align = 0
                    bold = SettingEnum.NoSetting
                    doubleHeight = SettingEnum.NoSetting
                    doubleWidth = SettingEnum.NoSetting
                }
                "\u603b\u91cd(${weightUnit})".also {
                    arrayOfNulls<String>(3).also { temp ->
                        temp[0] = it
                        temp[1] = "\u53bb\u76ae(${weightUnit})"
                        temp[2] = "\u4f63\u91d1(\u5143)"
                        objCmd.append(objCmd.getTextCmd(settingBean, mPrintUtils.appendAverage(temp)))
                    }
                }
                // align is not set here, so it keeps 0 from the block above.
                with(settingBean) {
                    bold = SettingEnum.NoSetting
                    doubleHeight = SettingEnum.Enable
                    doubleWidth = SettingEnum.Enable
                }
                objCmd.append(objCmd.getTextCmd(settingBean, mPrintUtils.appendAverageLager(weight, tare, commission)))
                with(settingBean) {
                    bold = SettingEnum.NoSetting
                    doubleHeight = SettingEnum.NoSetting
                    doubleWidth = SettingEnum.NoSetting
                }
                // This header row has only two columns, unlike the three-column rows above.
                objCmd.append(objCmd.getTextCmd(settingBean, mPrintUtils.appendAverage("\u6bcf\u4ef6\u5747\u4ef7", "\u5c0f\u8ba1(\u5143)")))
                //打印Data行 - 加大的数据
                with(settingBean) {
                    align = 0
                    bold = SettingEnum.NoSetting
                    doubleHeight = SettingEnum.Enable
                    doubleWidth = SettingEnum.Enable
                }
                objCmd.append(objCmd.getTextCmd(settingBean, mPrintUtils.appendAverageLager(eachAverage, total)))
                with(settingBean) {
                    align = 0
                    bold = SettingEnum.NoSetting
                    doubleHeight = SettingEnum.NoSetting
                    doubleWidth = SettingEnum.NoSetting
                }
                objCmd.append(objCmd.getTextCmd(settingBean, mPrintUtils.appendDottedLine()))
            }

            // 总金额
            with(settingBean) {
                // Under the ESC/POS alignment values, 2 aligns right, while 1 (used for dotted
                // lines) centres and 0 aligns left.
                align = 2
                bold = SettingEnum.NoSetting
                doubleHeight = SettingEnum.Enable
                doubleWidth = SettingEnum.Enable
            }
            "\u672c\u5355\u603b\u91d1\u989d\uff1a%s\u5143".format(NumberUtils.toStringDecimal(detail.total_amount)).also {
                objCmd.append(objCmd.getTextCmd(settingBean, it))
            }
            objCmd.append(objCmd.lfcrCmd)

            with(settingBean) {
                align = 1
                bold = SettingEnum.Disable
                doubleHeight = SettingEnum.Disable
                doubleWidth = SettingEnum.Disable
            }
            objCmd.append(objCmd.getTextCmd(settingBean, mPrintUtils.appendDottedLine()))
            //备注
            with(settingBean) {
                align = 0
                bold = SettingEnum.Disable
                doubleHeight = SettingEnum.Disable
                doubleWidth = SettingEnum.Disable
            }
            "\u5907\u6ce8: %s".format(detail.note).also {
                objCmd.append(objCmd.getTextCmd(settingBean, it))
            }
            objCmd.append(objCmd.lfcrCmd)

            //联系电话
            "\u8054\u7cfb\u7535\u8bdd: %s".format(detail.tel).also {
                objCmd.append(objCmd.getTextCmd(settingBean, it))
            }
            objCmd.append(objCmd.lfcrCmd)

            //地址
            "\u5730\u5740: %s".format(detail.address).also {
                objCmd.append(objCmd.getTextCmd(settingBean, it))
            }
            objCmd.append(objCmd.lfcrCmd)

            // A blank line separates the contact lines from the footer.
            objCmd.append(objCmd.lfcrCmd)
            "\u6280\u672f\u652f\u6301: ExampleSoft  \u670d\u52a1\u70ed\u7ebf: 400-000-0000".also {
                objCmd.append(objCmd.getTextCmd(settingBean, it))
            }
            // The extra line feeds advance the paper before the full cut so that the footer is not
            // cut off.
            objCmd.append(objCmd.lfcrCmd)
            objCmd.append(objCmd.lfcrCmd)
            objCmd.append(objCmd.lfcrCmd)
            objCmd.append(objCmd.lfcrCmd)
            objCmd.append(objCmd.lfcrCmd)
            objCmd.append(objCmd.allCutCmd)
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            // The write is asynchronous. If no printer is available, the built commands are
            // silently dropped.
            rtPrinter?.writeMsgAsync(objCmd.appendCmds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
