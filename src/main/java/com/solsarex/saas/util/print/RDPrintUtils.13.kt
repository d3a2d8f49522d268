package com.solsarex.saas.util.print

import android.content.Context
import android.text.TextUtils
import com.rt.printerlibrary.cmd.EscCmd
import com.rt.printerlibrary.cmd.EscFactory
import com.rt.printerlibrary.printer.RTPrinter
import com.rt.printerlibrary.setting.CommonSetting
import com.rt.printerlibrary.setting.TextSetting
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.event.SellGiveDetail
import com.solsarex.saas.event.StockLossDetailEvent
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UserInfoCRUD

object RDPrintUtils {

    private var rtPrinter: RTPrinter<Any>? = null

    /**
     * 打印赠送单
     */
    fun printGiveOrder(context: Context, detail: SellGiveDetail) {
        // Any exception while building or sending abandons the whole ticket. It is only logged, so
        // the caller cannot tell that nothing printed.
        try {
            val printUtils = PrintUtils()
            val escFactory: EscFactory = EscFactory()
            val cmd: EscCmd = escFactory.create()

            cmd.append(cmd.getHeaderCmd())
            // Set the charset before any text command is built, so the Chinese text below is
            // encoded as GBK.
            cmd.setChartsetName("GBK")
            val cmdes = CommonSetting()
            cmd.append(cmd.getCommonSettingCmd(cmdes))

            // This one TextSetting is mutated and reused for every line. Each getTextCmd uses
            // whatever fields are set at that moment, so reordering these assignments changes the
            // styling of later lines.
            val objTextSetting = TextSetting()
            objTextSetting.escFontType = com.rt.printerlibrary.enumerate.ESCFontTypeEnum.FONT_B_9x24

            // Alignment follows ESC/POS: 0 left, 1 centre, 2 right.
            objTextSetting.align = 1
            objTextSetting.bold = com.rt.printerlibrary.enumerate.SettingEnum.Enable
            objTextSetting.doubleHeight = com.rt.printerlibrary.enumerate.SettingEnum.Enable
            objTextSetting.doubleWidth = com.rt.printerlibrary.enumerate.SettingEnum.Enable
            cmd.append(cmd.getTextCmd(objTextSetting, String.format("%s赠送单", UserInfoCRUD.getmCompanyName())))
            cmd.append(cmd.getLFCRCmd())

            objTextSetting.align = 0
            cmd.append(cmd.getTextCmd(objTextSetting, String.format("客户：%s", detail.custom_name)))
            cmd.append(cmd.getLFCRCmd())

            // Drop the title's bold and double size, but keep the left alignment set above.
            objTextSetting.bold = com.rt.printerlibrary.enumerate.SettingEnum.NoSetting
            objTextSetting.doubleHeight = com.rt.printerlibrary.enumerate.SettingEnum.Disable
            objTextSetting.doubleWidth = com.rt.printerlibrary.enumerate.SettingEnum.Disable
            cmd.append(
                cmd.getTextCmd(
                    objTextSetting,
                    printUtils.append(
                        String.format("订单号：%s", detail.order_no),
                        String.format("操作人：%s", detail.create_user_name)
                    )
                )
            )
            cmd.append(
                cmd.getTextCmd(
                    objTextSetting,
                    printUtils.append(
                        String.format("日期：%s", detail.create_time),
                        String.format("门店：%s", UserInfoCRUD.getShopName())
                    )
                )
            )

            objTextSetting.align = 1
            cmd.append(cmd.getTextCmd(objTextSetting, "------------------------------------------------"))
            cmd.append(cmd.getLFCRCmd())
            // With no products, the item table, the totals and the large total amount are all
            // skipped. The note and footer still print.
            if (!(detail.products.isNullOrEmpty()) && detail.products.size > 0) {
                objTextSetting.align = 0
                cmd.append(cmd.getTextCmd(objTextSetting, printUtils.append("赠送数量", "赠送重量", "金额")))
                // Package total is summed here from the lines, unlike the loss slip, which prints
                // detail.total_package.
                var totalPackage = 0.0
                detail.products.forEach {
                    var cannot_sale = ""
                    // Agent lines are labelled by container number then owner; other lines by
                    // batch number.
                    if (it.isAgent) {
                        cannot_sale = it.container_no + " " + it.owner_name
                    } else {
                        cannot_sale = it.batch_number
                    }
                    // The board number is added only when boards are enabled and the line has one.
                    if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(it.board_number)) {
                        cannot_sale += "  板号:" + it.board_number
                    }

                    cmd.append(cmd.getTextCmd(objTextSetting, it.name + "  " + cannot_sale))
                    cmd.append(cmd.getLFCRCmd())
                    var num = "-"
                    var weight = "-"
                    // Fixed multi-unit lines print a count in their own unit and no weight. The
                    // count is added to the total in the master unit.
                    if (TransformUtil.isFixedMultiUnit(it.is_fixed)) {
                        num = NumberUtils.toStringDecimal(it.package_) + it.unit_name
                        for (i in 0 until it.unit_list.size) {
                            // The first unit whose id matches decides the conversion: 24 of a unit
                            // with relation_master 12 adds 2. If no unit matches, the line adds
                            // nothing to the total.
                            if (it.unit_list.get(i).unit_id == it.unit_id) {
                                totalPackage += NumberUtils.div(
                                        it.package_,
                                        it.unit_list.get(i).relation_master
                                )
                                break
                            }
                        }
                    } else {
                        // Bulk lines print only a weight and add nothing to the package total.
                        if (TransformUtil.isBulk(it.is_fixed)) {
                            weight = NumberUtils.toStringDecimal(it.getNetWeightWithUnit()) + SystemSetting.getWeightUnit()
                        } else {
                            // Fixed lines always count packages, but show a weight only when
                            // fixed-weight display is on.
                            if (TransformUtil.isFixed(it.is_fixed)) {
                                num = NumberUtils.toStringDecimal(it.package_) + it.package_unit_name
                                totalPackage += NumberUtils.toDouble(it.package_).toDouble()
                                if (SystemSetting.isOpenFixedWeight()) {
                                    weight =
                                            NumberUtils.toStringDecimal(it.getNetWeightWithUnit()) + SystemSetting.getWeightUnit()
                                }
                            } else {
                                // All other types print both count and weight and count toward the
                                // total.
                                num = NumberUtils.toStringDecimal(it.package_) + it.package_unit_name
                                totalPackage += NumberUtils.toDouble(it.package_).toDouble()
                                weight =
                                        NumberUtils.toStringDecimal(it.getNetWeightWithUnit()) + SystemSetting.getWeightUnit()
                            }
                        }
                    }

                    cmd.append(
                        cmd.getTextCmd(
                            objTextSetting, printUtils.append(
                                num,
                                weight,
                                NumberUtils.toStringDecimal(it.cost_amount)
                            )
                        )
                    )
                }
                objTextSetting.align = 1
                cmd.append(cmd.getTextCmd(objTextSetting, "------------------------------------------------"))
                cmd.append(cmd.getLFCRCmd())
                objTextSetting.align = 0
                // A zero total weight prints nothing, so the total reads just "N件" with no unit
                // after it.
                val show_weight = if (NumberUtils.toDouble(detail.total_weight) == 0.0) {
                    ""
                } else {
                    NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(detail.total_weight)) + SystemSetting.getWeightUnit()
                }
                cmd.append(
                    cmd.getTextCmd(
                        objTextSetting, printUtils.append(
                            "合计    " + detail.products.size.toString() + "种  " + String.format(
                                "%s件%s",
                                NumberUtils.toStringDecimal(totalPackage),
                                show_weight
                            ),
                            NumberUtils.toStringDecimal(detail.total_product_cost)
                        )
                    )
                )

                objTextSetting.align = 1
                cmd.append(cmd.getTextCmd(objTextSetting, "------------------------------------------------"))
                cmd.append(cmd.getLFCRCmd())

                objTextSetting.doubleHeight = com.rt.printerlibrary.enumerate.SettingEnum.Enable
                objTextSetting.doubleWidth = com.rt.printerlibrary.enumerate.SettingEnum.Enable
                objTextSetting.align = 2
                // The amount is printed as given here, while the total row above formats it
                // through toStringDecimal.
                cmd.append(cmd.getTextCmd(objTextSetting, String.format("本单总金额: %s 元", detail.total_product_cost)))
                cmd.append(cmd.getLFCRCmd())
                objTextSetting.doubleHeight = com.rt.printerlibrary.enumerate.SettingEnum.Disable
                objTextSetting.doubleWidth = com.rt.printerlibrary.enumerate.SettingEnum.Disable

                objTextSetting.align = 1
                cmd.append(cmd.getTextCmd(objTextSetting, "------------------------------------------------"))
                cmd.append(cmd.getLFCRCmd())
            }

            // Reset the style explicitly. When the product block is skipped, the alignment would
            // otherwise still be centred from the first divider.
            objTextSetting.align = 0
            objTextSetting.bold = com.rt.printerlibrary.enumerate.SettingEnum.NoSetting
            objTextSetting.doubleHeight = com.rt.printerlibrary.enumerate.SettingEnum.Disable
            objTextSetting.doubleWidth = com.rt.printerlibrary.enumerate.SettingEnum.Disable
            cmd.append(cmd.getTextCmd(objTextSetting, String.format("备注: %s", detail.note)))
            cmd.append(cmd.getLFCRCmd())

            objTextSetting.align = 1
            cmd.append(cmd.getTextCmd(objTextSetting, "------------------------------------------------"))
            cmd.append(cmd.getLFCRCmd())

            objTextSetting.align = 0
            // The contact label is left blank when there is no charge user. The loss slip always
            // prints the label.
            var person = ""
            if(!TextUtils.isEmpty(detail.charge_user_name)){
                person = String.format("联系人：%s", detail.charge_user_name)
            }
            cmd.append(
                    cmd.getTextCmd(objTextSetting, printUtils.append("订货电话：" + detail.tel, person))
            )
            cmd.append(cmd.getTextCmd(objTextSetting, String.format("地址: %s", detail.address)))
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getTextCmd(objTextSetting, "技术支持: 示例科技  服务热线: 400-000-0000"))

            // Feed blank lines so the footer passes the cutter before the full cut.
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getAllCutCmd())

            // The printer is fetched from the application only on the first print. Once cached, it
            // is reused by both methods and never re-fetched here.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().getRtPrinter()
            }
            // Sending is asynchronous, so this returns before anything prints. If no printer is
            // available, nothing is sent and no error reaches the caller.
            rtPrinter?.writeMsgAsync(cmd.getAppendCmds())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 打印报损单
     */
    fun printStockLoss(context: Context, detail: StockLossDetailEvent.Data) {
        try {
            val printUtils = PrintUtils()
            val escFactory: EscFactory = EscFactory()
            val cmd: EscCmd = escFactory.create()

            cmd.append(cmd.getHeaderCmd())
            cmd.setChartsetName("GBK")
            val cmdes = CommonSetting()
            cmd.append(cmd.getCommonSettingCmd(cmdes))

            // Same shared, mutable TextSetting as the give slip, so assignment order matters here
            // too.
            val objTextSetting = TextSetting()
            objTextSetting.escFontType = com.rt.printerlibrary.enumerate.ESCFontTypeEnum.FONT_B_9x24

            objTextSetting.align = 1
            objTextSetting.bold = com.rt.printerlibrary.enumerate.SettingEnum.Enable
            objTextSetting.doubleHeight = com.rt.printerlibrary.enumerate.SettingEnum.Enable
            objTextSetting.doubleWidth = com.rt.printerlibrary.enumerate.SettingEnum.Enable
            cmd.append(cmd.getTextCmd(objTextSetting, String.format("%s报损单", UserInfoCRUD.getmCompanyName())))
            cmd.append(cmd.getLFCRCmd())

            objTextSetting.align = 0
            objTextSetting.bold = com.rt.printerlibrary.enumerate.SettingEnum.NoSetting
            objTextSetting.doubleHeight = com.rt.printerlibrary.enumerate.SettingEnum.Disable
            objTextSetting.doubleWidth = com.rt.printerlibrary.enumerate.SettingEnum.Disable
            cmd.append(cmd.getTextCmd(objTextSetting,printUtils.append(
                    String.format("订单号：%s",detail.order_no), String.format("操作人：%s",detail.create_user_name))))
            cmd.append(cmd.getTextCmd(objTextSetting,printUtils.append(
                    String.format("日期：%s",detail.create_time),String.format("门店：%s", detail.shop_name))))

            objTextSetting.align = 1
            cmd.append(cmd.getTextCmd(objTextSetting, "------------------------------------------------"))
            cmd.append(cmd.getLFCRCmd())
            // As in the give slip, an empty product list drops the table and totals, but still
            // prints the note and footer.
            if (!(detail.products.isNullOrEmpty()) && detail.products.size > 0) {
                objTextSetting.align = 0
                cmd.append(cmd.getTextCmd(objTextSetting, printUtils.append("报损数量", "报损重量", "金额")))
                detail.products.forEach {
                    var cannot_sale = ""
                    if (it.isAgent) {
                        // Loss slips put the owner before the container, the reverse of the give
                        // slip.
                        cannot_sale = it.owner_name.toString() + " " + it.container_no
                    } else {
                        cannot_sale = it.batch_number
                    }
                    if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(it.board_number)) {
                        cannot_sale += "  板号:" + it.board_number
                    }
                    cmd.append(
                            cmd.getTextCmd(
                                    objTextSetting,
                                    it.name.toString() + "  " + cannot_sale
                            )
                    )
                    cmd.append(cmd.getLFCRCmd())
                    var num = "-"
                    var weight = "-"
                    // No package total is summed here; the totals row uses detail.total_package
                    // and detail.total_amount.
                    if (TransformUtil.isFixedMultiUnit(it.is_fixed)) {
                        num = NumberUtils.toStringDecimal(it.package_) + it.unit_name
                    } else {
                        if (TransformUtil.isBulk(it.is_fixed)) {
                            weight = NumberUtils.toStringDecimal(it.getNetWeightWithUnit()) + SystemSetting.getWeightUnit()
                        } else {
                            if (TransformUtil.isFixed(it.is_fixed)) {
                                num = NumberUtils.toStringDecimal(it.package_) + it.package_unit_name
                                if (SystemSetting.isOpenFixedWeight()) {
                                    weight =
                                            NumberUtils.toStringDecimal(it.getNetWeightWithUnit()) + SystemSetting.getWeightUnit()
                                }
                            } else {
                                num = NumberUtils.toStringDecimal(it.package_) + it.package_unit_name
                                weight =
                                        NumberUtils.toStringDecimal(it.getNetWeightWithUnit()) + SystemSetting.getWeightUnit()
                            }
                        }
                    }
                    cmd.append(cmd.getTextCmd(objTextSetting, printUtils.append(num, weight, NumberUtils.toStringDecimal(it.cost_amount))))
                }
                objTextSetting.align = 1
                cmd.append(cmd.getTextCmd(objTextSetting, "------------------------------------------------"))
                cmd.append(cmd.getLFCRCmd())
                objTextSetting.align = 0
                // A zero total weight leaves the weight off the totals row.
                var show_weight = if(NumberUtils.toDouble(detail.total_weight) == 0.0 ){"" }else{ NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(detail.total_weight)) + SystemSetting.getWeightUnit()}
                cmd.append(cmd.getTextCmd(objTextSetting, printUtils.append(
                        "合计  " + detail.products.size + "种  " + String.format("%s件%s", NumberUtils.toStringDecimal(detail.total_package), show_weight),
                        NumberUtils.toStringDecimal(detail.total_amount))))

                objTextSetting.align = 1
                cmd.append(cmd.getTextCmd(objTextSetting, "------------------------------------------------"))
                cmd.append(cmd.getLFCRCmd())

                objTextSetting.doubleHeight = com.rt.printerlibrary.enumerate.SettingEnum.Enable
                objTextSetting.doubleWidth = com.rt.printerlibrary.enumerate.SettingEnum.Enable
                objTextSetting.align = 2
                cmd.append(cmd.getTextCmd(objTextSetting, String.format("本单总金额: %s 元", detail.total_amount)))
                cmd.append(cmd.getLFCRCmd())
                objTextSetting.doubleHeight = com.rt.printerlibrary.enumerate.SettingEnum.Disable
                objTextSetting.doubleWidth = com.rt.printerlibrary.enumerate.SettingEnum.Disable

                objTextSetting.align = 1
                cmd.append(cmd.getTextCmd(objTextSetting, "------------------------------------------------"))
                cmd.append(cmd.getLFCRCmd())
            }

            objTextSetting.align = 0
            objTextSetting.bold = com.rt.printerlibrary.enumerate.SettingEnum.NoSetting
            objTextSetting.doubleHeight = com.rt.printerlibrary.enumerate.SettingEnum.Disable
            objTextSetting.doubleWidth = com.rt.printerlibrary.enumerate.SettingEnum.Disable
            cmd.append(cmd.getTextCmd(objTextSetting, String.format("备注: %s", detail.note)))
            cmd.append(cmd.getLFCRCmd())

            objTextSetting.align = 1
            cmd.append(cmd.getTextCmd(objTextSetting, "------------------------------------------------"))
            cmd.append(cmd.getLFCRCmd())

            objTextSetting.align = 0
            // The contact label prints even when charge_user_name is empty.
            cmd.append(cmd.getTextCmd(objTextSetting, printUtils.append("订货电话：" + detail.tel, "联系人：" + detail.charge_user_name)))
            cmd.append(cmd.getTextCmd(objTextSetting, String.format("地址: %s", detail.address)))
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getTextCmd(objTextSetting, "技术支持: 示例科技  服务热线: 400-000-0000"))

            // Feed past the cutter before the full cut, as in the give slip.
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getAllCutCmd())

            // Shares the cached printer with printGiveOrder.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().getRtPrinter()
            }
            rtPrinter?.writeMsgAsync(cmd.getAppendCmds())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
