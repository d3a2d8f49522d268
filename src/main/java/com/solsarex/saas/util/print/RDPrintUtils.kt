package com.solsarex.saas.util.print

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.text.TextUtils
import com.rt.printerlibrary.bean.BluetoothEdrConfigBean
import com.rt.printerlibrary.bean.WiFiConfigBean
import com.rt.printerlibrary.cmd.EscFactory
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum
import com.rt.printerlibrary.enumerate.SettingEnum
import com.rt.printerlibrary.factory.connect.BluetoothFactory
import com.rt.printerlibrary.factory.connect.WiFiFactory
import com.rt.printerlibrary.printer.RTPrinter
import com.rt.printerlibrary.setting.CommonSetting
import com.rt.printerlibrary.setting.TextSetting
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.UserInfoCRUD
import java.io.UnsupportedEncodingException
import java.util.ArrayList

/**
 * Holds one shared printer, taken lazily from the application, for every connect and print call.
 */
object RDPrintUtils{
    private var rtPrinter: RTPrinter<Any>? = null
    fun connect(activity: Activity, device : BluetoothDevice?){
        if (rtPrinter == null) {
            rtPrinter = ZhiApplication.getInstance().rtPrinter
        }
        // 没有蓝牙设备时打开打印设置页
        device?.apply {
            val bluetoothEdrConfigBean = BluetoothEdrConfigBean(this)
            connectBluetooth(bluetoothEdrConfigBean)
        }   ?: PrintfSettingActivity.startActivity(activity)

    }
    /**
     * Connects to a network printer at ip and port and replaces any interface set before.
     */
    fun connect(ip : String, strPort : String){
        if (rtPrinter == null) {
            rtPrinter = ZhiApplication.getInstance().rtPrinter
        }
        // A port that is empty or not numeric throws NumberFormatException here, and this method
        // does not catch it.
        val port = strPort.toInt()
        val wiFiConfigBean = WiFiConfigBean(ip, port)
        connectWifi(wiFiConfigBean)
    }
    /**
     * 连接蓝牙打印机
     */
    private  fun connectBluetooth(bluetoothEdrConfigBean : BluetoothEdrConfigBean){
        val bluetoothFactory = BluetoothFactory()
        val printerInterface = bluetoothFactory.create() //创建蓝牙连接口
        printerInterface.setConfigObject(bluetoothEdrConfigBean) //设置连接参数配置bean
        // The interface must be set before connect. If rtPrinter is still null, these calls are
        // skipped with no error.
        rtPrinter?.setPrinterInterface(printerInterface) //设置连接接口
        try {
            // A failed connect is only logged, so the caller gets no failure signal.
            rtPrinter?.connect(bluetoothEdrConfigBean) //连接打印机
        }catch (e : Exception){
            e.printStackTrace()
        }finally {
        }
    }


    /**
     * 连接无线（wifi)打印机
     */
    private  fun connectWifi( wiFiConfigBean : WiFiConfigBean){
        val wiFiFactory = WiFiFactory()
        val printerInterface = wiFiFactory.create() //创建wifi连接口
        printerInterface.setConfigObject(wiFiConfigBean) //设置连接参数配置bean
        rtPrinter?.setPrinterInterface(printerInterface) //设置连接接口
        try {
            rtPrinter?.connect(wiFiConfigBean)
        }catch (e : Exception){
            e.printStackTrace()
        }finally {
        }
    }

    fun printSellAgent(context: Context, detail: AgentOrderDetail) {
        try {
            val utils = PrintUtils()
            //创建ESC指令
            val escCmd = EscFactory().create()
            //用escCmd.append方法拼接需要打印的内容
            escCmd.append(escCmd.headerCmd) //初始化指令

            // The charset is set before any text command so that the Chinese text is encoded as
            // GBK. An encoding failure ends in the UnsupportedEncodingException handler below.
            escCmd.setChartsetName("GBK") //设置编码

            escCmd.append(escCmd.getCommonSettingCmd(CommonSetting())) //通用设置
            var textSetting = TextSetting()
            textSetting.setBold(SettingEnum.Enable)
            textSetting.setEscFontType(ESCFontTypeEnum.FONT_B_9x24)
            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Enable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            escCmd.append(escCmd.getTextCmd(textSetting, UserInfoCRUD.getmCompanyName() + "代卖到货单"))
            escCmd.append(escCmd.lfcrCmd)
            // textSetting is one mutable object reused for every getTextCmd call. Each change
            // carries over to all later text until it is set again.
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, utils.append(String.format("单号：%s", detail.getOrder_no()))))
            escCmd.append(escCmd.getTextCmd(textSetting, utils.append(String.format("货主：%s", detail.getOwner_name()), String.format("门店：%s", detail.getShop_name()))))
            escCmd.append(escCmd.getTextCmd(textSetting, utils.append(String.format("批次号：%s", detail.getContainer_no()), String.format("柜号：%s", detail.getReal_container_no()))))
            escCmd.append(escCmd.getTextCmd(textSetting, utils.append(String.format("制单人：%s", detail.getCreate_user_name()), String.format("日期：%s", detail.getTdate()))))
            escCmd.append(escCmd.getTextCmd(textSetting, utils.append(String.format("车牌：%s", detail.getCar_number()), String.format("仓库：%s", detail.getWarehouse_name()))))
            textSetting.setAlign(1)
            escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
            escCmd.append(escCmd.getLFCRCmd())
            textSetting.setAlign(0)

            // The flag is true only when the owner compute type is exactly "1". When it is true,
            // the per-item owner commission is left out and one total from
            // container_owner_commission is printed in the summary instead.
            val is_commission_fee_flag = !TextUtils.isEmpty(detail.getOwner_commission_compute_type()) && detail.getOwner_commission_compute_type().equals("1")//是否是收费类型 false 不收费 true 收费
            val goods = ArrayList<ProductBean>()
            goods.clear()
            if (detail.getProducts() != null) {
                goods.addAll(detail.getProducts())
            }
            // Board products are appended after the plain products. Each one is tagged with its
            // board's number, which changes the product objects held by detail.
            if ("1" == detail.is_open_board()) {
                detail.getBoard_list()?.forEach {
                    it.getProduct()?.forEach { r ->
                        r.setBoard_number(it.getBoard_number())
                        goods.add(r)
                    }
                }
            }
            goods.forEachIndexed { index, good ->
                val lines = ArrayList<String>()

                var owner_commission = ""
                var custom_commission = ""
                var agent_commission: String

                var board_number = ""
                // The board number is shown only when boards are enabled globally and the item has
                // one.
                if (SystemSetting.isOpenBoard&&!TextUtils.isEmpty(good.getBoard_number())){
                    board_number = good.getBoard_number()
                }
                escCmd.append(escCmd.getTextCmd(textSetting, "(" + (index + 1) + ")" + good.getName() + "   " + board_number))
                escCmd.append(escCmd.getLFCRCmd())
                if (!TextUtils.isEmpty(good.getSource_code())){
                    escCmd.append(escCmd.getTextCmd(textSetting, String.format("溯源码：%s", good.getSource_code())))
                    escCmd.append(escCmd.lfcrCmd)
                }
                if (!is_commission_fee_flag){//需要打印
                    //货主收费
                    if ("1" == good.getOwner_commission_unit()) {
                        owner_commission = String.format("%s元/%s", NumberUtils.subZeroAndDot(good.getOwnerCommissionWithUnit()), SystemSetting.getWeightUnit())
                    } else if ("3" == good.getOwner_commission_unit()) {
                        owner_commission = String.format("%s", NumberUtils.subZeroAndDot(good.getOwner_commission())) + "%"
                    } else {
                        owner_commission = String.format("%s元/%s", NumberUtils.subZeroAndDot(good.getOwner_commission()), UnitUtils2.getFixedUnitSting(good.getIs_fixed(), good.getPackage_unit_name()))
                    }
                }

                //客户收费
                if ("1" == good.getCustom_commission_unit()) {
                    custom_commission = String.format("%s元/%s", NumberUtils.subZeroAndDot(good.getCustomCommissionWithUnit()), SystemSetting.getWeightUnit())
                } else if ("3" == good.getCustom_commission_unit()) {
                    custom_commission = String.format("%s", NumberUtils.subZeroAndDot(good.getCustom_commission())) + "%"
                } else {
                    custom_commission = String.format("%s元/%s", NumberUtils.subZeroAndDot(good.getCustom_commission()), UnitUtils2.getFixedUnitSting(good.getIs_fixed(), good.getPackage_unit_name()))
                }

                //返佣单价
                if("1" == good.getAgent_rebate_commission_unit()){
                    // Here the rebate price is converted through UnitUtils and printed with
                    // toStringDecimal, unlike the other "1" branches, which use subZeroAndDot.
                    agent_commission = String.format("%s元/%s",NumberUtils.toStringDecimal(UnitUtils.getCustomCommissionWithUnit(good.getAgent_rebate_commission_unit(),NumberUtils.toString(good.getAgent_rebate_commission_price()))), SystemSetting.getWeightUnit())
                }else if ("3" == good.getAgent_rebate_commission_unit()){
                    agent_commission = String.format("%s",NumberUtils.subZeroAndDot(good.getAgent_rebate_commission_price())) + "%"
                }else{
                    agent_commission = String.format("%s元/%s",NumberUtils.subZeroAndDot(good.getAgent_rebate_commission_price()),UnitUtils2.getFixedUnitSting(good.getIs_fixed(), good.getPackage_unit_name()))
                }

                // Bulk items get no quantity line. Fixed multi-unit items show unit_name, and all
                // others show package_unit_name.
                if (!TransformUtil.isBulk(good.getIs_fixed())) {
                    lines.add(String.format("数量：%s%s", NumberUtils.toStringDecimal(good.getPackage_()), if (TransformUtil.isFixedMultiUnit(good.getIs_fixed())) good.getUnit_name() else good.getPackage_unit_name()))
                }
                // Weight is printed for items that are neither fixed nor fixed multi-unit. Fixed
                // items get it only through the setting below, and fixed multi-unit items never
                // show a weight.
                if (!TransformUtil.isFixed(good.getIs_fixed()) && !TransformUtil.isFixedMultiUnit(good.getIs_fixed())) {
                    lines.add(String.format("重量：%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(good.getWeight())), UnitUtils2.getWeightUnit()))
                }

                if (SystemSetting.isOpenFixedWeight && TransformUtil.isFixed(good.getIs_fixed())) {
                    lines.add(String.format("重量：%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(good.getWeight())), UnitUtils2.getWeightUnit()))
                }
                lines.add("销售佣金：${custom_commission}")
                if (!is_commission_fee_flag){//需要打印
                    lines.add("代卖佣金：${owner_commission}")
                }
                if (SystemSetting.isAgentRebate){
                    lines.add("返佣单价：${agent_commission}")
                }
                // Entries are laid out two per row. Example: quantity, weight, sales, owner and
                // rebate give five entries, printed as rows of 2, 2 and 1. At most five entries
                // are added, so the third row never holds more than one.
                if (!lines.isEmpty()){
                    // 每行最多两项
                    val lineFirst = ArrayList<String>()
                    val lineSecond = ArrayList<String>()
                    val lineThird = ArrayList<String>()
                    for(idx in lines.indices){
                        if (idx<2){
                            lineFirst.add(lines[idx])
                        }else if (idx<4){
                            lineSecond.add(lines[idx])
                        }else{
                            lineThird.add(lines[idx])
                        }
                    }
                    if (!lineFirst.isEmpty()){
                        val content = utils.appendAverage(lineFirst)
                        escCmd.append(escCmd.getTextCmd(textSetting, content))
                    }
                    if (!lineSecond.isEmpty()){
                        val content = utils.appendAverage(lineSecond)
                        escCmd.append(escCmd.getTextCmd(textSetting, content))
                    }
                    if (!lineThird.isEmpty()){
                        val content = utils.appendAverage(lineThird)
                        escCmd.append(escCmd.getTextCmd(textSetting, content))
                    }
                }
                // The closing separator is printed once, after the last item.
                if (index == goods.size - 1) {
                    textSetting.align = 1
                    escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
                    escCmd.append(escCmd.lfcrCmd)
                }
            }

            // The last loop pass leaves alignment centred, so it is reset before the summary. With
            // an empty goods list, no separator is printed after the header one.
            textSetting.align = 0
            var total_commission = ""
            if (is_commission_fee_flag){//收费
                total_commission = String.format("代卖佣金：%s", NumberUtils.toStringDecimal(detail.container_owner_commission))
            }
            // When the flag is false, total_commission stays empty, so the second column is blank.
            escCmd.append(escCmd.getTextCmd(textSetting, utils.append(String.format("合计：%s件%s%s",
                    NumberUtils.toStringDecimal(detail.getTotal_package()),
                    NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(detail.getTotal_weight())),
                    UnitUtils2.getWeightUnit()), total_commission)))
            textSetting.setAlign(1)
            escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
            escCmd.append(escCmd.lfcrCmd)
            textSetting.setAlign(0)
            escCmd.append(escCmd.getTextCmd(textSetting, String.format("备注: %s", detail.getNote())))
            escCmd.append(escCmd.lfcrCmd)
            textSetting.setAlign(1)
            escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
            escCmd.append(escCmd.lfcrCmd)
            textSetting.setAlign(0)
            escCmd.append(escCmd.getTextCmd(textSetting, String.format("联系电话: %s", detail.getShop_tel()) + String.format("  联系人: %s", detail.getShop_charge_user_name())))
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.getTextCmd(textSetting, String.format("地址: %s", detail.getShop_address())))
            escCmd.append(escCmd.lfcrCmd)
            // Extra line feeds move the last text past the cut position before the full cut.
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.getTextCmd(textSetting, "技术支持: 示例软件  服务热线: 400-000-0000"))
            escCmd.append(escCmd.lfcrCmd)//换行
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)//换行
            escCmd.append(escCmd.lfcrCmd)//换行

            escCmd.append(escCmd.allCutCmd) //切纸
            // The printer is fetched again because printing may run without connect having been
            // called first.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            // The write is asynchronous, so this method returns before the data is sent. Only
            // UnsupportedEncodingException is caught, and other exceptions propagate.
            rtPrinter?.writeMsgAsync(escCmd.appendCmds)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }
}
