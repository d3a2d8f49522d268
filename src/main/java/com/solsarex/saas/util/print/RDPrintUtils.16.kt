package com.solsarex.saas.util.print

import android.app.Activity
import com.rt.printerlibrary.cmd.EscFactory
import com.rt.printerlibrary.enumerate.ConnectStateEnum
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum
import com.rt.printerlibrary.enumerate.SettingEnum
import com.rt.printerlibrary.printer.RTPrinter
import com.rt.printerlibrary.setting.CommonSetting
import com.rt.printerlibrary.setting.TextSetting
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.CustomerReceiptsDetail
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD

object RDPrintUtils {

    private var rtPrinter: RTPrinter<Any>? = null

    /**
     * 收款单详情
     */
    fun printReceiptsDetail(context: Activity, detail: CustomerReceiptsDetail) {
        // The printer is taken from the application on the first call only. Once set, later calls
        // reuse it and never look it up again.
        if (this.rtPrinter == null) {
            this.rtPrinter = ZhiApplication.getInstance().rtPrinter
        }
        val printUtils = PrintUtils()
        val esc = EscFactory().create()
        esc.append(esc.headerCmd)
        // The charset is set right after the header, before any text command is built, so the
        // Chinese labels below are converted with it.
        esc.chartsetName = "GBK"
        esc.append(esc.getCommonSettingCmd(CommonSetting()))

        // align: 0 = left, 1 = center, 2 = right
        val textSetting = TextSetting()
        textSetting.escFontType = ESCFontTypeEnum.FONT_B_9x24
        textSetting.align = 1
        textSetting.bold = SettingEnum.Enable
        textSetting.doubleHeight = SettingEnum.Enable
        textSetting.doubleWidth = SettingEnum.Enable
        val receiptsName = String.format("%s收款单", UserInfoCRUD.getmCompanyName())
        esc.append(esc.getTextCmd(textSetting, receiptsName))
        esc.append(esc.lfcrCmd)
        esc.append(esc.lfcrCmd)
        textSetting.align = 0
        textSetting.bold = SettingEnum.Disable
        textSetting.doubleHeight = SettingEnum.Enable
        textSetting.doubleWidth = SettingEnum.Enable
        esc.append(esc.getTextCmd(textSetting, "客户：" + detail.custom_name))
        esc.append(esc.lfcrCmd)
        textSetting.align = 0
        textSetting.bold = SettingEnum.Disable
        textSetting.doubleHeight = SettingEnum.Disable
        textSetting.doubleWidth = SettingEnum.Disable
        esc.append(esc.getTextCmd(textSetting, printUtils.appendAverage("订单号：" + detail.order_no, "门店：" + detail.shop_name)))
        esc.append(esc.getTextCmd(textSetting, printUtils.appendAverage("日期：" + detail.create_time, "收款人：" + detail.receipt_user_name)))
        esc.append(esc.getTextCmd(textSetting, "备注：" + detail.note.toTransform()))
        esc.append(esc.lfcrCmd)
        esc.append(esc.getTextCmd(textSetting, printUtils.appendDottedLine()))
        // The fee column shows only when the flag is exactly "1". Any other value, null included,
        // prints the two-column account and amount layout.
        if ("1" == detail.is_show_sell_fee) {
            esc.append(esc.getTextCmd(textSetting, printUtils.append("账户", "收款金额", "手续费")))
            detail.receipt_detail?.forEach {
                esc.append(esc.getTextCmd(textSetting,
                        printUtils.append(it.account_name,
                                NumberUtils.toStringDecimal(it.amount) + "元",
                                NumberUtils.toStringDecimal(it.service_amount) + "元")))
            }
        } else {
            esc.append(esc.getTextCmd(textSetting, printUtils.appendAverage("账户", "收款金额")))
            detail.receipt_detail?.forEach {
                esc.append(esc.getTextCmd(textSetting,
                        printUtils.appendAverage(it.account_name,
                                NumberUtils.toStringDecimal(it.amount) + "元")))
            }
        }
        esc.append(esc.getTextCmd(textSetting, printUtils.appendDottedLine()))
        esc.append(esc.getTextCmd(textSetting, printUtils.appendAverage("优惠金额：" + NumberUtils.toStringDecimal(detail.discount_amount) + "元",
                "预收核销：" + NumberUtils.toStringDecimal(detail.prepare_receipt_amount) + "元")))
        esc.append(esc.lfcrCmd)

        textSetting.align = 2
        textSetting.bold = SettingEnum.Disable
        textSetting.doubleHeight = SettingEnum.Enable
        textSetting.doubleWidth = SettingEnum.Enable
        esc.append(esc.getTextCmd(textSetting, "合计收款金额：" + NumberUtils.toStringDecimal(detail.total_amount) + "元"))
        esc.append(esc.lfcrCmd)
        textSetting.align = 0
        textSetting.bold = SettingEnum.Disable
        textSetting.doubleHeight = SettingEnum.Disable
        textSetting.doubleWidth = SettingEnum.Disable
        esc.append(esc.getTextCmd(textSetting, printUtils.appendDottedLine()))
        // A null or empty list skips this whole section, including its total and closing dotted
        // line.
        if (!detail.prepare_receipt_list.isNullOrEmpty()) {
            esc.append(esc.getTextCmd(textSetting, printUtils.appendAverage("预收款核销明细", "核销金额")))
            detail.prepare_receipt_list?.forEach {
                esc.append(esc.getTextCmd(textSetting, printUtils.append(String.format("%s  %s",
                        it.tdate, it.order_no), NumberUtils.toStringDecimal(it.amount_used) + "元")))
            }
            textSetting.align = 2
            textSetting.bold = SettingEnum.Disable
            textSetting.doubleHeight = SettingEnum.Enable
            textSetting.doubleWidth = SettingEnum.Enable
            // This total is summed here from the listed amount_used values, not read from a server
            // total. For example, 10.5 and 4.5 print as 15.
            esc.append(esc.getTextCmd(textSetting, "合计核销金额：" + NumberUtils.toStringDecimal(
                    detail.prepare_receipt_list?.sumByDouble { NumberUtils.toDouble(it.amount_used) }) + '元'))
            esc.append(esc.lfcrCmd)
            textSetting.align = 0
            textSetting.bold = SettingEnum.Disable
            textSetting.doubleHeight = SettingEnum.Disable
            textSetting.doubleWidth = SettingEnum.Disable
            esc.append(esc.getTextCmd(textSetting, printUtils.appendDottedLine()))
        }
        if (!detail.order_list.isNullOrEmpty()) {
            esc.append(esc.getTextCmd(textSetting, printUtils.appendAverage("欠款核销明细", "核销金额")))
            detail.order_list?.forEach {
                // The deal type and date are joined by one space only when both are present. If
                // one is missing, the other prints alone. If both are missing, the label is empty
                // and only the amount shows.
                val des = StringBuilder()
                if (!it.deal_type_name.isNullOrEmpty()) {
                    des.append(it.deal_type_name)
                }
                if (!it.tdate.isNullOrEmpty()) {
                    if (des.length > 0) {
                        des.append(" ")
                    }
                    des.append(it.tdate)
                }
                esc.append(esc.getTextCmd(textSetting, printUtils.append(des.toString(),
                        NumberUtils.toStringDecimal(it.amount) + "元")))
                if (!it.product_name.isNullOrEmpty()) {
                    esc.append(esc.getTextCmd(textSetting, "商品：" + it.product_name))
                    esc.append(esc.lfcrCmd)
                }
            }
        }

        // The extra line feeds after the footer push the printed text out before the full cut.
        esc.append(esc.lfcrCmd)
        esc.append(esc.getTextCmd(textSetting, String.format("技术支持: %s", "示例科技") + String.format("  服务热线: %s", "400-000-0000")))
        esc.append(esc.lfcrCmd)
        esc.append(esc.lfcrCmd)
        esc.append(esc.lfcrCmd)
        esc.append(esc.lfcrCmd)
        esc.append(esc.lfcrCmd)
        esc.append(esc.allCutCmd)

        // A Connecting printer is still sent the job. A null printer, or any state not listed,
        // drops the job without a message.
        when (rtPrinter?.connectState) {
            ConnectStateEnum.Connected -> {
                rtPrinter?.writeMsgAsync(esc.appendCmds)
            }
            ConnectStateEnum.Connecting -> {
                rtPrinter?.writeMsgAsync(esc.appendCmds)
            }
            ConnectStateEnum.NoConnect -> {
                ToastUtil.show("蓝牙已断开，请重新连接...")
                PrintfSettingActivity.startActivity(context)
            }
            else -> {
            }
        }
    }

}
