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
import com.solsarex.saas.entity.AllotOrderDetail
import com.solsarex.saas.entity.AllotPrintSettingEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UserInfoCRUD
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * 使用 RTPrinter 的打印工具
 */
object RDPrintUtils {
    /**
     * Filled from the application object on the first print, then reused. Once set, it is never
     * read from the application again.
     */
    private var rtPrinter: RTPrinter<Any>? = null
    /**
     * Builds a transfer-order receipt as ESC commands and sends it to the shared RTPrinter. The
     * setting flags choose which fields appear, and only the string "1" turns a field on.
     */
    fun printAllocation(
        context: Context,
        setting: AllotPrintSettingEntity,
        detail: AllotOrderDetail
    ) {
        // Every exception is caught and only logged. If a step fails before the final write,
        // nothing is sent to the printer.
        try {
            var itemIndex = 0
            val printUtils = PrintUtils()
            val escCmd = EscFactory().create() //创建指令集对象

            escCmd.append(escCmd.headerCmd) //初始化打印机

            // GBK encoding must be set before any text command so the Chinese labels are encoded
            // correctly.
            escCmd.setChartsetName("GBK") //设置打印编码
            val commonSetting = CommonSetting()
            escCmd.append(escCmd.getCommonSettingCmd(commonSetting))

            // 对齐方式: 0 左对齐, 1 居中, 2 右对齐
            val textSetting = TextSetting()
            // textSetting is one mutable object shared by every getTextCmd call below. Each
            // command uses whatever state it has at that moment, so the order of these assignments
            // matters.
            textSetting.isBold = SettingEnum.Enable
            textSetting.escFontType = ESCFontTypeEnum.FONT_B_9x24
            textSetting.align = 1
            textSetting.isDoubleHeight = SettingEnum.Enable
            textSetting.isDoubleWidth = SettingEnum.Enable
            // An empty or null title falls back to the company name followed by "调拨单".
            if (TextUtils.isEmpty(setting.title_set)) {
                escCmd.append(escCmd.getTextCmd(textSetting, UserInfoCRUD.getmCompanyName() + "调拨单"))
            } else {
                escCmd.append(escCmd.getTextCmd(textSetting, setting.title_set))
            }
            escCmd.append(escCmd.lfcrCmd) // 换行
            val dataList: ArrayList<String> = ArrayList<String>()
            // Drops the title's bold, centred, double-size style so the header fields print in
            // normal size, left-aligned.
            textSetting.align = 0
            textSetting.isBold = SettingEnum.NoSetting
            textSetting.isDoubleHeight = SettingEnum.Disable
            textSetting.isDoubleWidth = SettingEnum.Disable
            // A null flag, or any value other than "1", hides the field.
            if ("1" == setting.in_warehouse_set) {
                val s = String.format("调入仓：%s", detail.in_warehouse_name)
                dataList.add(s)
            }
            if ("1" == setting.out_warehouse_set) {
                val s = String.format("调出仓：%s", detail.out_warehouse_name)
                dataList.add(s)
            }
            if ("1" == setting.create_user_set) {
                val s = String.format("制单人：%s", detail.create_user_name)
                dataList.add(s)
            }
            if ("1" == setting.print_time_set) {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val s = String.format("打印时间：%s", sdf.format(Date()))
                dataList.add(s)
            }
            if ("1" == setting.tdate_set) {
                val s = String.format("业务日期：%s", detail.tdate)
                dataList.add(s)
            }
            if ("1" == setting.order_no_set) {
                val s = String.format("单号：%s", detail.order_no)
                dataList.add(s)
            }
            // 每行打印两项
            var headerIndex = 0
            // Prints the header fields two per line. For an odd count the last field prints alone.
            // Example: with 5 fields the pairs are 0+1 and 2+3, then 4 prints alone.
            while (headerIndex < dataList.size) {
                if (headerIndex + 1 < dataList.size) {
                    escCmd.append(
                        escCmd.getTextCmd(
                            textSetting,
                            printUtils.append(dataList[headerIndex], dataList[headerIndex + 1])
                        )
                    )
                } else {
                    escCmd.append(escCmd.getTextCmd(textSetting, printUtils.append(dataList[headerIndex])))
                    // Together with the += 2 below, this moves the index by only one, to
                    // dataList.size, which ends the loop.
                    headerIndex--
                }
                headerIndex += 2
            }
            escCmd.append(
                escCmd.getTextCmd(
                    textSetting,
                    "------------------------------------------------"
                )
            )

            escCmd.append(escCmd.lfcrCmd) // 换行
            // Running total of displayed weight used in the 合计 line. Multi-unit products add
            // nothing, and fixed products add weight only when fixed weight display is on.
            var totalw: Double = 0.0
            val products = detail.products
            if (products != null && products.size > 0) {
                for (i in products.indices) {
                    val product = products[i]
                    textSetting.align = 0
                    // Product names print double size. The style is reset to normal right after.
                    textSetting.isDoubleHeight = SettingEnum.Enable
                    textSetting.isDoubleWidth = SettingEnum.Enable
                    escCmd.append(escCmd.getTextCmd(textSetting, product.name))   // 商品名称
                    escCmd.append(escCmd.lfcrCmd) // 换行
                    // 正常字体
                    textSetting.isDoubleHeight = SettingEnum.Disable
                    textSetting.isDoubleWidth = SettingEnum.Disable
                    // Holds the board-number suffix. It is appended to whichever owner or batch
                    // line prints, or printed alone when neither exists.
                    var box_weight = ""
                    if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(product.board_number)) {
                        box_weight = "  板号: " + product.board_number
                    }

                    // Products with a positive agent_sell_id show container_no. All others show
                    // batch_number.
                    if (NumberUtils.toInt(product.agent_sell_id) > 0) {
                        if (!TextUtils.isEmpty(product.container_no) && !TextUtils.isEmpty(product.owner_name)) {
                            escCmd.append(
                                escCmd.getTextCmd(
                                    textSetting,
                                    "${product.container_no}  ${product.owner_name}${box_weight}"
                                )
                            )  // 货主
                            escCmd.append(escCmd.lfcrCmd) // 换行
                        } else if (!TextUtils.isEmpty(product.container_no)) {
                            escCmd.append(
                                escCmd.getTextCmd(
                                    textSetting,
                                    "${product.container_no}${box_weight}"
                                )
                            )
                            escCmd.append(escCmd.lfcrCmd) // 换行
                        } else if (!TextUtils.isEmpty(product.owner_name)) {
                            escCmd.append(
                                escCmd.getTextCmd(
                                    textSetting,
                                    "${product.owner_name}${box_weight}"
                                )
                            )
                            escCmd.append(escCmd.lfcrCmd) // 换行
                        } else {
                            // If there is no container or batch, no owner, and no board number, no
                            // line is printed.
                            if (!TextUtils.isEmpty(box_weight)) {
                                escCmd.append(escCmd.getTextCmd(textSetting, box_weight))
                                escCmd.append(escCmd.lfcrCmd) // 换行
                            }
                        }
                    } else {
                        // 非代卖订单
                        if (!TextUtils.isEmpty(product.batch_number) && !TextUtils.isEmpty(product.owner_name)) {
                            escCmd.append(
                                escCmd.getTextCmd(
                                    textSetting,
                                    "${product.batch_number}  ${product.owner_name}${box_weight}"
                                )
                            )  // 批次 货主
                            escCmd.append(escCmd.lfcrCmd) // 换行
                        } else if (!TextUtils.isEmpty(product.batch_number)) {
                            escCmd.append(
                                escCmd.getTextCmd(
                                    textSetting,
                                    "${product.batch_number}${box_weight}"
                                )
                            )  // 批次
                            escCmd.append(escCmd.lfcrCmd) // 换行
                        } else if (!TextUtils.isEmpty(product.owner_name)) {
                            escCmd.append(
                                escCmd.getTextCmd(
                                    textSetting,
                                    "${product.owner_name}${box_weight}"
                                )
                            )  // 货主
                            escCmd.append(escCmd.lfcrCmd) // 换行
                        } else {
                            if (!TextUtils.isEmpty(box_weight)) {
                                escCmd.append(escCmd.getTextCmd(textSetting, box_weight))
                                escCmd.append(escCmd.lfcrCmd) // 换行
                            }
                        }
                    }

                    // These defaults print when a branch does not set them. Weight shows "-", and
                    // for multi-unit products quantity shows only its label value.
                    var pnum: String = ""
                    var wnum: String = "-"
                    if (TransformUtil.isFixedMultiUnit(product.is_fixed)) { // 多单位商品
                        NumberUtils.toDouble(product.package_)
                        pnum = "${NumberUtils.toStringDecimal(product.package_)}${product.unit_name}"
                    } else if (TransformUtil.isFixed(product.is_fixed)) { // 定装
                        NumberUtils.toInt(product.package_)
                        pnum =
                            "${NumberUtils.toStringDecimal(product.package_)}${product.package_unit_name}"
                        if (SystemSetting.isOpenFixedWeight()) { // 是否展示定装重量
                            totalw += NumberUtils.toDouble(
                                UnitUtils.getWeightWithUnit(
                                    product.weight
                                )
                            )
                            wnum =
                                "${NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(product.weight))}${SystemSetting.getWeightUnit()}"
                        }
                    } else if (TransformUtil.isBulk(product.is_fixed)) {
                        // Net weight is weight minus tare, then converted to the display unit.
                        // Example: weight 12.5 and tare 0.5 give "12.0" before conversion.
                        totalw += NumberUtils.toDouble(
                            UnitUtils.getWeightWithUnit(
                                NumberUtils.sub(
                                    NumberUtils.toDouble(
                                        product.weight
                                    ), NumberUtils.toDouble(product.tare)
                                ).toString()
                            )
                        )
                        wnum =
                            "${
                                NumberUtils.toStringDecimal(
                                    UnitUtils.getWeightWithUnit(
                                        NumberUtils.sub(
                                            NumberUtils.toDouble(
                                                product.weight
                                            ), NumberUtils.toDouble(product.tare)
                                        ).toString()
                                    )
                                )
                            }${SystemSetting.getWeightUnit()}"
                        pnum = "-"
                    } else {
                        // 称重商品
                        NumberUtils.toInt(product.package_)
                        // Any is_fixed value not matched above is treated as a weighed product. It
                        // shows both net weight and package count.
                        totalw += NumberUtils.toDouble(
                            UnitUtils.getWeightWithUnit(
                                NumberUtils.sub(
                                    NumberUtils.toDouble(
                                        product.weight
                                    ), NumberUtils.toDouble(product.tare)
                                ).toString()
                            )
                        )
                        wnum =
                            "${
                                NumberUtils.toStringDecimal(
                                    UnitUtils.getWeightWithUnit(
                                        NumberUtils.sub(
                                            NumberUtils.toDouble(
                                                product.weight
                                            ), NumberUtils.toDouble(product.tare)
                                        ).toString()
                                    )
                                )
                            }${SystemSetting.getWeightUnit()}"
                        pnum =
                            "${NumberUtils.toStringDecimal(product.package_)}${product.package_unit_name}"
                    }

                    // Reuses the header list for this product's fields.
                    dataList.clear()
                    var cost_price = ""
                    var price = ""
                    // The branches check fixed first, then bulk or calibration, then multi-unit. A
                    // product matching none keeps empty prices, so only the labels print.
                    if (TransformUtil.isFixed(product.is_fixed)) { // 定装
                        cost_price =
                            "${NumberUtils.toStringDecimal(product.cost_price)}元/${product.package_unit_name}"
                        price =
                            "${NumberUtils.toStringDecimal(product.price)}元/${product.package_unit_name}"
                    } else if (TransformUtil.isBulk(product.is_fixed) || TransformUtil.isCalibration(
                            product.is_fixed
                        )
                    ) {     // 散装、辅助称重商品
                        // Bulk and calibration prices are converted to the configured weight unit,
                        // so they match the weight column.
                        cost_price =
                            "${NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, product.cost_price))}元/${SystemSetting.getWeightUnit()}"
                        price =
                            "${NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, product.price))}元/${SystemSetting.getWeightUnit()}"
                    } else if (TransformUtil.isFixedMultiUnit(product.is_fixed)) { // 多单位商品
                        cost_price =
                            "${NumberUtils.toStringDecimal(product.cost_price)}元/${product.unit_name}"
                        price = "${NumberUtils.toStringDecimal(product.price)}元/${product.unit_name}"
                    }

                    if ("1" == setting.package_set) {
                        val s = String.format("数量：%s", pnum)
                        dataList.add(s)
                    }
                    if ("1" == setting.weight_set) {
                        val s = String.format("重量：%s", wnum)
                        dataList.add(s)
                    }
                    if ("1" == setting.cost_price_set) {
                        val s = String.format("调拨前单价：%s", cost_price)
                        dataList.add(s)
                    }
                    if ("1" == setting.price_set) {
                        val s = String.format("调拨后单价：%s", price)
                        dataList.add(s)
                    }

                    // Reset for each product. Same pairing as the header. Here the += 2 after an
                    // odd last item moves past the end, which also stops the loop.
                    itemIndex = 0
                    while (itemIndex < dataList.size) {
                        if (itemIndex + 1 < dataList.size) {
                            escCmd.append(
                                escCmd.getTextCmd(
                                    textSetting,
                                    printUtils.append(dataList[itemIndex], dataList[itemIndex + 1])
                                )
                            )
                        } else {
                            escCmd.append(
                                escCmd.getTextCmd(
                                    textSetting,
                                    printUtils.append(dataList[itemIndex])
                                )
                            )
                        }
                        itemIndex += 2
                    }

                    // The cost line is right-aligned. Alignment returns to left at the top of the
                    // next product.
                    textSetting.align = 2
                    if ("1" == setting.cost_set) {
                        escCmd.append(
                            escCmd.getTextCmd(
                                textSetting,
                                String.format(
                                    "调拨成本：%s",
                                    NumberUtils.toStringDecimal(product.totalAmount)
                                )
                            )
                        )
                    }
                    // This line feed runs even when the cost line is hidden, so every product
                    // block ends with a blank line.
                    escCmd.append(escCmd.lfcrCmd) // 换行
                }
            }

            // 合计
            if ("1" == setting.total_set) {
                // The separator is centred, then alignment returns to left for the summary text.
                textSetting.align = 1
                escCmd.append(
                    escCmd.getTextCmd(
                        textSetting,
                        "------------------------------------------------"
                    )
                )
                escCmd.append(escCmd.lfcrCmd) // 换行
                textSetting.align = 0
                // The package count comes from the order's total_package. The weight comes from
                // totalw summed in the loop above.
                escCmd.append(
                    escCmd.getTextCmd(
                        textSetting,
                        String.format(
                            "合计   %s件%s%s",
                            NumberUtils.toStringDecimal(detail.total_package),
                            NumberUtils.toStringDecimal(totalw),
                            SystemSetting.getWeightUnit()
                        )
                    )
                )
                escCmd.append(escCmd.lfcrCmd) // 换行
            }

            // 备注
            if ("1" == setting.note_set) {
                // Same separator pattern as the total section. This section can print with or
                // without it.
                textSetting.align = 1
                escCmd.append(
                    escCmd.getTextCmd(
                        textSetting,
                        "------------------------------------------------"
                    )
                )
                escCmd.append(escCmd.lfcrCmd) // 换行
                textSetting.align = 0
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("备注：%s", detail.note)))
                escCmd.append(escCmd.lfcrCmd) // 换行
            }

            // 底部
            textSetting.align = 1
            // The footer always prints centred, whatever the flags are.
            escCmd.append(escCmd.lfcrCmd) // 换行
            escCmd.append(escCmd.getTextCmd(textSetting, "技术支持: 示例科技  服务热线: 400-000-0000"))
            // These line feeds push the footer out before the full cut.
            escCmd.append((escCmd.lfcrCmd)) // 换行
            escCmd.append((escCmd.lfcrCmd)) // 换行
            escCmd.append((escCmd.lfcrCmd)) // 换行
            escCmd.append((escCmd.lfcrCmd)) // 换行
            escCmd.append((escCmd.lfcrCmd)) // 换行
            escCmd.append(escCmd.allCutCmd)
            // If the application has no printer yet, rtPrinter stays null and the built commands
            // are silently dropped.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            // Sends every appended command in one asynchronous write.
            rtPrinter?.writeMsgAsync(escCmd.appendCmds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
