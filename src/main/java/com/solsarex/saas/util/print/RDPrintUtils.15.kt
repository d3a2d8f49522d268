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
import com.solsarex.saas.event.StockCheckDetail
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UserInfoCRUD
import java.text.SimpleDateFormat
import java.util.Date

object RDPrintUtils {

    /**
     * Cached after the first successful lookup and reused by every later print.
     */
    private var rtPrinter: RTPrinter<Any>? = null

    // Prints the stock check order (header, product lines and footer) and sends it to the printer.
    fun printCheckOrder(context: Context, detail: StockCheckDetail) {
        try {
            val utils = PrintUtils()
            val cmd = EscFactory().create()
            cmd.append(cmd.headerCmd) //初始化打印机
            // The charset is set before any text command is built, so every later text line,
            // including the Chinese labels, is encoded as GBK. Moving this below a getTextCmd call
            // would leave that earlier line in the default encoding.
            cmd.chartsetName = "GBK"
            val commonSetting = CommonSetting()
            cmd.append(cmd.getCommonSettingCmd(commonSetting))
            val textSetting = TextSetting()
            textSetting.bold = SettingEnum.Enable
            textSetting.escFontType = ESCFontTypeEnum.FONT_B_9x24
            textSetting.align = 1
            textSetting.bold = SettingEnum.Enable
            textSetting.doubleHeight = SettingEnum.Enable
            textSetting.doubleWidth = SettingEnum.Enable
            //标题
            cmd.append(cmd.getTextCmd(textSetting, "${UserInfoCRUD.getmCompanyName()}盘点打印表"))
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.lFCRCmd)

            // The same TextSetting object is changed and reused for every line. After the title,
            // this reset puts all later text back to left-aligned, normal size.
            textSetting.align = 0
            textSetting.bold = SettingEnum.NoSetting
            textSetting.doubleHeight = SettingEnum.Disable
            textSetting.doubleWidth = SettingEnum.Disable

            val currTime = System.currentTimeMillis()
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val printTime = format.format(Date(currTime))
            cmd.append(cmd.getTextCmd(textSetting, "打印时间：%s".format(printTime)))
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.getTextCmd(textSetting, "盘点人：%s".format(UserInfoCRUD.getmUserName())))
            cmd.append(cmd.lFCRCmd)

            cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))//48个字符

            cmd.append(cmd.lFCRCmd)
            // With no products, the column header and product block are skipped, so the separator
            // runs straight into the footer.
            if (detail.getProducts().size > 0) {
                textSetting.bold = SettingEnum.NoSetting
                textSetting.doubleHeight = SettingEnum.Disable
                textSetting.doubleWidth = SettingEnum.Disable
                textSetting.align = 0
                // These column headings set the order for every row below: before stock, counted
                // stock, change.
                cmd.append(cmd.getTextCmd(textSetting, utils.append("当前库存", "盘点库存", "盘点差额")))
                for (product in detail.getProducts()) {
                    var boardInfo = ""
                    // The board number is added only when the board setting is on and the number
                    // is not empty, for example "  B12".
                    if (SystemSetting.isOpenBoard()) {
                        if (!TextUtils.isEmpty(product.getBoard_number())) {
                            boardInfo += "  " + product.getBoard_number()
                        }
                    }
                    // Agent products show the container number and non-agent products show the
                    // batch number. A null field is left out together with its two-space
                    // separator.
                    if (product.isAgent()) { //代存
                        if (product.getContainer_no() != null && product.getOwner_name() != null) {
                            cmd.append(cmd.getTextCmd(textSetting, product.getName().toString() + "  " + product.getContainer_no() + "  " + product.getOwner_name() + boardInfo))
                        } else if (product.getContainer_no() != null) {
                            cmd.append(cmd.getTextCmd(textSetting, product.getName().toString() + "  " + product.getContainer_no() + boardInfo))
                        } else if (product.getOwner_name() != null) {
                            cmd.append(cmd.getTextCmd(textSetting, product.getName().toString() + "  " + product.getOwner_name() + boardInfo))
                        } else {
                            cmd.append(cmd.getTextCmd(textSetting, product.getName().toString() + boardInfo))
                        }
                    } else { //单收购
                        if (product.getBatch_number() != null && product.getOwner_name() != null) {
                            cmd.append(cmd.getTextCmd(textSetting, product.getName().toString() + "  " + product.getBatch_number() + "  " + product.getOwner_name() + boardInfo))
                        } else if (product.getBatch_number() != null) {
                            cmd.append(cmd.getTextCmd(textSetting, product.getName().toString() + "  " + product.getBatch_number() + boardInfo))
                        } else if (product.getOwner_name() != null) {
                            cmd.append(cmd.getTextCmd(textSetting, product.getName().toString() + "  " + product.getOwner_name() + boardInfo))
                        } else {
                            cmd.append(cmd.getTextCmd(textSetting, product.getName().toString() + boardInfo))
                        }
                    }
                    cmd.append(cmd.lFCRCmd)

                    // The unit name follows each package count with no space, for example 10 and
                    // "箱" print as "10箱".
                    val packageName = product.getPackage_unit_name()  //打印单位

                    //打印 项目和数量
                    when (product.getIs_fixed()) {
                        "1" -> {
                            cmd.append(cmd.getTextCmd(textSetting, utils.append(
                                    String.format("%s%s", product.getBefore_package(), packageName),
                                    String.format("%s%s", product.getPackage_(), packageName),
                                    String.format("%s%s", product.getChange_package(), packageName))))
                            if (SystemSetting.isOpenFixedWeight()) {
                                cmd.append(cmd.getTextCmd(textSetting, utils.append(
                                        String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(product.getBefore_weight())), SystemSetting.getWeightUnit()),
                                        String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(product.getWeight())), SystemSetting.getWeightUnit()),
                                        String.format("%s%s", NumberUtils.toStringDecimal(
                                                UnitUtils.getWeightWithUnit(product.getChange_weight())), SystemSetting.getWeightUnit()))))
                            }
                        }
                        "2" -> {
                            cmd.append(cmd.getTextCmd(textSetting, utils.append(
                                    String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(product.getBefore_weight())), SystemSetting.getWeightUnit()),
                                    String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(product.getWeight())), SystemSetting.getWeightUnit()),
                                    String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(product.getChange_weight())), SystemSetting.getWeightUnit()))))
                        }
                        "3" -> {
                            // 多单位：每个单位一行
                            for (unit in product.getUnit_list()) {
                                cmd.append(cmd.getTextCmd(textSetting, utils.append(
                                        String.format("%s%s", NumberUtils.toStringDecimal(unit.getCurrent_number()), unit.getName()),
                                        String.format("%s%s", NumberUtils.toStringDecimal(unit.getStock_number()), unit.getName()),
                                        String.format("%s%s", NumberUtils.toStringDecimal(unit.getChange_number()), unit.getName()))))
                            }
                        }
                        else -> {
                            cmd.append(cmd.getTextCmd(textSetting, utils.append(
                                    String.format("%s%s", product.getBefore_package(), packageName),
                                    String.format("%s%s", product.getPackage_(), packageName),
                                    String.format("%s%s", product.getChange_package(), packageName))))
                            cmd.append(cmd.getTextCmd(textSetting, utils.append(
                                    String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(product.getBefore_weight())), SystemSetting.getWeightUnit()),
                                    String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(product.getWeight())), SystemSetting.getWeightUnit()),
                                    String.format("%s%s", NumberUtils.toStringDecimal(
                                            UnitUtils.getWeightWithUnit(product.getChange_weight())), SystemSetting.getWeightUnit()))))
                        }
                    }
                }
                cmd.append(cmd.lFCRCmd)
            }


            cmd.append(cmd.lFCRCmd)

            cmd.append(cmd.getTextCmd(textSetting, "技术支持: 示例软件  服务热线: 400-000-0000"))
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.lFCRCmd)
            // The five line feeds above leave blank paper below the footer before the full cut.
            cmd.append(cmd.allCutCmd)
            // The printer is looked up from the application only while the cached field is still
            // null. If the lookup gives null, the safe call below sends nothing, and the next
            // print tries the lookup again.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            rtPrinter?.writeMsgAsync(cmd.appendCmds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
