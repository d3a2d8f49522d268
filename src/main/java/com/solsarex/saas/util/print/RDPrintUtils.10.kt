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
import com.solsarex.saas.util.NumberUtils.add
import com.solsarex.saas.util.NumberUtils.sub
import com.solsarex.saas.util.NumberUtils.toDouble
import com.solsarex.saas.util.NumberUtils.toStringDecimal
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UserInfoCRUD

object RDPrintUtils {

    /**
     * Cached after the first successful lookup, so later prints reuse the same printer instead of
     * asking the application again.
     */
    private var rtPrinter: RTPrinter<*>? = null

    /**
     * 打印退货单
     */
    fun printSellReturnOrder(context: Context, detail: SellReturnDetail) {
        // Any exception while building or sending the slip is only logged; the caller gets no
        // signal, and because the write is the last step nothing is printed.
        try {
            val printUtils = PrintUtils()
            /** 首先得到一个 EscCmd 对象 **/
            val escCmd: EscCmd = EscFactory().create()

            /** 初始化打印机 **/
            escCmd.append(escCmd.headerCmd)
            // Must be set before any text command so the Chinese labels and names are encoded as
            // GBK.
            escCmd.setChartsetName("GBK")
            escCmd.append(escCmd.getCommonSettingCmd(CommonSetting()))

            val textSetting = TextSetting()
            textSetting.setEscFontType(ESCFontTypeEnum.FONT_B_9x24)
            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Enable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            // The title is centred, bold and double size; the later steps reset these flags one by
            // one, so each block sets every flag it depends on.
            escCmd.append(escCmd.getTextCmd(textSetting, UserInfoCRUD.getmCompanyName() + "退货单"))
            escCmd.append(escCmd.lfcrCmd)
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.getTextCmd(textSetting, String.format("客户：%s", detail.custom_name)))
            escCmd.append(escCmd.lfcrCmd)
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting,
                printUtils.append(String.format("订单号：%s", detail.order_no), String.format("门店：%s", detail.shop_name))))
            escCmd.append(escCmd.getTextCmd(textSetting,
                printUtils.append(String.format("销售员：%s", detail.sell_user_name), String.format("流水号：%s", detail.trace_no))))
            escCmd.append(escCmd.getTextCmd(textSetting, String.format("日期：%s", detail.create_time)))
            escCmd.append(escCmd.lfcrCmd)
            textSetting.setAlign(1)
            escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
            escCmd.append(escCmd.lfcrCmd)
            textSetting.setAlign(0)

            // Sell template "2" adds a calibration column; otherwise the first column is left
            // blank under "商品" because each product name is printed on its own line above its
            // figures.
            val isSellTemplate = "2" == SystemSetting.getSellTemplateId()
            if (isSellTemplate) {
                escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendReturnOrder("数量", "重量", "退货量", "退款金额")))
            } else {
                escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendReturnOrder("商品", "退货数量", "退货重量", "退款金额")))
            }

            var mList = detail.products
            // The running total of refund amounts is kept as a string and converted back to a
            // double on every row.
            var takeCount = "0"
            // Only rows that actually carry a weight add to this, so it stays 0 when every row is
            // fixed-without-weight or multi-unit.
            var takeWeight = 0.0
            for (i in mList.indices) {
                val mListBean = mList[i]
                takeCount = toStringDecimal(add(mListBean.getAmount(), toDouble(takeCount)))
                val name = if (!TextUtils.isEmpty(mListBean.product_level_name))
                    String.format("%s-%s", mListBean.name, mListBean.product_level_name)
                else
                    mListBean.name
                // The board number is printed only when the board setting is on and the row has
                // one; otherwise it adds nothing after the two spaces.
                val markNumber = if (!SystemSetting.isOpenBoard()) {
                    ""
                } else {
                    if (TextUtils.isEmpty(mListBean.board_number)) {
                        ""
                    } else {
                        mListBean.board_number
                    }
                }
                escCmd.append(escCmd.getTextCmd(textSetting, "(" + (i + 1) + ")" + name + "  " + markNumber))
                escCmd.append(escCmd.lfcrCmd)

                //小计的件数
                var takePackageValue = toStringDecimal(mListBean.getPackageValue())
                val takeMoney = toStringDecimal(mListBean.getAmount())
                var takeUnit: String
                var takeWeightValue: String
                var takeWeightUnit: String
                // Fixed-multi-unit must be tested before plain fixed; the last branch covers every
                // remaining type, which gets both a package count and a weight.
                if (TransformUtil.isFixedMultiUnit(mListBean.getIfFixed())) {
                    takeUnit = mListBean.getUnit_name()
                    takeWeightUnit = ""
                    takeWeightValue = "-"
                } else if (TransformUtil.isFixed(mListBean.getIfFixed())) {
                    takeUnit = mListBean.getPackage_unit_name()
                    // With fixed weight off, a fixed row shows "-" for weight and adds nothing to
                    // the weight total.
                    if (!SystemSetting.isOpenFixedWeight()) {//如果系统没有打开定重
                        takeWeightUnit = ""
                        takeWeightValue = "-"
                    } else {//定重模式单价单位为包装单位
                        takeWeightValue = toStringDecimal(UnitUtils.getWeightWithUnit(mListBean.weight))
                        takeWeightUnit = SystemSetting.getWeightUnit()
                        takeWeight += toDouble(UnitUtils.getWeightWithUnit(mListBean.weight))
                    }
                } else if (TransformUtil.isBulk(mListBean.ifFixed)) {
                    takeUnit = ""
                    // Bulk goods have no package count, so "-" is shown in that column.
                    takePackageValue = "-"
                    takeWeightValue = toStringDecimal(UnitUtils.getWeightWithUnit(mListBean.weight))
                    takeWeightUnit = SystemSetting.getWeightUnit()
                    takeWeight += toDouble(UnitUtils.getWeightWithUnit(mListBean.weight))
                } else {
                    takeUnit = mListBean.getPackage_unit_name()
                    takeWeightValue = toStringDecimal(UnitUtils.getWeightWithUnit(mListBean.weight))
                    takeWeightUnit = SystemSetting.getWeightUnit()
                    takeWeight += toDouble(UnitUtils.getWeightWithUnit(mListBean.weight))
                }

                if (isSellTemplate) {
                    var takeCalibrationValue = "0"//校准重量
                    // Calibration weight is shown only when a pricing unit is set (id other than
                    // "0") and the row is a calibration type; otherwise the column prints "0".
                    if ("0" != mListBean.compute_price_unit_id && TransformUtil.isCalibration(mListBean.ifFixed)) {
                        val strFixed = toStringDecimal(mListBean.getSales_number())
                        takeCalibrationValue = strFixed + mListBean.compute_price_unit_name
                    }
                    escCmd.append(
                        escCmd.getTextCmd(
                            textSetting,
                            printUtils.appendReturnOrder(
                                takePackageValue + takeUnit,
                                takeWeightValue + takeWeightUnit,
                                takeCalibrationValue,
                                takeMoney + "元"
                            )
                        )
                    )
                } else {
                    escCmd.append(
                        escCmd.getTextCmd(
                            textSetting,
                            printUtils.appendReturnOrder("", takePackageValue + takeUnit, takeWeightValue + takeWeightUnit, takeMoney + "元")
                        )
                    )
                }
                // A blank line separates rows but is skipped after the last one, so the closing
                // separator follows directly.
                if (i != detail.getProducts().size - 1) {
                    escCmd.append(escCmd.getLFCRCmd())
                }
            }
            textSetting.setAlign(1)
            escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
            escCmd.append(escCmd.lfcrCmd)
            textSetting.setAlign(0)

            // The weight part of the summary appears only when some row added weight, e.g. 3
            // packages and 12.5 weight give "3件/12.5" followed by the weight unit.
            if (takeWeight > 0) {
                escCmd.append(escCmd.getTextCmd(textSetting,
                    printUtils.append(
                        ("商品合计   "
                                + String.format("%s种  ", detail.getProducts().size)
                                + String.format(
                            "%s件/%s" + SystemSetting.getWeightUnit(),
                            toStringDecimal(detail.getTotal_package()),
                            toStringDecimal(takeWeight)
                        )),
                        toStringDecimal(takeCount) + "元"
                    )))
            } else {
                escCmd.append(escCmd.getTextCmd(textSetting,
                    printUtils.append(
                        (("商品合计   "
                                + String.format("%s种  ", detail.getProducts().size))
                                + toStringDecimal(detail.getTotal_package()) + "件"),
                        toStringDecimal(takeCount) + "元"
                    )))
            }
            textSetting.setAlign(1)
            escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))

            // The crate section, with its own totals, is printed only when there is at least one
            // material.
            if (null != detail.materials && detail.materials.size > 0) {
                textSetting.setAlign(0)
                escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendReturnOrder("胶筐名称", "胶筐数量", "押金", "胶筐押金")))

                var takeGlassesCountTotal = "0"
                var takeGlassesMoneyTotal = "0"
                for (box in detail.materials) {
                    takeGlassesCountTotal = toStringDecimal(add(toDouble(box.getReturn_count()), toDouble(takeGlassesCountTotal)))
                    takeGlassesMoneyTotal = toStringDecimal(add(toDouble(box.getReturn_subtotal()), toDouble(takeGlassesMoneyTotal)))
                    escCmd.append(
                        escCmd.getTextCmd(
                            textSetting,
                            printUtils.appendReturnOrder(
                                box.getName(),
                                String.format("%s个", toStringDecimal(box.getReturn_count())),
                                String.format("%s元/个", toStringDecimal(box.getReturn_deposit())),
                                String.format("%s元", toStringDecimal(box.getReturn_subtotal()))
                            )
                        )
                    )
                }

                textSetting.setAlign(1)
                escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
                escCmd.append(
                    escCmd.getTextCmd(
                        textSetting,
                        printUtils.appendReturnOrder(
                            "合计",
                            String.format("%s个", toStringDecimal(takeGlassesCountTotal)),
                            "",
                            String.format("%s元", toStringDecimal(takeGlassesMoneyTotal))
                        )
                    )
                )
                textSetting.setAlign(1)
                escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
            }

            // An account id of "0" means the whole refund is on credit; any other account with a
            // non-zero owed amount is shown as partly on credit, with that amount.
            val payStyle = if ("0" == detail.getAccount_id()) {
                // 0 表示赊账
                "赊账"
            } else {
                if (toDouble(detail.getOwed_amount()) != 0.0) {
                    // 有赊账
                    detail.getAccount_name() + String.format("，部分赊账(%s)", toStringDecimal(detail.getOwed_amount()))
                } else {
                    // 无赊账
                    detail.getAccount_name()
                }
            }

            escCmd.append(escCmd.getLFCRCmd())
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            textSetting.setAlign(2)
            escCmd.append(escCmd.getTextCmd(textSetting, String.format("本单应退: %s元", toStringDecimal(detail.getTotal_amount()))))  // 应退金额
            escCmd.append(escCmd.getLFCRCmd())
            escCmd.append(escCmd.getTextCmd(textSetting, String.format("本单实退: %s元", toStringDecimal(detail.getPaid_amount())))) // 实退金额
            escCmd.append(escCmd.getLFCRCmd())
            // Owed is worked out here as total minus paid, e.g. 100 and 80 give 20.
            escCmd.append(escCmd.getTextCmd(textSetting, String.format("本单欠款: %s元", toStringDecimal(sub(detail.getTotal_amount(), detail.getPaid_amount())))))  // 欠款

            escCmd.append(escCmd.getLFCRCmd())

            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            textSetting.setAlign(1)
            escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
            escCmd.append(escCmd.getLFCRCmd())
            textSetting.setAlign(0)
            val account = String.format("结算账户: %s", payStyle)  // 结算户
            escCmd.append(escCmd.getTextCmd(textSetting, account))
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.getTextCmd(textSetting, String.format("备注: %s", detail.getNote())))
            escCmd.append(escCmd.lfcrCmd)
            textSetting.setAlign(1)
            escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.getTextCmd(textSetting, "技术支持: 示例科技  服务热线: 400-000-0000"))
            escCmd.append(escCmd.lfcrCmd)
            // Blank lines are fed so the last printed text clears the paper before the full cut.
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.allCutCmd)
            // If the application has no printer yet, this stays null and the slip is silently
            // dropped; the next print tries the lookup again.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            if (rtPrinter != null) {
                // The write is asynchronous, so this method returns before printing finishes and
                // write errors are not caught here.
                rtPrinter!!.writeMsgAsync(escCmd.appendCmds)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
