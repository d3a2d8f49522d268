/*
 * Builds formatted receipts for four kinds of document (a traceable shipping note, an agency
 * statement or settlement, a payment voucher and a customer debt statement) and sends them to one
 * shared RTPrinter. Each print method gets a fresh command object from EscFactory and adds a
 * header, the GBK charset and a common-settings command. It then adds text blocks styled through a
 * single mutable TextSetting, followed by line feeds and a full cut. The finished cmd.appendCmds
 * goes to writeMsgAsync. The printer in rtPrinter is fetched from ZhiApplication whenever it is
 * still null. The print methods never install a printer interface themselves, so their output
 * depends on one already set on that shared printer, such as the Bluetooth or Wi-Fi interface a
 * connect overload installs.
 */
package com.solsarex.saas.util.print

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import com.rt.printerlibrary.bean.BluetoothEdrConfigBean
import com.rt.printerlibrary.bean.WiFiConfigBean
import com.rt.printerlibrary.cmd.EscFactory
import com.rt.printerlibrary.enumerate.BarcodeStringPosition
import com.rt.printerlibrary.enumerate.BarcodeType
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum
import com.rt.printerlibrary.enumerate.QrcodeEccLevel
import com.rt.printerlibrary.enumerate.SettingEnum
import com.rt.printerlibrary.exception.SdkException
import com.rt.printerlibrary.factory.connect.BluetoothFactory
import com.rt.printerlibrary.factory.connect.WiFiFactory
import com.rt.printerlibrary.printer.RTPrinter
import com.rt.printerlibrary.setting.BarcodeSetting
import com.rt.printerlibrary.setting.CommonSetting
import com.rt.printerlibrary.setting.TextSetting
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentLogDetails
import com.solsarex.saas.entity.CustomerLogPrintEntity
import com.solsarex.saas.entity.Item
import com.solsarex.saas.entity.ProductLeaveDetailEntity
import com.solsarex.saas.event.OwnerLogPayDetail
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OrderJumpUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.UserInfoCRUD
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * As a Kotlin object this is a single instance for the whole process. The connect overloads and
 * all four print methods therefore read and write the same rtPrinter, and a connection made
 * through one caller is the one every later print uses.
 */
object RDPrintTwoUtils {

    /**
     * Shared printer handle. It starts null and is filled lazily from ZhiApplication by each
     * connect overload and by each print method just before sending. Every use goes through ?., so
     * if the application also returns null, connecting and printing do nothing and raise no error.
     */
    private var rtPrinter: RTPrinter<Any>?=null

    /**
     * Connects over classic Bluetooth when a device is given. With a null device it makes no
     * connection attempt and opens PrintfSettingActivity instead, which is the only use of the
     * activity parameter.
     */
    fun connect(activity: Activity, device : BluetoothDevice ?){
        if (rtPrinter == null){
            // Lazy fetch of the shared printer. Later calls skip this once a non-null printer is
            // held, so the application's printer is read at most until the first non-null result.
            rtPrinter = ZhiApplication.getInstance().getRtPrinter()
        }
        if (null!=device){
            connectBluetooth(BluetoothEdrConfigBean(device))
        }else{
            PrintfSettingActivity.startActivity(activity)
        }
    }

    /**
     * Connects over Wi-Fi to the given host and port. The port string is parsed before any
     * connection work and outside any try block. For example, "9100" becomes 9100, while a blank
     * or non-numeric string throws NumberFormatException to the caller, and no interface is
     * installed.
     */
    fun connect(ip:String ,strPort:String ){
        if (rtPrinter == null){
            rtPrinter = ZhiApplication.getInstance().getRtPrinter()
        }
        val port = Integer.parseInt(strPort)
        connectWifi(WiFiConfigBean(ip, port))
    }

    /**
     * Creates a new Bluetooth printer interface on every call, gives it the device config and
     * installs it on the shared printer before connect. The installing comes first so that connect
     * runs over this new transport and replaces any earlier one. Exceptions from connect are only
     * printed, so the caller gets no sign that the connection failed.
     */
    private fun connectBluetooth(obj:BluetoothEdrConfigBean){
        val factory = BluetoothFactory()
        val pi = factory.create()
        pi.setConfigObject(obj)
        rtPrinter?.setPrinterInterface(pi)
        try {
            rtPrinter?.connect(obj)
        } catch (e:Exception) {
            e. printStackTrace()
        }
    }

    /**
     * Same sequence as connectBluetooth, but with a Wi-Fi interface built from the IP and port
     * config. The new interface is installed before connect, and any exception from connect is
     * printed and swallowed.
     */
    private fun connectWifi(obj:WiFiConfigBean){
        val factory = WiFiFactory()
        val pi = factory.create()
        pi.setConfigObject(obj)
        rtPrinter?.setPrinterInterface(pi)
        try {
            rtPrinter?.connect(obj)
        } catch (e:Exception) {
            e. printStackTrace()
        }
    }

    /**
     * source 溯源商品
     */
    fun printSourceLeaveDetail(context: Context, detail: ProductLeaveDetailEntity) {
        // The whole receipt is built inside one catch of Exception. A null field dereference, an
        // SDK error or an encoding error anywhere therefore stops the build, and nothing is sent
        // to the printer, only a printed stack trace. The customer, date, trace code, order
        // number, item and total fields all come from detail.
        try {
            val pu = PrintUtils()
            // Commands pile up in cmd, which is created per call, so two receipts never share a
            // buffer. Nothing reaches the printer until cmd.appendCmds is passed to writeMsgAsync
            // at the end.
            val escFac = EscFactory()
            val cmd = escFac.create()
            // The header command goes first and the charset is set before any getTextCmd call, so
            // every later text command is encoded as GBK, which can encode the Chinese labels used
            // throughout.
            cmd.append(cmd.headerCmd)
            cmd.setChartsetName("GBK")

            // A default CommonSetting is sent here. The later QR block sends its own centred
            // CommonSetting.
            val commonSetting2 = CommonSetting()
            cmd.append(cmd.getCommonSettingCmd(commonSetting2))

            // This one TextSetting object is reused for every text block on the receipt, and each
            // setter keeps its value until it is changed. Every block must therefore set the
            // alignment, bold and double-size flags it relies on, or it inherits them from the
            // block before. The 9x24 font B set here is never changed again.
            val textSetting = TextSetting()
            textSetting.setEscFontType(ESCFontTypeEnum.FONT_B_9x24)
            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Enable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            cmd.append(cmd.getTextCmd(textSetting, UserInfoCRUD.getmCompanyName() + "出货单"))
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())

            // The customer line keeps double width and height but uses NoSetting for bold instead
            // of Disable. Alignment 0, 1 and 2 follow the ESC/POS convention of left, centre and
            // right.
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            cmd.append(cmd.getTextCmd(textSetting, String.format("客户：%s", detail.custom_name)))
            cmd.append(cmd.getLFCRCmd())

            // Size is switched back to normal here. The date, trace code and order number lines
            // that follow inherit this left-aligned, normal-size state.
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            cmd.append(cmd.getTextCmd(textSetting, String.format("出货日期：%s", detail.tdate)))
            cmd.append(cmd.getLFCRCmd())

            cmd.append(cmd.getTextCmd(textSetting, String.format("批次溯源码：%s", detail.source_code)))
            cmd.append(cmd.getLFCRCmd())

            cmd.append(cmd.getTextCmd(textSetting, String.format("单据编号：%s", detail.order_no)))
            cmd.append(cmd.getLFCRCmd())

            // Only the alignment changes here, so the separator is printed at the normal size set
            // at 123–124.
            textSetting.setAlign(1)
            cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))
            cmd.append(cmd.getLFCRCmd())


            // proIndex numbers the items from 1 and is incremented at the end of each loop pass.
            // The third item in detail.details therefore prints as "3." followed by its product
            // name. A null details list prints no items and leaves the index unused.
            var proIndex = 1
            detail.details?.forEach {
                textSetting.setAlign(0)
                textSetting.setBold(SettingEnum.Enable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                cmd.append(cmd.getTextCmd(textSetting, proIndex.toString() + "." + it.product_name))
                cmd.append(cmd.getLFCRCmd())

                // The quantity falls back to "-" when package_text is null or empty. The weight
                // stays "-" unless the item is neither of the two kinds
                // TransformUtil.isFixedMultiUnit and TransformUtil.isFixed report and it also has
                // a non-empty weight_text. Any item either predicate accepts therefore always
                // shows "-" for weight, even if weight_text is set.
                var number = if (it.package_text.isNullOrEmpty()) "-" else it.package_text
                var weight = "-"
                if (!TransformUtil.isFixedMultiUnit(it.is_fixed) &&
                        !TransformUtil.isFixed(it.is_fixed)
                ) {
                    if (!it.weight_text.isNullOrEmpty()) {
                        weight = it.weight_text!!
                    }
                }
                // The unit price is the formatted price joined to "元/" and the item's unit_name.
                // With unit_name "箱", for example, it ends in "元/箱". A null unit_name would be
                // joined as the text null by string concatenation.
                var price = NumberUtils.toStringDecimal(it.price) + "元/" + it.unit_name
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                // The quantity, weight and price row is added without its own line feed. It is
                // directly followed by the right-aligned bold subtotal, and the only line feed for
                // the item is at 169, after the subtotal.
                cmd.append(cmd.getTextCmd(textSetting, pu.appendAverage("数量:$number", "重量:$weight", "单价:$price")))

                textSetting.setAlign(2)
                textSetting.setBold(SettingEnum.Enable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                cmd.append(cmd.getTextCmd(textSetting, "小计: " + NumberUtils.toStringDecimal(it.amount) + "元"))

                cmd.append(cmd.getLFCRCmd())
                proIndex++
            }

            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))
            cmd.append(cmd.getLFCRCmd())

            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Enable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            // The total quantity and total weight texts are joined with no separator, and each is
            // skipped when null or empty. For example, "10件" and "50kg" give "10件50kg". When both
            // are empty, the line prints just the label and spaces.
            var total_package_text = StringBuilder()
            if (!detail.total_package_text.isNullOrEmpty()) {
                total_package_text.append(detail.total_package_text)
            }
            if (!detail.total_weight_text.isNullOrEmpty()) {
                total_package_text.append(detail.total_weight_text)
            }
            cmd.append(cmd.getTextCmd(textSetting, "合计  $total_package_text"))
            cmd.append(cmd.getLFCRCmd())

            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))
            cmd.append(cmd.getLFCRCmd())

            // The total amount is printed bold at double size. These settings carry over unchanged
            // to the paid amount and payment method lines below.
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Enable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            cmd.append(cmd.getTextCmd(textSetting, "合计金额: " + NumberUtils.toStringDecimal(detail.total_amount) + "元"))
            cmd.append(cmd.getLFCRCmd())

            // The paid amount and payment method are added only when pay_status is exactly the
            // string "1". Any other value, including null, leaves just the total amount.
            if (detail.pay_status == "1") {
                cmd.append(cmd.getTextCmd(textSetting, "实付金额: " + NumberUtils.toStringDecimal(detail.total_pay_amount) + "元"))
                cmd.append(cmd.getLFCRCmd())

                cmd.append(cmd.getTextCmd(textSetting, "支付方式: ${detail.account_name}"))
                cmd.append(cmd.getLFCRCmd())
            }

            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))
            cmd.append(cmd.getLFCRCmd())

            //二维码
            if (!detail.qr_code.isNullOrEmpty()) {
                // The QR section is added only when qr_code is non-empty. A centred CommonSetting
                // is sent before the barcode so that the code itself is centred, separately from
                // the TextSetting alignment used for text. No caption or string is printed with
                // the code, and error correction level L is used.
                val commonSetting = CommonSetting()
                commonSetting.setAlign(1)

                val barcodeSetting = BarcodeSetting()
                cmd.append(cmd.getCommonSettingCmd(commonSetting))
                barcodeSetting.setBarcodeStringPosition(BarcodeStringPosition.NONE)
                barcodeSetting.setQrcodeEccLevel(QrcodeEccLevel.L)
                // SdkException from building the QR command is caught here, inside the outer try.
                // A bad QR payload therefore loses only the code, while the caption, separator,
                // footer and cut are still built and sent.
                try {
                    cmd.append(cmd.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting, detail.qr_code))
                    cmd.append(cmd.getLFCRCmd())
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
                // The caption inherits the normal, non-bold size set at 216–219 before the QR
                // block, and only its alignment is set again.
                textSetting.setAlign(1)
                cmd.append(cmd.getTextCmd(textSetting, "溯源二维码"))
                cmd.append(cmd.getLFCRCmd())

                textSetting.setAlign(1)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))
                cmd.append(cmd.getLFCRCmd())
            }

            // The footer is added outside the QR block, so it prints whether or not a QR code was
            // present. It uses whatever text settings were last applied.
            cmd.append(cmd.getTextCmd(textSetting, "技术支持: 示例科技 " + "服务热线: " + "400-000-0000"))
            cmd.append(cmd.getLFCRCmd())

            // Five line feeds advance the paper past the footer before the full-cut command, so
            // the cut falls below the printed content.
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.allCutCmd) //切纸

            // The printer is fetched again only if neither connect nor an earlier print has filled
            // the field. writeMsgAsync then receives every command built above in one buffer.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().getRtPrinter()
            }
            rtPrinter?.writeMsgAsync(cmd.appendCmds)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 结算对账单
     */
    fun printRDAgentLogDetail(detail: AgentLogDetails) {
        // Prints an agency statement when settle_id is "0" and a settlement slip otherwise. The
        // same test also switches several labels and rows further down. Only
        // UnsupportedEncodingException is caught, and the header and charset commands sit outside
        // the try. Any other exception, such as a NullPointerException from a !! below, reaches
        // the caller, and nothing is sent.
        val pu = PrintUtils()
        val escFac = EscFactory()
        val cmd = escFac.create()
        cmd.append(cmd.headerCmd)
        cmd.setChartsetName("GBK")

        val commonSetting2 = CommonSetting()
        commonSetting2.setAlign(0)
        cmd.append(cmd.getCommonSettingCmd(commonSetting2))

        var textSetting = TextSetting()
        textSetting.setEscFontType(ESCFontTypeEnum.FONT_B_9x24)
        try {
            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Enable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            // The title is the company name followed by one of two document words chosen by
            // whether settle_id equals "0". A null settle_id selects the settlement wording.
            cmd.append(cmd.getTextCmd(textSetting, UserInfoCRUD.getmCompanyName() + if (detail.settle_id == "0") "对账单" else "结算单"))
            cmd.append(cmd.getLFCRCmd())

            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            // These three header rows have no line feed of their own. When settle_id is "0", the
            // second row shows the plate number and the third row's right side is empty. Otherwise
            // the second row shows the settlement time and the plate number moves to the third
            // row.
            cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("货主：%s", detail.owner_name), String.format("到货时间：%s", detail.agent_date))))
            cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("批次号：%s", detail.container_no), if (detail.settle_id == "0") String.format("车牌号：%s", detail.car_number) else String.format("结算时间：%s", detail.settle_date))))
            cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("柜号：%s", detail.real_container_no), if (detail.settle_id == "0") "" else String.format("车牌号：%s", detail.car_number))))
            cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))
            cmd.append(cmd.getLFCRCmd())
            //遍历商品
            detail.sell_product_ret?.sell_list?.forEach {
                // These per-product strings are reset for each sell_list entry. The four declared
                // without a value are assigned by every branch of the is_fixed chain below, and
                // all eight are read only inside the block that follows that chain.
                var loss = ""
                var give = ""
                var replenish = ""
                var pull_number: String
                var eat_number: String
                var recompense_number: String
                var disassembleOut = ""
                var disassembleIn = ""
                // The inner forEach shadows it with each sell_data entry. Each entry prints its
                // product name in bold, then bold is switched off for the table. A null
                // sell_detail_list or sell_data prints nothing here.
                it.getSell_detail_list()?.getSell_data()?.forEach {
                    textSetting.setBold(SettingEnum.Enable)
                    cmd.append(cmd.getTextCmd(textSetting, it.product_name))
                    cmd.append(cmd.getLFCRCmd())
                    textSetting.setBold(SettingEnum.Disable)
                    // A dated table is printed only when the entry's list is non-empty. That check
                    // also makes the !! below non-null. Each row is date, settle text, formatted
                    // settle price and settle_amount, and each row is followed by a dotted line.
                    if (!it.getList().isNullOrEmpty()) {
                        cmd.append(cmd.getTextCmd(textSetting, pu.appendDottedLine())) //虚线
                        cmd.append(cmd.getTextCmd(textSetting, pu.append2("日期", "数量", "单价", "小计"))) // 表头
                        cmd.append(cmd.getTextCmd(textSetting, pu.appendDottedLine())) //虚线
                        it.getList()!!.forEach {

                            // settle_amount is passed through as received, while settle_price goes
                            // through NumberUtil.toStringDecimal. The two columns may therefore be
                            // formatted differently.
                            val dateText = it.tdate2
                            cmd.append(cmd.getTextCmd(textSetting,
                                            pu.append2(
                                                    dateText,
                                                    it.settle_text,
                                                    NumberUtil.toStringDecimal(it.settle_price),
                                                    it.settle_amount)))
                            cmd.append(cmd.getTextCmd(textSetting, pu.appendDottedLine())) //虚线
                        }
                        // The total row leaves the price column empty and fills quantity and
                        // amount from the entry's total_settle_text and formatted
                        // total_settle_amount.
                        cmd.append(cmd.getTextCmd(textSetting, pu.append2("合计", it.total_settle_text, "", NumberUtil.toStringDecimal(it.total_settle_amount)))) // 合计
                        cmd.append(cmd.getTextCmd(textSetting, pu.appendDottedLine())) //虚线
                    }
                }

                // The goods summary is printed only when this product has at least one sell_data
                // entry. A product with none contributes nothing, neither the table above nor
                // these counts.
                if (!it.sell_detail_list?.sell_data.isNullOrEmpty()) {
                    textSetting.setAlign(1)
                    textSetting.setBold(SettingEnum.Disable)
                    textSetting.setDoubleHeight(SettingEnum.Enable)
                    textSetting.setDoubleWidth(SettingEnum.Enable)
                    cmd.append(cmd.getTextCmd(textSetting, "货品信息"))
                    cmd.append(cmd.getLFCRCmd())

                    val unitName = it.package_unit_name
                    // The multi-unit case builds loss, gift and the two disassembly values as a
                    // count followed by "件", then the first and second sub-unit amounts, each
                    // added only when unit_info has that unit name. No separators are used. If
                    // toStringDecimal renders 2 and 3 as "2" and "3", a loss of 2 packages and 3
                    // first-unit pieces with first unit "盒" becomes "2件3盒".
                    if (TransformUtil.isFixedMultiUnit(it.is_fixed)) {
                        val stringBuilderLoss = StringBuilder()
                        val stringBuilderGive = StringBuilder()
                        val stringBuilderDisassemblyOut = StringBuilder()
                        val stringBuilderDisassemblyIn = StringBuilder()
                        stringBuilderLoss.append("${NumberUtil.toStringDecimal(it.loss_package)}件")
                        stringBuilderGive.append("${NumberUtil.toStringDecimal(it.give_package)}件")
                        stringBuilderDisassemblyOut.append("${NumberUtil.toStringDecimal(it.disassemble_package_out)}件")
                        stringBuilderDisassemblyIn.append("${NumberUtil.toStringDecimal(it.disassemble_package_in)}件")

                        if (it.unit_info != null && !it.unit_info?.first_unit_name.isNullOrEmpty()) {
                            stringBuilderLoss.append("${NumberUtil.toStringDecimal(it.loss_first_number)}${it.unit_info?.first_unit_name}")
                            stringBuilderGive.append("${NumberUtil.toStringDecimal(it.give_first_number)}${it.unit_info?.first_unit_name}")
                            stringBuilderDisassemblyOut.append("${NumberUtil.toStringDecimal(it.disassemble_out_first_number)}${it.unit_info?.first_unit_name}")
                            stringBuilderDisassemblyIn.append("${NumberUtil.toStringDecimal(it.disassemble_in_first_number)}${it.unit_info?.first_unit_name}")
                        }

                        if (it.unit_info != null && !it.unit_info?.second_unit_name.isNullOrEmpty()) {
                            stringBuilderLoss.append("${NumberUtil.toStringDecimal(it.loss_second_number)}${it.unit_info?.second_unit_name}")
                            stringBuilderGive.append("${NumberUtil.toStringDecimal(it.give_second_number)}${it.unit_info?.second_unit_name}")
                            stringBuilderDisassemblyOut.append("${NumberUtil.toStringDecimal(it.disassemble_out_second_number)}${it.unit_info?.second_unit_name}")
                            stringBuilderDisassemblyIn.append("${NumberUtil.toStringDecimal(it.disassemble_in_second_number)}${it.unit_info?.second_unit_name}")
                        }

                        loss = stringBuilderLoss.toString()
                        give = stringBuilderGive.toString()
                        // In the multi-unit case, replenishment, owner pull, tasting and
                        // compensation show the package count with "件" only, never sub-unit
                        // amounts.
                        replenish = "${NumberUtil.toStringDecimal(it.replenishment_package)}件"
                        pull_number = "${NumberUtil.toStringDecimal(it.owner_pull_package)}件"
                        eat_number = "${NumberUtil.toStringDecimal(it.owner_test_eat_package)}件"
                        recompense_number = "${NumberUtil.toStringDecimal(it.owner_compensation_loss_package)}件"
                        disassembleOut = stringBuilderDisassemblyOut.toString()
                        disassembleIn = stringBuilderDisassemblyIn.toString()
                    } else if (TransformUtil.isBulk(it.is_fixed)) {
                        // The bulk case reports all eight quantities by weight only, each followed
                        // by the weight unit from UnitUtils2.
                        loss = "${NumberUtil.toStringDecimal(it.loss_weight)}${UnitUtils2.getWeightUnit()}"
                        give = "${NumberUtil.toStringDecimal(it.give_weight)}${UnitUtils2.getWeightUnit()}"
                        replenish = "${NumberUtil.toStringDecimal(it.replenishment_weight)}${UnitUtils2.getWeightUnit()}"
                        pull_number = "${NumberUtil.toStringDecimal(it.owner_pull_weight)}${UnitUtils2.getWeightUnit()}"
                        eat_number = "${NumberUtil.toStringDecimal(it.owner_test_eat_weight)}${UnitUtils2.getWeightUnit()}"
                        recompense_number = "${NumberUtil.toStringDecimal(it.owner_compensation_loss_weight)}${UnitUtils2.getWeightUnit()}"
                        disassembleOut = "${NumberUtil.toStringDecimal(it.disassemble_weight_out)}${UnitUtils2.getWeightUnit()}"
                        disassembleIn = "${NumberUtil.toStringDecimal(it.disassemble_weight_in)}${UnitUtils2.getWeightUnit()}"
                    } else if (TransformUtil.isFixed(it.is_fixed)) {
                        // The fixed case shows the package count and package unit name. The weight
                        // and weight unit are appended only while
                        // SystemSetting.isOpenFixedWeight() is true, and that setting is read
                        // again for each of the eight values.
                        loss = "${NumberUtil.toStringDecimal(it.loss_package)}$unitName${if (SystemSetting.isOpenFixedWeight()) NumberUtil.toStringDecimal(it.loss_weight) + UnitUtils2.getWeightUnit() else ""}"
                        give = "${NumberUtil.toStringDecimal(it.give_package)}$unitName${if (SystemSetting.isOpenFixedWeight()) NumberUtil.toStringDecimal(it.give_weight) + UnitUtils2.getWeightUnit() else ""}"
                        replenish = "${NumberUtil.toStringDecimal(it.replenishment_package)}$unitName${if (SystemSetting.isOpenFixedWeight()) NumberUtil.toStringDecimal(it.replenishment_weight) + UnitUtils2.getWeightUnit() else ""}"
                        pull_number = "${NumberUtil.toStringDecimal(it.owner_pull_package)}$unitName${if (SystemSetting.isOpenFixedWeight()) NumberUtil.toStringDecimal(it.owner_pull_weight) + UnitUtils2.getWeightUnit() else ""}"
                        eat_number = "${NumberUtil.toStringDecimal(it.owner_test_eat_package)}$unitName${if (SystemSetting.isOpenFixedWeight()) NumberUtil.toStringDecimal(it.owner_test_eat_weight) + UnitUtils2.getWeightUnit() else ""}"
                        recompense_number = "${NumberUtil.toStringDecimal(it.owner_compensation_loss_package)}$unitName${if (SystemSetting.isOpenFixedWeight()) NumberUtil.toStringDecimal(it.owner_compensation_loss_weight) + UnitUtils2.getWeightUnit() else ""}"
                        disassembleOut = "${NumberUtil.toStringDecimal(it.disassemble_package_out)}$unitName${if (SystemSetting.isOpenFixedWeight()) NumberUtil.toStringDecimal(it.disassemble_weight_out) + UnitUtils2.getWeightUnit() else ""}"
                        disassembleIn = "${NumberUtil.toStringDecimal(it.disassemble_package_in)}$unitName${if (SystemSetting.isOpenFixedWeight()) NumberUtil.toStringDecimal(it.disassemble_weight_in) + UnitUtils2.getWeightUnit() else ""}"
                    } else {
                        // Any is_fixed value the three predicates reject always gets both the
                        // package count with its unit and the weight with its unit, run together
                        // with no separator.
                        loss = "${NumberUtil.toStringDecimal(it.loss_package)}$unitName${NumberUtil.toStringDecimal(it.loss_weight)}${UnitUtils2.getWeightUnit()}"
                        give = "${NumberUtil.toStringDecimal(it.give_package)}$unitName${NumberUtil.toStringDecimal(it.give_weight)}${UnitUtils2.getWeightUnit()}"
                        replenish = "${NumberUtil.toStringDecimal(it.replenishment_package)}$unitName${NumberUtil.toStringDecimal(it.replenishment_weight)}${UnitUtils2.getWeightUnit()}"
                        pull_number = "${NumberUtil.toStringDecimal(it.owner_pull_package)}$unitName${NumberUtil.toStringDecimal(it.owner_pull_weight)}${UnitUtils2.getWeightUnit()}"
                        eat_number = "${NumberUtil.toStringDecimal(it.owner_test_eat_package)}$unitName${NumberUtil.toStringDecimal(it.owner_test_eat_weight)}${UnitUtils2.getWeightUnit()}"
                        recompense_number = "${NumberUtil.toStringDecimal(it.owner_compensation_loss_package)}$unitName${NumberUtil.toStringDecimal(it.owner_compensation_loss_weight)}${UnitUtils2.getWeightUnit()}"
                        disassembleOut = "${NumberUtil.toStringDecimal(it.disassemble_package_out)}$unitName${NumberUtil.toStringDecimal(it.disassemble_weight_out)}${UnitUtils2.getWeightUnit()}"
                        disassembleIn = "${NumberUtil.toStringDecimal(it.disassemble_package_in)}$unitName${NumberUtil.toStringDecimal(it.disassemble_weight_in)}${UnitUtils2.getWeightUnit()}"
                    }

                    textSetting.setAlign(0)
                    textSetting.setBold(SettingEnum.Disable)
                    textSetting.setDoubleHeight(SettingEnum.Disable)
                    textSetting.setDoubleWidth(SettingEnum.Disable)
                    // For an is_assemble value of "1", the first line shows the disassembly-in
                    // amount built above under the 入货 label. Otherwise it shows in_number as
                    // received under the 到货 label.
                    if ("1" == it.`is_assemble`){ //拆卸商品
                        cmd.append(cmd.getTextCmd(textSetting, String.format("入货数量：%s", disassembleIn)))
                    }else{
                        cmd.append(cmd.getTextCmd(textSetting, String.format("到货数量：%s", it.`in_number`)))
                    }
                    cmd.append(cmd.getLFCRCmd())
                    // The sold and remaining counts are printed exactly as the server sends them,
                    // with no unit formatting, unlike the loss and later values built above.
                    cmd.append(cmd.getTextCmd(textSetting, String.format("销售数量：%s", it.`sell_number`)))
                    cmd.append(cmd.getLFCRCmd())
                    cmd.append(cmd.getTextCmd(textSetting, String.format("剩余数量：%s", it.left_number)))
                    cmd.append(cmd.getLFCRCmd())
                    cmd.append(cmd.getTextCmd(textSetting, String.format("报损数量：%s", loss)))
                    cmd.append(cmd.getLFCRCmd())
                    cmd.append(cmd.getTextCmd(textSetting, String.format("赠送数量：%s", give)))
                    cmd.append(cmd.getLFCRCmd())
                    cmd.append(cmd.getTextCmd(textSetting, String.format("补货数量：%s", replenish)))
                    cmd.append(cmd.getLFCRCmd())
                    cmd.append(cmd.getTextCmd(textSetting, String.format("货主拉走数量：%s", pull_number)))
                    cmd.append(cmd.getLFCRCmd())
                    cmd.append(cmd.getTextCmd(textSetting, String.format("试吃数量：%s", eat_number)))
                    cmd.append(cmd.getLFCRCmd())
                    cmd.append(cmd.getTextCmd(textSetting, String.format("补损数量：%s", recompense_number)))
                    cmd.append(cmd.getLFCRCmd())
                    cmd.append(cmd.getTextCmd(textSetting, String.format("拆卸出库数量：%s", disassembleOut)))
                    cmd.append(cmd.getLFCRCmd())

                    textSetting.setAlign(0)
                    textSetting.setBold(SettingEnum.Disable)
                    textSetting.setDoubleHeight(SettingEnum.Disable)
                    textSetting.setDoubleWidth(SettingEnum.Disable)
                    // With store rebate on, the rebate amount and the product settlement amount
                    // share one row. With it off, only the settlement amount is printed,
                    // right-aligned, with its own line feed. In both cases the label reads pending
                    // settlement when settle_id is "0".
                    if (SystemSetting.isAgentRebate()) { // 档口返佣
                        cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("返佣费：%s元", NumberUtil.toStringDecimal(it.agent_rebate_amount)), String.format(if (detail.settle_id == "0") "商品待结算金额：%s" else "商品结算金额：%s", it.settle_amount))))
                    } else {
                        textSetting.setAlign(2)
                        cmd.append(cmd.getTextCmd(textSetting, String.format(if (detail.settle_id == "0") "商品待结算金额：%s" else "商品结算金额：%s", it.settle_amount)))
                        cmd.append(cmd.getLFCRCmd())
                    }
                    textSetting.setAlign(0)
                    textSetting.setBold(SettingEnum.Disable)
                    textSetting.setDoubleHeight(SettingEnum.Disable)
                    textSetting.setDoubleWidth(SettingEnum.Disable)
                    cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))
                    cmd.append(cmd.getLFCRCmd())

                }
            }
            // The agency advance-fee section requires only that getData() is non-null. An empty
            // list still prints the heading and the column header with no rows. Each element is
            // dereferenced with !!, so a null entry throws out of the method.
            if (null != detail.other_amount_ret && detail.other_amount_ret!!.getData() != null) {
                textSetting.setAlign(1)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                cmd.append(cmd.getTextCmd(textSetting,"代卖垫付费用"))
                cmd.append(cmd.getLFCRCmd())
                textSetting.setAlign(0)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                cmd.append(cmd.getTextCmd(textSetting, pu.appendAverage("业务日期", "类别", "金额")))
                for (data in detail.other_amount_ret!!.getData()!!) {
                    cmd.append(cmd.getTextCmd(textSetting, pu.appendAverage(data!!.tdate2,data.getPayment_type_name(), data.amount)))
                }
                cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))
                cmd.append(cmd.getLFCRCmd())
            }
            // The owner advance-fee section is printed only for combined agency-and-own-stock
            // records (is_agent_and_self "1") with a non-empty owner_amount_ret. The rows use the
            // same three columns as the section above.
            if ("1" == detail.is_agent_and_self && null!= detail.owner_amount_ret && !detail.owner_amount_ret!!.isEmpty()) {
                textSetting.setAlign(1)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                cmd.append(cmd.getTextCmd(textSetting, "货主垫付费用"))
                cmd.append(cmd.getLFCRCmd())
                textSetting.setAlign(0)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                cmd.append(cmd.getTextCmd(textSetting, pu.appendAverage("业务日期", "类别", "金额")))
                for (detail1 in detail.owner_amount_ret!!) {
                    cmd.append(cmd.getTextCmd(textSetting, pu.appendAverage(detail1.tdate2,detail1.payment_type_name, detail1.amount)))
                }
                cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))
                cmd.append(cmd.getLFCRCmd())
            }
            //结算信息
            textSetting.setAlign(1)
            // The settlement summary heading is centred at double size, and the rows below return
            // to normal left-aligned text.
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            cmd.append(cmd.getTextCmd(textSetting, "结算信息"))
            cmd.append(cmd.getLFCRCmd())

            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            // Combined records first show the product settlement amount with the actual profit,
            // then commission with advance fees. A pending record (settle_id "0") then shows the
            // rebate (if store rebate is on) and the pending amount. A settled record shows the
            // adjustment amount and rebate, or the adjustment with the final amount when rebate is
            // off.
            if (detail.is_agent_and_self == "1") {
                cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("商品结算金额：%s", NumberUtil.toStringDecimal(detail.product_settle_amount)),
                        String.format("实际利润：%s", NumberUtil.toStringDecimal(detail.sell_product_ret?.total_profit_amount)))))
                cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("代卖佣金：%s", NumberUtil.toStringDecimal(detail.total_owner_commission)),
                        String.format("代卖垫付费用：%s", NumberUtil.toStringDecimal(detail.total_other_amount)))))
                if (SystemSetting.isAgentRebate()) {//档口返佣
                    if ("0" == detail.settle_id) {
                        cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("返佣费：%s", NumberUtils.toStringDecimal(detail.agent_rebate_amount)),
                                String.format("待结算金额：%s", NumberUtils.toStringDecimal(detail.total_settle_amount)))))
                    } else {
                        cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("调整金额：%s", NumberUtils.toStringDecimal(detail.received_reduce)),
                                String.format("返佣费：%s", NumberUtils.toStringDecimal(detail.agent_rebate_amount)))))

                        cmd.append(cmd.getTextCmd(textSetting, String.format("结算金额：%s", NumberUtils.toStringDecimal(detail.total_settle_amount))))
                        cmd.append(cmd.getLFCRCmd())
                    }
                } else {
                    if ("0" == detail.settle_id) {
                        cmd.append(cmd.getTextCmd(textSetting, String.format("待结算金额：%s", NumberUtils.toStringDecimal(detail.total_settle_amount))))
                        cmd.append(cmd.getLFCRCmd())
                    } else {
                        cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("调整金额：%s", NumberUtils.toStringDecimal(detail.received_reduce)),
                                String.format("结算金额：%s", NumberUtils.toStringDecimal(detail.total_settle_amount)))))
                    }
                }
            } else {
                // Pure agency records show commission and advance fees. They then show either the
                // rebate with the settlement amount on one row, or the settlement amount alone
                // with a line feed when store rebate is off.
                cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("代卖佣金：%s", NumberUtil.toStringDecimal(detail.total_owner_commission)),
                        String.format("代卖垫付费用：%s", NumberUtil.toStringDecimal(detail.total_other_amount)))))
                if (SystemSetting.isAgentRebate()) {
                    cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("返佣费：%s", NumberUtil.toStringDecimal(detail.agent_rebate_amount)),
                            String.format("结算金额：%s", NumberUtil.toStringDecimal(detail.total_settle_amount)))))
                } else {
                    cmd.append(cmd.getTextCmd(textSetting, String.format("结算金额：%s", NumberUtil.toStringDecimal(detail.total_settle_amount))))
                    cmd.append(cmd.getLFCRCmd())
                }
            }
            cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))
            cmd.append(cmd.getLFCRCmd())

            // The write-off status appears only on real settlements, meaning a non-empty settle_id
            // other than "0". A verify_status of "1" maps to fully written off and "2" to partly
            // written off. Any other value, including null, prints as not written off.
            if (!detail.settle_id.isNullOrEmpty() && detail.settle_id != "0") {
                textSetting.setAlign(1)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                cmd.append(cmd.getTextCmd(textSetting, String.format("核销状态：%s", if (detail.verify_status == "1") "已核销" else if (detail.verify_status == "2") "部分核销" else "未核销")))
                cmd.append(cmd.getLFCRCmd())

                textSetting.setAlign(0)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))
                cmd.append(cmd.getLFCRCmd())
            }

            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            // The note is always printed. A null note appears as the text null, because
            // String.format renders a null %s argument that way.
            cmd.append(cmd.getTextCmd(textSetting, String.format("备注: %s", detail.note)))
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())

            // Shop phone, contact person and address are added only when shop_info is present. The
            // !! calls read the same field that was just checked.
            if (null != detail.shop_info) {
                cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("联系电话：%s", detail.shop_info!!.tel),
                        String.format("联系人：%s", detail.shop_info!!.charge_user_name))))
                cmd.append(cmd.getTextCmd(textSetting, String.format("地址: %s", detail.shop_info!!.address)))
                cmd.append(cmd.getLFCRCmd())
                cmd.append(cmd.getLFCRCmd())
            }

            cmd.append(cmd.getTextCmd(textSetting, "技术支持: " + "示例科技" + "  服务热线: " + "400-000-0000"))
            cmd.append(cmd.getLFCRCmd())

            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.allCutCmd) //切纸

            // The send sits inside the try. An UnsupportedEncodingException raised anywhere above
            // skips the send, so a partly built statement is never printed.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().getRtPrinter()
            }
            rtPrinter?.writeMsgAsync(cmd.appendCmds)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    /**
     * 付款单
     */
    fun printPayOrderDetail(isOwnerOrder: Boolean, detail: OwnerLogPayDetail) {
        // Prints a payment voucher addressed to an owner or a supplier. The charset and header go
        // out before the try, and only UnsupportedEncodingException is caught, so other exceptions
        // reach the caller unsent. Sections for prepayment write-offs and debt write-offs appear
        // only when their lists are non-empty.
        val pu = PrintUtils()
        val escFac = EscFactory()
        val cmd = escFac.create()
        cmd.append(cmd.headerCmd)
        cmd.setChartsetName("GBK")

        val commonSetting = CommonSetting()
        commonSetting.setAlign(0)
        cmd.append(cmd.getCommonSettingCmd(commonSetting))

        var textSetting = TextSetting()
        textSetting.setEscFontType(ESCFontTypeEnum.FONT_B_9x24)
        try {
            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Enable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            cmd.append(cmd.getTextCmd(textSetting, String.format("%s付款单", UserInfoCRUD.getmCompanyName())))
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())

            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            // The isOwnerOrder flag decides only the label in front of deal_user_name. The rest of
            // the voucher is the same for both.
            val orderType = if (isOwnerOrder) "货主" else "供应商"
            cmd.append(cmd.getTextCmd(textSetting, "$orderType：${detail.deal_user_name}"))
            cmd.append(cmd.getLFCRCmd())

            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            // Date with order number and payer with shop are laid out in pairs by
            // PrintUtils.appendAverage. The note passes through the toTransform extension before
            // printing.
            cmd.append(cmd.getTextCmd(textSetting, pu.appendAverage("日期：" + detail.tdate, "单号：" + detail.order_no)))
            cmd.append(cmd.getTextCmd(textSetting, pu.appendAverage("付款人：" + detail.pay_user_name, "门店：" + detail.shop_name)))
            cmd.append(cmd.getTextCmd(textSetting, "备注：" + detail.note.toTransform()))
            cmd.append(cmd.getLFCRCmd())

            cmd.append(cmd.getTextCmd(textSetting, pu.appendDottedLine())) //虚线
            cmd.append(cmd.getTextCmd(textSetting, pu.appendAverage("账户", "付款金额"))) //表头
            // One row per payment account, each showing the formatted amount followed by "元". A
            // null pay_detail leaves only the header row between the two dotted lines.
            detail.pay_detail?.forEach {
                cmd.append(cmd.getTextCmd(textSetting, pu.appendAverage(it.account_name, NumberUtils.toStringDecimal(it.amount) + "元")))
            }
            cmd.append(cmd.getTextCmd(textSetting, pu.appendDottedLine())) //虚线

            // The discount line is printed only when the amount converts to a value other than
            // exactly 0.0. Negative discounts are printed too.
            if (NumberUtils.toDouble(detail.discount_amount) != 0.0) {
                cmd.append(cmd.getTextCmd(textSetting, "优惠金额：" + NumberUtils.toStringDecimal(detail.discount_amount) + "元"))
                cmd.append(cmd.getLFCRCmd())
            }


            // The total paid amount is right-aligned at double size. The next block resets to
            // normal size before the dotted line.
            textSetting.setAlign(2)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            cmd.append(cmd.getTextCmd(textSetting, "合计付款金额：" + NumberUtils.toStringDecimal(detail.total_amount) + "元"))
            cmd.append(cmd.getLFCRCmd())

            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            cmd.append(cmd.getTextCmd(textSetting, pu.appendDottedLine())) //虚线

            // The write-off total is summed here from each entry's amount_used rather than read
            // from detail. Entries of 100 and 50.5, for example, add up to 150.5 before
            // formatting.
            if (!detail.prepare_pay_list.isNullOrEmpty()) {
                cmd.append(cmd.getTextCmd(textSetting, pu.appendAverage("预付款核销明细", "核销金额"))) //表头
                detail.prepare_pay_list?.forEach {
                    cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("%s  %s", it.tdate, it.order_no), NumberUtils.toStringDecimal(it.amount_used) + "元")))
                }

                textSetting.setAlign(2)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                var total = 0.0
                detail.prepare_pay_list?.forEach {
                    total += NumberUtils.toDouble(it.amount_used)
                }
                cmd.append(cmd.getTextCmd(textSetting, "合计核销金额：" + NumberUtils.toStringDecimal(total) + "元"))
                cmd.append(cmd.getLFCRCmd())

                textSetting.setAlign(0)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                cmd.append(cmd.getTextCmd(textSetting, pu.appendDottedLine())) //虚线
            }

            // Each debt write-off row shows date and deal type on the left and the owed amount on
            // the right. If the entry has a product name, that name follows on its own line.
            if (!detail.order_list.isNullOrEmpty()) {
                cmd.append(cmd.getTextCmd(textSetting, pu.appendAverage("欠款核销明细", "核销金额"))) //表头
                detail.order_list?.forEach {
                    // The date and deal type are joined with one space only when both exist.
                    // "tdate" alone or the deal type alone is printed without a leading or
                    // trailing space, and two empty values leave the left column blank.
                    var orderDate = StringBuilder()
                    if (!it.tdate.isNullOrEmpty()) {
                        orderDate.append(it.tdate)
                    }
                    if (!it.deal_type_name.isNullOrEmpty()) {
                        if (orderDate.isNotEmpty()) {
                            orderDate.append(" ")
                        }
                        orderDate.append(it.deal_type_name)
                    }

                    cmd.append(cmd.getTextCmd(textSetting, pu.append(orderDate.toString(), NumberUtils.toStringDecimal(it.owed_amount) + "元")))
                    if (!it.product_name.isNullOrEmpty()) {
                        cmd.append(cmd.getTextCmd(textSetting, it.product_name))
                        cmd.append(cmd.getLFCRCmd())
                    }
                }
            }
            // No dotted line closes the debt section, so this single line feed is the only gap
            // before the footer.
            cmd.append(cmd.getLFCRCmd())

            cmd.append(cmd.getTextCmd(textSetting, "技术支持: " + "示例科技" + "  服务热线: " + "400-000-0000"))
            cmd.append(cmd.getLFCRCmd())

            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.allCutCmd) //切纸

            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().getRtPrinter()
            }
            rtPrinter?.writeMsgAsync(cmd.appendCmds)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    /**
     * 打印客户对账单
     */
    fun printCustomerLog(context: Activity, logList: ArrayList<CustomerLogPrintEntity>, customerName: String?, settingMap: HashMap<String, Item>) {
        // Prints a customer debt statement whose labels, visibility and font size come from
        // settingMap. For each key, a non-empty diy_field_name replaces the default label,
        // show_state "1" shows the field, and print_font "1" doubles its size. The entries for
        // title, custom, shop, staff and print_time, with their names, must be present, or the !!
        // calls throw outside the try, which catches only UnsupportedEncodingException.
        val pu = PrintUtils()
        val escFac = EscFactory()
        val cmd = escFac.create()
        cmd.append(cmd.headerCmd)
        cmd.setChartsetName("GBK")

        val commonSetting = CommonSetting()
        commonSetting.setAlign(0)
        cmd.append(cmd.getCommonSettingCmd(commonSetting))

        val textSetting = TextSetting()
        textSetting.setBold(SettingEnum.Enable)
        textSetting.setEscFontType(ESCFontTypeEnum.FONT_B_9x24)
        try {
            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Enable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            // An empty custom title falls back to the company name followed by the default
            // statement word. Otherwise the custom title replaces the whole heading.
            if (settingMap["title"]?.diy_field_name!!.isEmpty()) {
                cmd.append(cmd.getTextCmd(textSetting, "${String.format("%s", UserInfoCRUD.getmCompanyName())}客户对账单"))
            } else {
                cmd.append(cmd.getTextCmd(textSetting, String.format("%s", settingMap["title"]?.diy_field_name)))
            }
            cmd.append(cmd.getLFCRCmd())

            textSetting.setAlign(0)
            // The customer label chosen here is reused for every per-customer heading in the loop
            // further down, so it applies whether or not this top customer line is shown.
            var custom = if (settingMap["custom"]?.diy_field_name!!.isEmpty()) "客户" else settingMap["custom"]?.diy_field_name
            if (settingMap["custom"]?.show_state.equals("1")) {
                if (settingMap["custom"]!!.print_font.equals("1")) {
                    textSetting.setDoubleHeight(SettingEnum.Enable)
                    textSetting.setDoubleWidth(SettingEnum.Enable)
                } else {
                    textSetting.setDoubleHeight(SettingEnum.Disable)
                    textSetting.setDoubleWidth(SettingEnum.Disable)
                }
                cmd.append(cmd.getTextCmd(textSetting, String.format("%s：%s", custom, customerName)))
                cmd.append(cmd.getLFCRCmd())
            }

            // Both labels are resolved before the layout choice. Bold is set to NoSetting for
            // every shop, staff and print-time line that follows.
            var shop = if (settingMap["shop"]?.diy_field_name!!.isEmpty()) "门店" else settingMap["shop"]?.diy_field_name
            var print = if (settingMap["staff"]?.diy_field_name!!.isEmpty()) "打印人" else settingMap["staff"]?.diy_field_name
            textSetting.setBold(SettingEnum.NoSetting)
            // When both shop and staff are shown and the shop is large, each gets its own line,
            // and the staff line uses its own size flag.
            if (settingMap["shop"]?.show_state.equals("1") && settingMap["staff"]?.show_state.equals("1")) {
                if (settingMap["shop"]!!.print_font.equals("1")) {
                    textSetting.setDoubleHeight(SettingEnum.Enable)
                    textSetting.setDoubleWidth(SettingEnum.Enable)
                    textSetting.setAlign(0)
                    cmd.append(cmd.getTextCmd(textSetting, String.format("%s：%s", shop, UserInfoCRUD.getShopName())))
                    cmd.append(cmd.getLFCRCmd())
                    if (settingMap["staff"]!!.print_font.equals("1")) {
                        textSetting.setDoubleHeight(SettingEnum.Enable)
                        textSetting.setDoubleWidth(SettingEnum.Enable)
                    } else {
                        textSetting.setDoubleHeight(SettingEnum.Disable)
                        textSetting.setDoubleWidth(SettingEnum.Disable)
                    }
                    textSetting.setAlign(0)
                    cmd.append(cmd.getTextCmd(textSetting, String.format("%s：%s", print, UserInfoCRUD.getmUserName())))
                    cmd.append(cmd.getLFCRCmd())
                } else {
                    // When the shop is normal size but the staff is large, they still get separate
                    // lines so the doubled staff text does not share a row. When both are normal,
                    // they are combined into one PrintUtils row.
                    if (settingMap["staff"]!!.print_font.equals("1")) {
                        textSetting.setDoubleHeight(SettingEnum.Disable)
                        textSetting.setDoubleWidth(SettingEnum.Disable)
                        textSetting.setAlign(0)
                        cmd.append(cmd.getTextCmd(textSetting, String.format("%s：%s", shop, UserInfoCRUD.getShopName())))
                        cmd.append(cmd.getLFCRCmd())
                        textSetting.setAlign(0)
                        textSetting.setDoubleHeight(SettingEnum.Enable)
                        textSetting.setDoubleWidth(SettingEnum.Enable)
                        cmd.append(cmd.getTextCmd(textSetting, String.format("%s：%s", print, UserInfoCRUD.getmUserName())))
                        cmd.append(cmd.getLFCRCmd())
                    } else {
                        textSetting.setAlign(0)
                        textSetting.setDoubleHeight(SettingEnum.Disable)
                        textSetting.setDoubleWidth(SettingEnum.Disable)
                        cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("%s：%s", shop, UserInfoCRUD.getShopName()), String.format("%s：%s", print, UserInfoCRUD.getmUserName()))))
                    }
                }
            } else {
                // If only one of shop and staff is shown, just that one is printed with its own
                // size. If neither is shown, nothing is added.
                if (settingMap["shop"]?.show_state.equals("1") || settingMap["staff"]?.show_state.equals("1")) {
                    if (settingMap["shop"]?.show_state.equals("1")) {
                        textSetting.setAlign(0)
                        if (settingMap["shop"]!!.print_font.equals("1")) {
                            textSetting.setDoubleHeight(SettingEnum.Enable)
                            textSetting.setDoubleWidth(SettingEnum.Enable)
                        } else {
                            textSetting.setDoubleHeight(SettingEnum.Disable)
                            textSetting.setDoubleWidth(SettingEnum.Disable)
                        }
                        cmd.append(cmd.getTextCmd(textSetting, String.format("%s：%s", shop, UserInfoCRUD.getShopName())))
                        cmd.append(cmd.getLFCRCmd())
                    } else {
                        textSetting.setAlign(0)
                        if (settingMap["staff"]?.print_font.equals("1")) {
                            textSetting.setDoubleHeight(SettingEnum.Enable)
                            textSetting.setDoubleWidth(SettingEnum.Enable)
                        } else {
                            textSetting.setDoubleHeight(SettingEnum.Disable)
                            textSetting.setDoubleWidth(SettingEnum.Disable)
                        }
                        cmd.append(cmd.getTextCmd(textSetting, String.format("%s：%s", print, UserInfoCRUD.getmUserName())))
                        cmd.append(cmd.getLFCRCmd())
                    }
                }
            }

            textSetting.setAlign(0)
            // The print time is the device clock at build time, formatted as year-month-day
            // hours:minutes:seconds in the default time zone. It is computed even when the field
            // is hidden.
            var print_time = if (settingMap["print_time"]?.diy_field_name!!.isEmpty()) "打印日期" else settingMap["print_time"]?.diy_field_name
            var time = System.currentTimeMillis()
            var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var date = Date(time)
            if (settingMap["print_time"]?.show_state.equals("1")) {
                if (settingMap["print_time"]!!.print_font.equals("1")) {
                    textSetting.setDoubleHeight(SettingEnum.Enable)
                    textSetting.setDoubleWidth(SettingEnum.Enable)
                } else {
                    textSetting.setDoubleHeight(SettingEnum.Disable)
                    textSetting.setDoubleWidth(SettingEnum.Disable)
                }
                // The time is passed to pu.append with an empty second column, and no line feed
                // follows.
                cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("%s：%s", print_time, simpleDateFormat.format(date)), "")))
            }

            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))
            cmd.append(cmd.getLFCRCmd())

            // A counting pass runs before any row is printed. Every customerDocList entry of every
            // customer counts once, opening balances included. Two customers with 3 and 2 entries
            // give a count of 5, and owed_amount values of 10 and 2.5 give a total of 12.5.
            var total = 0.0
            var logCount = 0
            logList.forEach {
                it.customerDocList?.forEach {
                    logCount++
                    total += NumberUtils.toDouble(it.owed_amount)
                }
            }
            // The count line inherits left alignment from 839 and the normal, non-bold size just
            // set.
            cmd.append(cmd.getTextCmd(textSetting, String.format("共%s笔欠款", logCount)))
            cmd.append(cmd.getLFCRCmd())

            textSetting.setAlign(2)
            textSetting.setBold(SettingEnum.Enable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            cmd.append(cmd.getTextCmd(textSetting, String.format("合计欠款金额：%s元", NumberUtils.toStringDecimal(total))))
            cmd.append(cmd.getLFCRCmd())

            textSetting.setAlign(2)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))
            cmd.append(cmd.getLFCRCmd())

            // Each customer group is printed in list order and closed by its own separator. A
            // group with no documents still prints its heading and separator.
            for (logEntity in logList) {
                //不同客户之间隔开
                if (!logEntity.custom_id.isNullOrEmpty()) {
                    // The bold double-size heading is printed only for groups with a non-empty
                    // custom_id, and it uses the customer label resolved at 759.
                    textSetting.setAlign(0)
                    textSetting.setBold(SettingEnum.Enable)
                    textSetting.setDoubleHeight(SettingEnum.Enable)
                    textSetting.setDoubleWidth(SettingEnum.Enable)
                    cmd.append(cmd.getTextCmd(textSetting, String.format("%s：%s", custom, logEntity.custom_name)))
                    cmd.append(cmd.getLFCRCmd())
                }

                logEntity.customerDocList?.forEach {
                    // The per-row settings are looked up with ?. throughout, so a missing key
                    // simply hides that part of the row instead of throwing.
                    var type = settingMap["type"]
                    var product_name = settingMap["product_name"]
                    var product_quantity = settingMap["product_quantity"]
                    var product_price = settingMap["product_price"]
                    var subtotal = settingMap["subtotal"]
                    var material_name = settingMap["material_name"]
                    var income_type = settingMap["income_type"]

                    textSetting.setAlign(0)
                    textSetting.setBold(SettingEnum.Enable)
                    textSetting.setDoubleHeight(SettingEnum.Disable)
                    textSetting.setDoubleWidth(SettingEnum.Disable)
                    // A document whose id is "0" prints as an opening balance showing only its
                    // owed amount, with none of the child, product or trailing line-feed handling
                    // below.
                    if ("0" == it.id) { // 期初欠款
                        cmd.append(cmd.getTextCmd(textSetting, pu.append("期初", String.format("欠款：%s元", NumberUtils.toStringDecimal(it.owed_amount)))))
                    } else {
                        // Other documents show the date, the deal type name if the type field is
                        // shown, and the owed amount. When type is hidden, the date is followed by
                        // two spaces and an empty string.
                        cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("%s  %s", it.tdate, if (type?.show_state.equals("1")) it.deal_type_name else ""), String.format("欠款：%s元", NumberUtils.toStringDecimal(it.owed_amount)))))

                        // 其他应收单的收款明细
                        if (OrderJumpUtils.DOC_TYPE_OTHER_RECEIVABLE == it.deal_type_id
                                && income_type?.show_state.equals("1") && !it.child.isNullOrEmpty()) {
                            // Payment details are listed only for other-receivable documents, when
                            // income_type is shown and child is non-empty. Large size uses
                            // appendAverageLager, and normal size uses append.
                            if (income_type?.print_font.equals("1")) {
                                textSetting.setDoubleHeight(SettingEnum.Enable)
                                textSetting.setDoubleWidth(SettingEnum.Enable)
                                it.child?.forEach {
                                    cmd.append(cmd.getTextCmd(textSetting, pu.appendAverageLager(it.payment_type_name, NumberUtils.toStringDecimal(it.amount) + "元")))
                                }
                            } else {
                                textSetting.setDoubleHeight(SettingEnum.Disable)
                                textSetting.setDoubleWidth(SettingEnum.Disable)
                                it.child?.forEach {
                                    cmd.append(cmd.getTextCmd(textSetting, pu.append(it.payment_type_name, NumberUtils.toStringDecimal(it.amount) + "元")))
                                }
                            }
                        }

                        // The deal type is captured before the product loop because the inner it
                        // shadows the document. The deposit-return test needs the document's type,
                        // not the product's.
                        val dealTypeId = it.deal_type_id
                        it.products?.forEach {
                            if (OrderJumpUtils.DEAL_TYPE_DEPOSIT_RETURN == dealTypeId) {
                                // Deposit-return products use packageValue as received with the
                                // package unit, and the price per package unit. The amount comes
                                // from it.amount, while the other products use product_amount. The
                                // name is printed only when material_name is shown, at its chosen
                                // size, and the number, price and amount row is always printed at
                                // normal size.
                                var number = String.format("%s%s", it.packageValue, it.package_unit_name)
                                var price = String.format("%s元/%s", NumberUtils.toStringDecimal(it.price), it.package_unit_name)
                                textSetting.setBold(SettingEnum.Disable)
                                textSetting.setAlign(0)
                                if (material_name?.show_state.equals("1")) {
                                    if (material_name?.print_font.equals("1")) {
                                        textSetting.setDoubleHeight(SettingEnum.Enable)
                                        textSetting.setDoubleWidth(SettingEnum.Enable)
                                        cmd.append(cmd.getTextCmd(textSetting, pu.append(it.name)))
                                        textSetting.setDoubleHeight(SettingEnum.Disable)
                                        textSetting.setDoubleWidth(SettingEnum.Disable)
                                        cmd.append(cmd.getTextCmd(textSetting, pu.append(number, price, String.format("%s元", NumberUtils.toStringDecimal(it.amount)))))
                                    } else {
                                        textSetting.setDoubleHeight(SettingEnum.Disable)
                                        textSetting.setDoubleWidth(SettingEnum.Disable)
                                        cmd.append(cmd.getTextCmd(textSetting, pu.append(it.name)))
                                        cmd.append(cmd.getTextCmd(textSetting, pu.append(number, price, String.format("%s元", NumberUtils.toStringDecimal(it.amount)))))
                                    }
                                } else {
                                    textSetting.setDoubleHeight(SettingEnum.Disable)
                                    textSetting.setDoubleWidth(SettingEnum.Disable)
                                    cmd.append(cmd.getTextCmd(textSetting, pu.append(number, price, String.format("%s元", NumberUtils.toStringDecimal(it.amount)))))
                                }
                            } else {
                                var number: String
                                var price: String
                                // Fixed and multi-unit products count in packages and are priced
                                // per package unit. Only fixed products add "/" plus the converted
                                // weight and system weight unit, and only while fixed weight is
                                // on. Bulk products use the converted weight and price per
                                // out_unit_name. Others combine both, so 3 packages and 15 weight
                                // give "3箱/15" plus out_unit_name.
                                if (TransformUtil.isFixedMultiUnit(it.is_fixed)
                                        || TransformUtil.isFixed(it.is_fixed)
                                ) {
                                    number = String.format("%s%s", NumberUtils.toStringDecimal(it.packageValue), it.package_unit_name)
                                    if (SystemSetting.isOpenFixedWeight()) {
                                        if (TransformUtil.isFixed(it.is_fixed)) {
                                            number += String.format("/%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(it.weight)), SystemSetting.getWeightUnit())
                                        }
                                    }
                                    price = String.format("%s元/%s", NumberUtils.toStringDecimal(it.price), it.package_unit_name)
                                } else if (TransformUtil.isBulk(it.is_fixed)) {
                                    number = String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(it.weight)), it.out_unit_name)
                                    price = String.format("%s元/%s", NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(it.price)), it.out_unit_name)
                                } else {
                                    number = String.format("%s%s/%s%s", NumberUtils.toStringDecimal(it.packageValue), it.package_unit_name, NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(it.weight)), it.out_unit_name)
                                    price = String.format("%s元/%s", NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(it.price)), it.out_unit_name)
                                }

                                textSetting.setAlign(0)
                                textSetting.setBold(SettingEnum.Enable)
                                // The product name is printed bold, only when product_name is
                                // shown, with double size when its print_font is "1".
                                if (product_name?.show_state.equals("1")) {
                                    if (product_name?.print_font.equals("1")) {
                                        textSetting.setDoubleHeight(SettingEnum.Enable)
                                        textSetting.setDoubleWidth(SettingEnum.Enable)
                                    } else {
                                        textSetting.setDoubleHeight(SettingEnum.Disable)
                                        textSetting.setDoubleWidth(SettingEnum.Disable)
                                    }
                                    cmd.append(cmd.getTextCmd(textSetting, pu.append(it.name)))
                                }

                                // The branches below place quantity, price and subtotal
                                // (product_amount). Any field printed at double size gets its own
                                // line, with quantity left, price centred and subtotal right.
                                // Fields that are all normal size are combined into one PrintUtils
                                // row, with an empty string for any hidden column.
                                textSetting.setBold(SettingEnum.Disable)
                                if (product_quantity?.show_state.equals("1")) {
                                    textSetting.setAlign(0)
                                    // When the quantity is large it always takes a line of its
                                    // own. Price and subtotal then follow as their own centred or
                                    // right-aligned lines. They share a row only when both are
                                    // normal size, and that row starts with a blank column because
                                    // the quantity has already been printed.
                                    if (product_quantity?.print_font.equals("1")) {
                                        textSetting.setDoubleHeight(SettingEnum.Enable)
                                        textSetting.setDoubleWidth(SettingEnum.Enable)
                                        cmd.append(cmd.getTextCmd(textSetting, number))
                                        cmd.append(cmd.getLFCRCmd())
                                        if (product_price?.show_state.equals("1")) {
                                            if (product_price?.print_font.equals("1")) {
                                                textSetting.setAlign(1)
                                                textSetting.setDoubleHeight(SettingEnum.Enable)
                                                textSetting.setDoubleWidth(SettingEnum.Enable)
                                                cmd.append(cmd.getTextCmd(textSetting, price))
                                                cmd.append(cmd.getLFCRCmd())
                                                if (subtotal?.show_state.equals("1")) {
                                                    if (subtotal?.print_font.equals("1")) {
                                                        textSetting.setDoubleHeight(SettingEnum.Enable)
                                                        textSetting.setDoubleWidth(SettingEnum.Enable)
                                                    } else {
                                                        textSetting.setDoubleHeight(SettingEnum.Disable)
                                                        textSetting.setDoubleWidth(SettingEnum.Disable)
                                                    }
                                                    textSetting.setAlign(2)
                                                    cmd.append(cmd.getTextCmd(textSetting, String.format("%s元", NumberUtils.toStringDecimal(it.product_amount))))
                                                    cmd.append(cmd.getLFCRCmd())
                                                }
                                            } else {
                                                if (subtotal?.show_state.equals("1")) {
                                                    if (subtotal?.print_font.equals("1")) {
                                                        textSetting.setAlign(1)
                                                        textSetting.setDoubleHeight(SettingEnum.Disable)
                                                        textSetting.setDoubleWidth(SettingEnum.Disable)
                                                        cmd.append(cmd.getTextCmd(textSetting, String.format("%s", price)))
                                                        cmd.append(cmd.getLFCRCmd())
                                                        textSetting.setAlign(2)
                                                        textSetting.setDoubleHeight(SettingEnum.Enable)
                                                        textSetting.setDoubleWidth(SettingEnum.Enable)
                                                        cmd.append(cmd.getTextCmd(textSetting, String.format("%s元", NumberUtils.toStringDecimal(it.product_amount))))
                                                        cmd.append(cmd.getLFCRCmd())
                                                    } else {
                                                        textSetting.setAlign(0)
                                                        textSetting.setDoubleHeight(SettingEnum.Disable)
                                                        textSetting.setDoubleWidth(SettingEnum.Disable)
                                                        cmd.append(cmd.getTextCmd(textSetting, pu.append("", price, String.format("%s元", NumberUtils.toStringDecimal(it.product_amount)))))
                                                    }
                                                } else {
                                                    textSetting.setAlign(1)
                                                    textSetting.setDoubleHeight(SettingEnum.Disable)
                                                    textSetting.setDoubleWidth(SettingEnum.Disable)
                                                    cmd.append(cmd.getTextCmd(textSetting, String.format("%s", price)))
                                                    cmd.append(cmd.getLFCRCmd())
                                                }
                                            }
                                        } else {
                                            if (subtotal?.show_state.equals("1")) {
                                                textSetting.setAlign(2)
                                                if (subtotal?.print_font.equals("1")) {
                                                    textSetting.setDoubleHeight(SettingEnum.Enable)
                                                    textSetting.setDoubleWidth(SettingEnum.Enable)
                                                } else {
                                                    textSetting.setDoubleHeight(SettingEnum.Disable)
                                                    textSetting.setDoubleWidth(SettingEnum.Disable)
                                                }
                                                cmd.append(cmd.getTextCmd(textSetting, String.format("%s元", NumberUtils.toStringDecimal(it.product_amount))))
                                                cmd.append(cmd.getLFCRCmd())
                                            }
                                        }
                                    } else {
                                        // When the quantity is normal, a large price forces the
                                        // quantity, price and subtotal onto separate lines.
                                        // Otherwise the quantity shares a row with the price, an
                                        // empty price column or the subtotal, and a large subtotal
                                        // is moved to its own right-aligned line.
                                        if (product_price?.show_state.equals("1")) {
                                            if (product_price?.print_font.equals("1")) {
                                                textSetting.setAlign(0)
                                                textSetting.setDoubleHeight(SettingEnum.Disable)
                                                textSetting.setDoubleWidth(SettingEnum.Disable)
                                                cmd.append(cmd.getTextCmd(textSetting, number))
                                                cmd.append(cmd.getLFCRCmd())

                                                textSetting.setAlign(1)
                                                textSetting.setDoubleHeight(SettingEnum.Enable)
                                                textSetting.setDoubleWidth(SettingEnum.Enable)
                                                cmd.append(cmd.getTextCmd(textSetting, price))
                                                cmd.append(cmd.getLFCRCmd())
                                                if (subtotal?.show_state.equals("1")) {
                                                    textSetting.setAlign(2)
                                                    if (subtotal?.print_font.equals("1")) {
                                                        textSetting.setDoubleHeight(SettingEnum.Enable)
                                                        textSetting.setDoubleWidth(SettingEnum.Enable)
                                                    } else {
                                                        textSetting.setDoubleHeight(SettingEnum.Disable)
                                                        textSetting.setDoubleWidth(SettingEnum.Disable)
                                                    }
                                                    cmd.append(cmd.getTextCmd(textSetting, String.format("%s元", NumberUtils.toStringDecimal(it.product_amount))))
                                                    cmd.append(cmd.getLFCRCmd())
                                                }
                                            } else {
                                                if (subtotal?.show_state.equals("1")) {
                                                    if (subtotal?.print_font.equals("1")) {
                                                        textSetting.setAlign(0)
                                                        textSetting.setDoubleHeight(SettingEnum.Disable)
                                                        textSetting.setDoubleWidth(SettingEnum.Disable)
                                                        cmd.append(cmd.getTextCmd(textSetting, pu.append(number, price, "")))
                                                        textSetting.setAlign(2)
                                                        textSetting.setDoubleHeight(SettingEnum.Enable)
                                                        textSetting.setDoubleWidth(SettingEnum.Enable)
                                                        cmd.append(cmd.getTextCmd(textSetting, String.format("%s元", NumberUtils.toStringDecimal(it.product_amount))))
                                                        cmd.append(cmd.getLFCRCmd())
                                                    } else {
                                                        textSetting.setAlign(0)
                                                        textSetting.setDoubleHeight(SettingEnum.Disable)
                                                        textSetting.setDoubleWidth(SettingEnum.Disable)
                                                        cmd.append(cmd.getTextCmd(textSetting, pu.append(number, price, String.format("%s元", NumberUtils.toStringDecimal(it.product_amount)))))
                                                    }
                                                } else {
                                                    textSetting.setAlign(0)
                                                    textSetting.setDoubleHeight(SettingEnum.Disable)
                                                    textSetting.setDoubleWidth(SettingEnum.Disable)
                                                    cmd.append(cmd.getTextCmd(textSetting, pu.append(number, price, "")))
                                                }
                                            }
                                        } else {
                                            if (subtotal?.show_state.equals("1")) {
                                                if (subtotal?.print_font.equals("1")) {
                                                    textSetting.setAlign(0)
                                                    textSetting.setDoubleHeight(SettingEnum.Disable)
                                                    textSetting.setDoubleWidth(SettingEnum.Disable)
                                                    cmd.append(cmd.getTextCmd(textSetting, pu.append(number)))
                                                    textSetting.setAlign(2)
                                                    textSetting.setDoubleHeight(SettingEnum.Enable)
                                                    textSetting.setDoubleWidth(SettingEnum.Enable)
                                                    cmd.append(cmd.getTextCmd(textSetting, String.format("%s元", NumberUtils.toStringDecimal(it.product_amount))))
                                                    cmd.append(cmd.getLFCRCmd())
                                                } else {
                                                    textSetting.setAlign(0)
                                                    textSetting.setDoubleHeight(SettingEnum.Disable)
                                                    textSetting.setDoubleWidth(SettingEnum.Disable)
                                                    cmd.append(cmd.getTextCmd(textSetting, pu.append(number, "", String.format("%s元", NumberUtils.toStringDecimal(it.product_amount)))))
                                                }
                                            } else {
                                                textSetting.setAlign(0)
                                                textSetting.setDoubleHeight(SettingEnum.Disable)
                                                textSetting.setDoubleWidth(SettingEnum.Disable)
                                                cmd.append(cmd.getTextCmd(textSetting, pu.append(number)))
                                            }
                                        }
                                    }
                                } else {
                                    // When the quantity is hidden, a large price or a large
                                    // subtotal each get their own line. Two normal-size fields
                                    // share one row with an empty first column, and a lone
                                    // subtotal is right-aligned through pu.append.
                                    if (product_price?.show_state.equals("1")) {
                                        if (product_price?.print_font.equals("1")) {
                                            textSetting.setAlign(1)
                                            textSetting.setDoubleHeight(SettingEnum.Enable)
                                            textSetting.setDoubleWidth(SettingEnum.Enable)
                                            cmd.append(cmd.getTextCmd(textSetting, price))
                                            cmd.append(cmd.getLFCRCmd())
                                            if (subtotal?.show_state.equals("1")) {
                                                textSetting.setAlign(2)
                                                if (subtotal?.print_font.equals("1")) {
                                                    textSetting.setDoubleHeight(SettingEnum.Enable)
                                                    textSetting.setDoubleWidth(SettingEnum.Enable)
                                                    cmd.append(cmd.getTextCmd(textSetting, String.format("%s元", NumberUtils.toStringDecimal(it.product_amount))))
                                                    cmd.append(cmd.getLFCRCmd())
                                                } else {
                                                    textSetting.setDoubleHeight(SettingEnum.Disable)
                                                    textSetting.setDoubleWidth(SettingEnum.Disable)
                                                    cmd.append(cmd.getTextCmd(textSetting, String.format("%s元", NumberUtils.toStringDecimal(it.product_amount))))
                                                    cmd.append(cmd.getLFCRCmd())
                                                }
                                            }
                                        } else {
                                            if (subtotal?.show_state.equals("1")) {
                                                if (subtotal?.print_font.equals("1")) {
                                                    textSetting.setAlign(1)
                                                    textSetting.setDoubleHeight(SettingEnum.Disable)
                                                    textSetting.setDoubleWidth(SettingEnum.Disable)
                                                    cmd.append(cmd.getTextCmd(textSetting, String.format("%s", price)))
                                                    cmd.append(cmd.getLFCRCmd())
                                                    textSetting.setAlign(2)
                                                    textSetting.setDoubleHeight(SettingEnum.Enable)
                                                    textSetting.setDoubleWidth(SettingEnum.Enable)
                                                    cmd.append(cmd.getTextCmd(textSetting, String.format("%s元", NumberUtils.toStringDecimal(it.product_amount))))
                                                    cmd.append(cmd.getLFCRCmd())
                                                } else {
                                                    textSetting.setAlign(0)
                                                    textSetting.setDoubleHeight(SettingEnum.Disable)
                                                    textSetting.setDoubleWidth(SettingEnum.Disable)
                                                    cmd.append(cmd.getTextCmd(textSetting, pu.append("", price, String.format("%s元", NumberUtils.toStringDecimal(it.product_amount)))))
                                                }
                                            } else {
                                                textSetting.setAlign(1)
                                                textSetting.setDoubleHeight(SettingEnum.Disable)
                                                textSetting.setDoubleWidth(SettingEnum.Disable)
                                                cmd.append(cmd.getTextCmd(textSetting, String.format("%s", price)))
                                                cmd.append(cmd.getLFCRCmd())
                                            }
                                        }
                                    } else {
                                        if (subtotal?.show_state.equals("1")) {
                                            textSetting.setAlign(2)
                                            if (subtotal?.print_font.equals("1")) {
                                                textSetting.setDoubleHeight(SettingEnum.Enable)
                                                textSetting.setDoubleWidth(SettingEnum.Enable)
                                                cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("%s元", NumberUtils.toStringDecimal(it.product_amount)))))
                                            } else {
                                                textSetting.setDoubleHeight(SettingEnum.Disable)
                                                textSetting.setDoubleWidth(SettingEnum.Disable)
                                                cmd.append(cmd.getTextCmd(textSetting, pu.append(String.format("%s元", NumberUtils.toStringDecimal(it.product_amount)))))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // This line feed follows every non-opening document after its products.
                        // Opening-balance rows never get it.
                        cmd.append(cmd.getLFCRCmd())
                    }
                }
                // The per-customer separator resets all text attributes first, so the next group
                // does not inherit a document's double size or bold.
                textSetting.setAlign(0)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                cmd.append(cmd.getTextCmd(textSetting, "------------------------------------------------"))
                cmd.append(cmd.getLFCRCmd())
            }

            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            // The footer is centred at normal size. Alignment is set back to 0 afterwards, but
            // only line feeds and the cut follow it.
            cmd.append(cmd.getTextCmd(textSetting,
                    String.format("技术支持: %s", "示例科技") +
                            String.format("  服务热线: %s", "400-000-0000")))
            textSetting.setAlign(0)
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.getLFCRCmd())
            cmd.append(cmd.allCutCmd) //切纸

            // The send is inside the try. Every group, row and footer above goes to the printer in
            // this one asynchronous write, or nothing goes if an UnsupportedEncodingException
            // stopped the build.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().getRtPrinter()
            }
            rtPrinter?.writeMsgAsync(cmd.appendCmds)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

}
