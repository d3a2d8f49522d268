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
import com.solsarex.saas.event.BuyReturnDetail
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UserInfoCRUD

object RDPrintUtils {
    private var rtPrinter: RTPrinter<Any>? = null

    /**
     * 采购退货单
     */
    fun printPurchaseReturnOrder(context: Context, detail: BuyReturnDetail) {
        try {
            val printUtils = PrintUtils()
            val cmd = EscFactory().create()
            cmd.append(cmd.headerCmd)
            // Set the GBK charset before any text command is built so that the Chinese strings are
            // encoded in it.
            cmd.setChartsetName("GBK")
            //打印参数初始化
            val commonSetting = CommonSetting()
            cmd.append(cmd.getCommonSettingCmd(commonSetting))

            val printTitleStyle = TextSetting()
            printTitleStyle.escFontType = ESCFontTypeEnum.FONT_B_9x24
            // 对齐方式: 0 左, 1 居中, 2 右
            printTitleStyle.align = 1
            printTitleStyle.bold = SettingEnum.Enable
            printTitleStyle.setDoubleHeight(SettingEnum.Enable)
            printTitleStyle.setDoubleWidth(SettingEnum.Enable)
            //打印标题
            cmd.append(cmd.getTextCmd(printTitleStyle, String.format("%s采购退货单", UserInfoCRUD.getmCompanyName())))
            cmd.append(cmd.lfcrCmd)

            // One TextSetting object is reused for every line, so the title's centring, bold and
            // double size are reset here before the body text.
            printTitleStyle.align = 0
            printTitleStyle.bold = SettingEnum.NoSetting
            printTitleStyle.setDoubleHeight(SettingEnum.Disable)
            printTitleStyle.setDoubleWidth(SettingEnum.Disable)

            // The list holds 5 entries, or 6 when there is a batch number, so indexes 0 and 1
            // always exist.
            val appendInfo = ArrayList<String>()
            if(TextUtils.isEmpty(detail.batch_number)){
                appendInfo.add(String.format("供应商：%s", detail.supplier_name))
            }else{
                appendInfo.add(String.format("批次号：%s", detail.batch_number))
                appendInfo.add(String.format("供应商：%s", detail.supplier_name))
            }
            appendInfo.add(String.format("采购员：%s", detail.buy_user_name))
            appendInfo.add(String.format("门店：%s", UserInfoCRUD.getShopName()))
            appendInfo.add(String.format("日期：%s", detail.tdate))
            appendInfo.add(String.format("订单号：%s", detail.order_no))

            //打印两列
            cmd.append(cmd.getTextCmd(printTitleStyle, printUtils.append(appendInfo[0],appendInfo[1])))
            if(appendInfo.size>2){
                if(appendInfo.size==3){
                    cmd.append(cmd.getTextCmd(printTitleStyle, appendInfo[2]))
                    cmd.append(cmd.lfcrCmd)
                }else{
                    cmd.append(cmd.getTextCmd(printTitleStyle, printUtils.append(appendInfo[2],appendInfo[3])))
                }
            }
            if(appendInfo.size>4){
                if(appendInfo.size==5){
                    cmd.append(cmd.getTextCmd(printTitleStyle, appendInfo[4]))
                    cmd.append(cmd.lfcrCmd)
                }else{
                    cmd.append(cmd.getTextCmd(printTitleStyle, printUtils.append(appendInfo[4],appendInfo[5])))
                }
            }
            printTitleStyle.align = 1
            cmd.append(cmd.getTextCmd(printTitleStyle,"------------------------------------------------"))
            cmd.append(cmd.lfcrCmd)


            // A null or empty product list skips the column header, the item rows and the totals
            // block entirely.
            if(detail.products!=null&&detail.products.size>0){
                printTitleStyle.align = 0
                cmd.append(cmd.getTextCmd(printTitleStyle,printUtils.append("数量","重量","退款金额")))
                // Only rows that print a weight add to this total. Fixed multi-unit rows never do,
                // and fixed rows do only when fixed weight is switched on.
                var total_weight = 0.0
                //遍历数据打印出来
                for (item in detail.products) {
                    cmd.append(cmd.getTextCmd(printTitleStyle,item.name))
                    cmd.append(cmd.lfcrCmd)
                    val count:String
                    val weight:String
                    // Fixed multi-unit rows use unit_name for the count, while the other kinds use
                    // package_unit_name.
                    if(TransformUtil.isFixedMultiUnit(item.is_fixed)){
                        count = NumberUtils.toStringDecimal(item.package_)+item.unit_name
                        weight = "-"
                    }else if(TransformUtil.isBulk(item.is_fixed)){
                        count = "-"
                        weight = NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight))+ SystemSetting.getWeightUnit()
                        total_weight+=NumberUtils.toDouble(UnitUtils.getWeightWithUnit(item.weight))
                    }else if(TransformUtil.isFixed(item.is_fixed)){
                        count = NumberUtils.toStringDecimal(item.package_).toString()+item.package_unit_name
                        if(SystemSetting.isOpenFixedWeight()){
                            weight = NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight))+
                                    SystemSetting.getWeightUnit()
                            total_weight+=NumberUtils.toDouble(UnitUtils.getWeightWithUnit(item.weight))
                        }else{
                            weight = "-"
                        }
                    }else{
                        count = NumberUtils.toStringDecimal(item.package_).toString()+item.package_unit_name
                        weight = NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight))+
                                SystemSetting.getWeightUnit()
                        total_weight+=NumberUtils.toDouble(UnitUtils.getWeightWithUnit(item.weight))
                    }
                    cmd.append(cmd.getTextCmd(printTitleStyle,printUtils.append(
                            count,weight,NumberUtils.toStringDecimal(item.amount))))
                }

                printTitleStyle.align = 1
                cmd.append(cmd.getTextCmd(printTitleStyle,"------------------------------------------------"))
                cmd.append(cmd.lfcrCmd)
                printTitleStyle.align = 0
                // A zero total weight drops the "/weight" part from the totals line. For example,
                // the line shows "合计 3种 10件" instead of "合计 3种 10件/25kg".
                if(total_weight==0.0){
                    cmd.append(cmd.getTextCmd(printTitleStyle, printUtils.appendAverage(
                            String.format("合计  %s种  %s件", detail.products.size,  NumberUtils.toStringDecimal(detail.total_package)), NumberUtils.toStringDecimal(detail.total_amount))))
                }else{
                    cmd.append(cmd.getTextCmd(printTitleStyle, printUtils.appendAverage(
                            String.format("合计  %s种  %s件/%s%s", detail.products.size,  NumberUtils.toStringDecimal(detail.total_package),
                                    NumberUtils.toStringDecimal(total_weight),SystemSetting.getWeightUnit()), NumberUtils.toStringDecimal(detail.total_amount))))
                }


                printTitleStyle.align = 1
                cmd.append(cmd.getTextCmd(printTitleStyle,"------------------------------------------------"))
                cmd.append(cmd.lfcrCmd)
            }

            // The actual refund line is printed double size and right-aligned, then reset to
            // normal size below.
            printTitleStyle.setDoubleHeight(SettingEnum.Enable)
            printTitleStyle.setDoubleWidth(SettingEnum.Enable)
            printTitleStyle.align = 2
            cmd.append(cmd.getTextCmd(printTitleStyle, String.format("本单实退金额: %s 元", NumberUtils.toStringDecimal(detail.received_amount))))
            cmd.append(cmd.lfcrCmd)

            printTitleStyle.setDoubleHeight(SettingEnum.Disable)
            printTitleStyle.setDoubleWidth(SettingEnum.Disable)
            printTitleStyle.align = 0

            val payway:String
            // When the owed amount equals the total, the order is shown as fully on credit. A
            // positive owed amount below the total shows the account part and the credit part.
            // Otherwise only the account and the received amount are shown.
            if(NumberUtils.toDouble(detail.owed_amount)==NumberUtils.toDouble(detail.total_amount)){
                payway = "赊账"
            }else if(NumberUtils.toDouble(detail.owed_amount)>0){
                payway = String.format("%s(%s)",detail.account_name,NumberUtils.toStringDecimal(detail.received_amount))+
                        String.format("，部分赊账(%s)",NumberUtils.toStringDecimal(detail.owed_amount))
            }else{
                payway = String.format("%s(%s)",detail.account_name,NumberUtils.toStringDecimal(detail.received_amount))
            }
            cmd.append(cmd.getTextCmd(printTitleStyle, String.format("付款方式: %s", payway)))
            cmd.append(cmd.lfcrCmd)

            cmd.append(cmd.getTextCmd(printTitleStyle,"------------------------------------------------"))
            cmd.append(cmd.lfcrCmd)

            printTitleStyle.align = 0
            printTitleStyle.bold = SettingEnum.NoSetting
            printTitleStyle.setDoubleHeight(SettingEnum.Disable)
            printTitleStyle.setDoubleWidth(SettingEnum.Disable)

            cmd.append(cmd.getTextCmd(printTitleStyle, String.format("备注: %s", detail.note)))
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.getTextCmd(printTitleStyle, "技术支持: 示例科技  服务热线: 400-000-0000"))
            // Blank lines feed the footer out before the full cut.
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.allCutCmd)

            // The printer is taken from the application on the first call and then reused, without
            // being read again on later calls.
            if (rtPrinter == null) {
                val app = ZhiApplication.getInstance()
                rtPrinter = app.rtPrinter
            }
            // When no printer is available, nothing is sent and no error is raised.
            rtPrinter?.writeMsgAsync(cmd.appendCmds)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
