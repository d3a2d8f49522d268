package com.solsarex.saas.util.print

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.text.TextUtils
import com.rt.printerlibrary.bean.BluetoothEdrConfigBean
import com.rt.printerlibrary.bean.WiFiConfigBean
import com.rt.printerlibrary.cmd.EscCmd
import com.rt.printerlibrary.cmd.EscFactory
import com.rt.printerlibrary.enumerate.BarcodeStringPosition
import com.rt.printerlibrary.enumerate.BarcodeType
import com.rt.printerlibrary.enumerate.ConnectStateEnum
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum
import com.rt.printerlibrary.enumerate.EscBarcodePrintOritention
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
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.entity.AllotOrderDetail
import com.solsarex.saas.entity.AllotPrintSettingEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.BuyPrintSetting
import com.solsarex.saas.entity.CustomerReceiptsDetail
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ProductMultiUnitItemEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingEntity
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.BuyReturnDetail
import com.solsarex.saas.event.SellGiveDetail
import com.solsarex.saas.event.SellReturnDetail
import com.solsarex.saas.event.StockCheckDetail
import com.solsarex.saas.event.StockLossDetailEvent
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.NumberUtils.add
import com.solsarex.saas.util.NumberUtils.sub
import com.solsarex.saas.util.NumberUtils.toDouble
import com.solsarex.saas.util.NumberUtils.toStringDecimal
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.UserInfoCRUD
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Holds one shared printer, taken lazily from the application, for every connect and print call.
 * 使用 RTPrinter 的打印工具：打印内容全部转为指令传输. Each print builds its whole receipt as ESC
 * commands in memory first, then sends it in a single write at the end.
 */
object RDPrintUtils{
    // 打印机实例，首次打印时从 ZhiApplication 获取. Cached after the first successful lookup and
    // reused by every later print; once set it is never read from the application again.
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
                if (SystemSetting.isOpenBoard()&&!TextUtils.isEmpty(good.getBoard_number())){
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

                if (SystemSetting.isOpenFixedWeight() && TransformUtil.isFixed(good.getIs_fixed())) {
                    lines.add(String.format("重量：%s%s", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(good.getWeight())), UnitUtils2.getWeightUnit()))
                }
                lines.add("销售佣金：${custom_commission}")
                if (!is_commission_fee_flag){//需要打印
                    lines.add("代卖佣金：${owner_commission}")
                }
                if (SystemSetting.isAgentRebate()){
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

    /**
     * Builds the whole receipt for one page of a sale order as a single ESC command buffer and
     * sends it in one asynchronous write at the very end. The num argument selects which entry of
     * detail.print_products is printed. The header, materials, fees and totals are printed on
     * every call, so each page repeats them.
     */
    fun printMergeSell(context: Context, detail: SalesOrder, printSetBean: SaleOrderPrintSettingAllEntity.PrintSetBean, saleOrderPrintSettings: SaleOrderPrintSettingEntity?, num: Int) {
        try {
            var customShow = true
            var traceNoShow = true
            var barCodeShow = true
            var orderNoShow = true
            var carNoShow = true
            var shopShow = true
            var salerShow = true
            var phoneShow = true
            var dateShow = true
            var warehouseShow = true
            var transportShow = true
            var payTimeShow = true
            var remarkShow = true
            var nameShow = true
            var countShow = true
            var priceShow = true
            var gramShow = true
            var tareShow = true
            var netShow = true
            var commissionShow = true
            var totalCountShow = true
            var totalValueShow = true
            var handlingShow = true
            var batchNoShow = true
            var ownerShow = true
            var levelNameShow = true
            var sourceCodeShow = true

            //标签名，未备注则取默认值
            var customLabel: String? = null
            var traceNoLabel: String? = null
            var barCodeLabel: String? = null
            var orderNoLabel: String? = null
            var carNoLabel: String? = null
            var shopLabel: String? = null
            var salerLabel: String? = null
            var phoneLabel: String? = null
            var dateLabel: String? = null
            var warehouseLabel: String? = null
            var transportLabel: String? = null
            var payTimeLabel: String? = null
            var remarkLabel: String? = null
            var nameLabel: String? = null
            var levelLabel: String? = null
            var batchNoLabel: String? = null
            var ownerLabel: String? = null
            var sourceCodeLabel: String? = null
            var amountLabel: String? = null
            var countLabel: String? = null
            var priceLabel: String? = null
            var commissionLabel: String? = null
            var tareLabel: String? = null
            var netLabel: String? = null
            var duanzhiLabel: String? = null
            var totalValueLabel: String? = null
            var handlingLabel: String? = null
            var floorPriceLabel: String? = null
            var totalAmountLabel: String? = "总金额"
            var receivedAmountLabel: String? = "实收"
            var arrearsAmountLabel: String? = "欠款"
            var totalArrearsLabel: String? = null

            //总欠款
            var totalArrears = true
            //抹零
            var floorPrice = true
            var floorFont = "0"
            var descPrice = true
            var receivedAmountShow = true
            var arrearsAmountShow = true
            //打印时间
            var printTimeShow = true
            var printTimeLabel: String? = null
            //支付方式
            var payStyleLabel: String? = null
            var payStyleShow = true
            //打印地址
            var addressShow = true
            var addressLabel: String? = null
            //预收款抵扣
            var prepareLabel: String? = null
            var prepareShow = false
            //维护人
            var maintainerShow = false
            var maintainerLabel: String? = null

            // Each settings entry is matched on set_field_name. Fields with no matching entry keep
            // the defaults above, which show everything except prepayment and maintainer. If a
            // name appears twice, the later entry wins.
            if (null != saleOrderPrintSettings && null != saleOrderPrintSettings.detail) {
                for (item in saleOrderPrintSettings.detail) {
                    // An empty diy_field_name falls back to set_field_name itself as the printed
                    // label.
                    if ("客户" == item.set_field_name) {
                        //客户是否显示
                        customShow = "1" == item.show_state
                        customLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("流水号" == item.set_field_name) {
                        //流水号是否显示
                        traceNoShow = "1" == item.show_state
                        traceNoLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("条形码" == item.set_field_name) {
                        //条码
                        barCodeShow = "1" == item.show_state
                        barCodeLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("订单号" == item.set_field_name) {
                        //订单号
                        orderNoShow = "1" == item.show_state
                        orderNoLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("车牌" == item.set_field_name) {
                        //车牌
                        carNoShow = "1" == item.show_state
                        carNoLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("门店" == item.set_field_name) {
                        //门店
                        shopShow = "1" == item.show_state;
                        shopLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("仓库" == item.set_field_name) {
                        //仓库
                        warehouseShow = "1" == item.show_state
                        warehouseLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("号码" == item.set_field_name) {
                        //号码
                        phoneShow = "1" == item.show_state
                        phoneLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("销售员" == item.set_field_name) {
                        //销售员
                        salerShow = "1" == item.show_state;
                        salerLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("日期" == item.set_field_name) {
                        //日期
                        dateShow = "1" == item.show_state;
                        dateLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("送货员" == item.set_field_name) {
                        //送货员
                        transportShow = "1" == item.show_state;
                        transportLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("收银时间" == item.set_field_name) {
                        //支付时间
                        payTimeShow = "1" == item.show_state
                        payTimeLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("备注" == item.set_field_name) {
                        //备注
                        remarkShow = "1" == item.show_state
                        remarkLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    // This entry only controls the "1." numbering prefix. The goods name itself is
                    // always printed.
                    if ("商品序号" == item.set_field_name) {
                        //是否有序列
                        nameShow = "1" == item.show_state
                        nameLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("批次号" == item.set_field_name) {
                        //商品批次号
                        batchNoShow = "1" == item.show_state
                        batchNoLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("货主" == item.set_field_name) {
                        //商品货主
                        ownerShow = "1" == item.show_state
                        ownerLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("等级" == item.set_field_name) {
                        //商品等级
                        levelNameShow = "1" == item.show_state;
                        levelLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("溯源码" == item.set_field_name) {
                        //商品溯源码
                        sourceCodeShow = "1" == item.show_state
                        sourceCodeLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("数量" == item.set_field_name) {
                        //商品数量
                        countShow = "1" == item.show_state
                        countLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("净重" == item.set_field_name) {
                        //商品净重
                        netShow = "1" == item.show_state
                        netLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if ("去皮" == item.set_field_name) {
                        //是否去皮
                        tareShow = "1" == item.show_state
                        tareLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    // "重量" drives the total-weight column, held in gramShow and amountLabel.
                    if (item.set_field_name == "重量") {
                        //重量
                        gramShow = item.show_state == "1"
                        amountLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "单价") {
                        //单价
                        priceShow = item.show_state == "1"
                        priceLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "佣金") {
                        //佣金
                        commissionShow = item.show_state == "1"
                        commissionLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    // "小计" drives the right-aligned per-item amount, held in totalCountShow and
                    // duanzhiLabel.
                    if (item.set_field_name == "小计") {
                        //小计
                        totalCountShow = item.show_state == "1"
                        duanzhiLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "商品合计") {
                        //商品数量合计
                        totalValueShow = item.show_state == "1"
                        totalValueLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "手续费") {
                        //手续费
                        handlingShow = item.show_state == "1"
                        handlingLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    // The rounding entry also carries print_font. When it is "1", the rounding
                    // line prints in double size.
                    if (item.set_field_name == "抹零") {
                        //抹零
                        floorPrice = item.show_state == "1"
                        floorPriceLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                        floorFont = item.print_font
                    }
                    // These three labels fall back to fixed text rather than to set_field_name.
                    if (item.set_field_name == "本单总金额") {
                        //总金额
                        descPrice = item.show_state == "1"
                        totalAmountLabel = if (!TextUtils.isEmpty(item.diy_field_name)) {
                            item.diy_field_name
                        } else {
                            "总金额"
                        }
                    }
                    if (item.set_field_name == "本单实收") {
                        //实收
                        receivedAmountShow = item.show_state == "1"
                        receivedAmountLabel = if (!TextUtils.isEmpty(item.diy_field_name)) {
                            item.diy_field_name
                        } else {
                            "实收"
                        }
                    }
                    if (item.set_field_name == "本单欠款") {
                        //本次欠款
                        arrearsAmountShow = item.show_state == "1"
                        arrearsAmountLabel = if (!TextUtils.isEmpty(item.diy_field_name)) {
                            item.diy_field_name
                        } else {
                            "欠款"
                        }
                    }
                    if (item.set_field_name == "总欠款") {
                        //总欠款
                        totalArrears = item.show_state == "1";
                        totalArrearsLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "付款方式") {
                        //付款方式
                        payStyleShow = item.show_state == "1"
                        payStyleLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "打印时间") {
                        printTimeShow = item.show_state == "1"
                        printTimeLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "客户地址") {
                        addressShow = "1" == item.show_state
                        addressLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "预收款核销") {
                        prepareShow = "1" == item.show_state
                        prepareLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                    if (item.set_field_name == "维护人") {
                        maintainerShow = "1" == item.show_state
                        maintainerLabel = if (TextUtils.isEmpty(item.diy_field_name)) {
                            item.set_field_name
                        } else {
                            item.diy_field_name
                        }
                    }
                }
            }
            var utils = PrintUtils()
            //获得指令对象
            val cmd: EscCmd = EscFactory().create()
            //初始化
            cmd.append(cmd.headerCmd)
            // The charset is set before any text command is built, so the Chinese labels and
            // values are encoded as GBK.
            cmd.chartsetName = "GBK"
            val commonSetting = CommonSetting()
            cmd.append(cmd.getCommonSettingCmd(commonSetting))
            //文本设置
            val setting = TextSetting()
            setting.escFontType = ESCFontTypeEnum.FONT_B_9x24
            //0左1中2右
            if (saleOrderPrintSettings != null && !TextUtils.isEmpty(saleOrderPrintSettings.name)) {
                setting.align = 0
                setting.bold = SettingEnum.NoSetting
                setting.doubleHeight = SettingEnum.Enable
                setting.doubleWidth = SettingEnum.Enable
                val orderType = String.format("【%s】", saleOrderPrintSettings.name)
                cmd.append(cmd.getTextCmd(setting, orderType))
                cmd.append(cmd.lfcrCmd)
                cmd.append(cmd.lfcrCmd)
            }

            //抬头：未设置则用公司名+销售单
            setting.align = 1
            setting.bold = SettingEnum.Enable
            setting.doubleHeight = SettingEnum.Enable
            setting.doubleWidth = SettingEnum.Enable
            // An empty print_head_set falls back to the company name followed by "销售单".
            if (!TextUtils.isEmpty(printSetBean.print_head_set)) {
                cmd.append(cmd.getTextCmd(setting, printSetBean.print_head_set))
            } else {
                cmd.append(cmd.getTextCmd(setting, UserInfoCRUD.getmCompanyName() + "销售单"))
            }
            cmd.append(cmd.lfcrCmd)
            setting.align = 0

            //隐藏下不打印
            setting.bold = SettingEnum.NoSetting
            // The customer and trace number lines keep the double width and height set for the
            // heading. Only bold is cleared here.
            if (customShow) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", customLabel, detail.custom_name)))
                cmd.append(cmd.lfcrCmd)
            }
            if (traceNoShow) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", traceNoLabel, detail.trace_no)))
                cmd.append(cmd.lfcrCmd)
            }
            // From here on, text prints at normal size without bold until a section enables double
            // size again.
            setting.bold = SettingEnum.Disable
            setting.doubleHeight = SettingEnum.Disable
            setting.doubleWidth = SettingEnum.Disable
            //支付时间
            if (payTimeShow) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", payTimeLabel, detail.payment_time)))
                cmd.append(cmd.lfcrCmd)
            }
            //打印时间
            if (printTimeShow) {
                // The print time is the device's current time, not a value from the order.
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", printTimeLabel, DateUtils.getTodaySecond())))
                cmd.append(cmd.lfcrCmd)
            }
            if (addressShow) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", addressLabel, detail.custom_address)))
                cmd.append(cmd.lfcrCmd)
            }
            //打印分隔符
            cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
            setting.align = 0

            // print_products is a list of pages. Only page num is printed. If the list is null, or
            // has num entries or fewer, the goods section is empty but the rest of the receipt
            // still prints. For example, with 3 pages, num 1 prints the second page and num 3
            // prints no goods.
            val printProductlist = ArrayList<GoodsItem>()
            val printProducts = detail.print_products
            if (printProducts != null && printProducts.isNotEmpty() && printProducts.size > num) {
                printProductlist.addAll(printProducts[num])
            }
            val listSize = printProductlist.size
            //下面为动态循环打印商品
            for (position in 0 until listSize) {
                val goods = printProductlist[position]
                var goodsName = ""
                if (nameShow) {
                    // Numbering uses the position within this page, so every page restarts at
                    // "1.".
                    goodsName = (position + 1).toString() + "."
                }
                goodsName += goods.name
                if (!TextUtils.isEmpty(goods.product_level_name) && levelNameShow) {
                    goodsName += "-" + goods.product_level_name
                }
                setting.align = 0
                setting.doubleHeight = SettingEnum.Enable
                setting.doubleWidth = SettingEnum.Enable
                cmd.append(cmd.getTextCmd(setting, goodsName))
                cmd.append(cmd.lfcrCmd)
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable

                //净重
                var weightNet = NumberUtils.toStringDecimal(NumberUtils.toDouble(goods.weightWithUnit) - NumberUtils.toDouble(goods.tareWithUnit)) + SystemSetting.getWeightUnitName()
                var weightTare = NumberUtils.toStringDecimal(goods.tareWithUnit) + SystemSetting.getWeightUnitName()
                //总重
                var weightTotal = NumberUtils.toStringDecimal(goods.weightWithUnit) + SystemSetting.getWeightUnitName()
                //数量(count)
                var itemCount: String
                //去皮(tare)
                var itemTare = "-"
                //单价(price)
                var itemPrice: String
                //佣金(commission)
                var itemCommission = NumberUtils.toStringDecimal(goods.total_commission)

                // The item type decides what each column shows. Fixed multi-unit items show a
                // count in unit_name, the raw price and no weights. Bulk items show no count, a
                // price converted to the weight unit, and their tare. Fixed items show a count in
                // package units and hide the weights unless the fixed-weight setting is on, with
                // tare left as "-". All other types show the count, the converted price, the
                // weights and the tare.
                if (!TransformUtil.isFixedMultiUnit(goods.ifFixed)) {
                    if (TransformUtil.isBulk(goods.ifFixed)) {
                        itemPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, goods.before_price))
                        itemCount = "-"
                        itemTare = weightTare
                    } else {
                        if (TransformUtil.isFixed(goods.ifFixed)) {
                            itemCount = NumberUtils.toStringDecimal(goods.packageValue) + goods.package_unit_name
                            itemPrice = NumberUtils.toStringDecimal(goods.before_price)
                            if (!SystemSetting.isOpenFixedWeight()) {
                                weightNet = "-"
                                weightTotal = "-";
                            }
                        } else {
                            itemCount = NumberUtils.toStringDecimal(goods.packageValue) + goods.package_unit_name
                            itemPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, goods.before_price))
                            itemTare = weightTare
                        }
                    }
                } else {
                    itemCount = NumberUtils.toStringDecimal(goods.packageValue) + goods.unit_name
                    itemPrice = NumberUtils.toStringDecimal(goods.before_price)
                    weightNet = "-"
                    weightTotal = "-"
                }


                // Fixed multi-unit items carry no commission on the receipt unless their
                // unit_level is "1".
                if (TransformUtil.isFixedMultiUnit(goods.ifFixed) && "1" != goods.unit_level) {
                    itemCommission = "0"
                }

                val listStr = ArrayList<String>()
                if (countShow) {
                    listStr.add(String.format("%s\uff1a%s", countLabel, itemCount))
                }
                if (gramShow) {
                    listStr.add(String.format("%s\uff1a%s", amountLabel, weightTotal))
                }
                if (tareShow) {
                    listStr.add(String.format("%s\uff1a%s", tareLabel, itemTare))
                }
                if (netShow) {
                    listStr.add(String.format("%s\uff1a%s", netLabel, weightNet))
                }
                if (priceShow) {
                    // The price unit suffix must agree with how itemPrice was derived above. Bulk
                    // and calibration items are priced per weight unit, fixed multi-unit items per
                    // unit_name, and everything else per package_unit_name.
                    val priceUnit = if (TransformUtil.isBulk(goods.ifFixed) || TransformUtil.isCalibration(goods.ifFixed)) {
                        "元/" + SystemSetting.getWeightUnit()
                    } else if (TransformUtil.isFixedMultiUnit(goods.ifFixed)) {
                        "元/" + goods.unit_name
                    } else {
                        "元/" + goods.package_unit_name
                    }
                    listStr.add(String.format("%s\uff1a%s%s", priceLabel, itemPrice, priceUnit))
                }
                if (commissionShow) {
                    listStr.add(String.format("%s\uff1a%s\u5143", commissionLabel, itemCommission))
                }
                // Lays out the per-item fields three to a row, starting rows at indices 0, 3, 6
                // and so on. Missing second or third slots are padded with two spaces. For
                // example, 5 fields give rows (0,1,2) and (3,4,"  ").
                for ((i, _) in listStr.withIndex()) {
                    if (i % 3 != 0 || i >= listStr.size) {
                        continue
                    }
                    val f = listStr[i]
                    var s = "  "
                    var t = "  "
                    if (i + 1 < listStr.size) {
                        s = listStr[i + 1]
                    }
                    if (i + 2 < listStr.size) {
                        t = listStr[i + 2]
                    }
                    setting.align = 0
                    // 每行3个
                    cmd.append(cmd.getTextCmd(setting, utils.appendAverage(f, s, t)))
                }
                if (totalCountShow) {
                    setting.align = 2
                    cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", duanzhiLabel, NumberUtils.toStringDecimal(goods.amount))))
                    cmd.append(cmd.lfcrCmd)
                }
                var itemLot: String? = ""
                var boardNumber: String? = ""

                // Agent goods show container_no in place of batch_number. The board number is
                // added only when batches are shown and the board setting is on, and it prints
                // without a label.
                if (batchNoShow) {
                    itemLot = if (goods.isAgent) goods.container_no
                    else goods.batch_number
                    if (SystemSetting.isOpenBoard()) {
                        if (!TextUtils.isEmpty(goods.board_number)) {
                            boardNumber = goods.board_number
                        }
                    }
                } else {
                    // Nulling the hidden parts makes the emptiness checks below leave them out of
                    // the combined line.
                    itemLot = null
                }
                var itemOwner: String? = goods.owner_name
                if (!ownerShow) {
                    itemOwner = null
                }
                var itemSourceCode: String? = goods.source_code
                if (!sourceCodeShow) {
                    itemSourceCode = null
                }
                val sb = StringBuilder()
                if (!TextUtils.isEmpty(itemOwner)) {
                    sb.append(ownerLabel).append("\uff1a").append(itemOwner).append(" ")
                }
                if (!TextUtils.isEmpty(itemLot)) {
                    sb.append(batchNoLabel).append("\uff1a").append(itemLot).append(" ")

                }
                if (!TextUtils.isEmpty(boardNumber)) {
                    sb.append(boardNumber).append(" ")
                }
                if (!TextUtils.isEmpty(itemSourceCode)) {
                    sb.append(sourceCodeLabel).append("\uff1a").append(itemSourceCode)
                }
                // The owner, batch, board and trace-code line is printed only when at least one of
                // its parts is non-empty.
                if (sb.isNotEmpty()) {
                    setting.align = 0
                    cmd.append(cmd.getTextCmd(setting, sb.toString()))
                    cmd.append(cmd.lfcrCmd)
                }

            }
            //押退筐明细

            if (detail.metarials != null && detail.metarials.size > 0) {
                setting.align = 0
                setting.bold = SettingEnum.Disable
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine(" 押退筐明细 ")))
                val metarialsReturn = ArrayList<Box>()
                val metarialsBasket = ArrayList<Box>()
                // Materials are split by the sign of count. Negative counts are returns and all
                // others are deposits. Each becomes a fresh Box, so detail.metarials itself is not
                // modified.
                for (item in detail.metarials) {
                    val innerItem = Box()
                    innerItem.metarial_id = item.metarial_id
                    innerItem.name = item.name
                    innerItem.deposit = item.deposit
                    if (NumberUtils.toDouble(item.count) < 0) {
                        innerItem.return_count = item.count
                        metarialsReturn.add(innerItem)
                    } else {
                        innerItem.basket_count = item.count
                        metarialsBasket.add(innerItem)
                    }
                }
                // Each return is merged into the first deposit row with the same metarial_id. A
                // return with no matching deposit row is appended as its own row, with
                // basket_count left as Box's default. If two returns share an id, the later one
                // overwrites the earlier.
                for (o in metarialsReturn) {
                    if (metarialsBasket.isEmpty()) {
                        metarialsBasket.add(o)
                    } else {
                        var pos = -1;
                        for ((i, obj) in metarialsBasket.withIndex()) {
                            if (o.metarial_id == obj.metarial_id) {
                                pos = i
                                break
                            }
                        }
                        if (pos != -1) {
                            metarialsBasket[pos].return_count = o.return_count
                        } else {
                            metarialsBasket.add(o)
                        }
                    }
                }
                cmd.append(cmd.getTextCmd(setting, utils.append("名称", "押筐", "退筐", "单价", "小计")))
                for (o in metarialsBasket) {
                    // The subtotal is (deposited + returned) × deposit. Returned counts are
                    // negative, so they offset the deposit. For example, 5 deposited and -2
                    // returned at 10 each give 30.
                    cmd.append(cmd.getTextCmd(setting, utils.append(o.name, NumberUtils.toStringDecimal(o.basket_count), NumberUtils.toStringDecimal(o.return_count), NumberUtils.toStringDecimal(o.deposit), NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.add(NumberUtils.toString(o.basket_count), NumberUtils.toString(o.return_count)), NumberUtils.toString(o.deposit))))))
                }
            }
            //垫付费用
            if (detail.otherAmount.size > 0) {
                setting.align = 0
                setting.bold = SettingEnum.Disable
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine(" 垫付费用 ")))
                cmd.append(cmd.getTextCmd(setting, utils.append("垫付类别", "小计")))
                for (item in detail.otherAmount) {
                    cmd.append(cmd.getTextCmd(setting, utils.append(item.payment_type_name, NumberUtils.toStringDecimal(item.amount))))
                }
            }
            //分隔符
            setting.align = 1
            cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
            //底部合计信息

            setting.doubleHeight = SettingEnum.Enable
            setting.doubleWidth = SettingEnum.Enable
            setting.align = 0
            if (floorPrice) {
                setting.doubleHeight = if ("1" == floorFont) SettingEnum.Enable else SettingEnum.Disable
                setting.doubleWidth = if ("1" == floorFont) SettingEnum.Enable else SettingEnum.Disable
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", floorPriceLabel, NumberUtils.toStringDecimal(detail.floor_amount))));
                setting.doubleHeight = SettingEnum.Enable
                setting.doubleWidth = SettingEnum.Enable
                cmd.append(cmd.lfcrCmd)
            }
            // The total amount line is printed on every receipt. Only its label comes from the
            // settings.
            cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", totalAmountLabel, NumberUtils.toStringDecimal(detail.total_amount))))
            cmd.append(cmd.lfcrCmd)

            if (handlingShow) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", handlingLabel, NumberUtils.toStringDecimal(detail.total_service_amount))))
                cmd.append(cmd.lfcrCmd)
            }
            // The prepayment line needs both the setting and a used amount greater than zero. A
            // zero or negative amount is never printed.
            if (prepareShow && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", prepareLabel, NumberUtils.toStringDecimal(detail.total_prepare_used_amount))))
                cmd.append(cmd.lfcrCmd)
            }

            // The received figure is shown net of the prepayment used. For example, 100 received
            // with 30 drawn from prepayment prints 70.
            cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", receivedAmountLabel, NumberUtils.toStringDecimal((NumberUtils.sub(NumberUtils.toString(detail.total_received_amount), NumberUtils.toString(detail.total_prepare_used_amount)))))));
            cmd.append(cmd.lfcrCmd)

            cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", arrearsAmountLabel, NumberUtils.toStringDecimal(detail.owed_amount))));
            cmd.append(cmd.lfcrCmd)

            if (payStyleShow) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", payStyleLabel, detail.pay_style)));
                cmd.append(cmd.lfcrCmd)
            }
            // When custom_id is "0", the total-arrears line is suppressed even if the setting
            // shows it.
            val is_custom = "0" == detail.custom_id;
            //總欠款顯示客戶显示数字0就不显示
            if (totalArrears && !is_custom) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s: %s", totalArrearsLabel, NumberUtils.toStringDecimal(detail.total_owed))));
                cmd.append(cmd.lfcrCmd)
            }
            //分隔符
            setting.align = 1
            setting.doubleHeight = SettingEnum.Disable
            setting.doubleWidth = SettingEnum.Disable
            cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
            setting.align = 0
            // When both the shop and the phone are shown, they share one two-column line built by
            // utils.append. When only one is shown, it gets its own line.
            if ((shopShow || phoneShow)) {
                if (shopShow && !phoneShow) {
                    cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", shopLabel, detail.shop_name)))
                    cmd.append(cmd.lfcrCmd)
                } else if (!shopShow && phoneShow) {
                    cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", phoneLabel, detail.custom_phone)))
                    cmd.append(cmd.lfcrCmd)
                } else {
                    cmd.append(cmd.getTextCmd(setting, utils.append(shopLabel + ": " + detail.shop_name, phoneLabel + ": " + detail.custom_phone)))
                }
            }
            if (maintainerShow) {
                cmd.append(cmd.getTextCmd(setting, String.format("%s\uff1a%s", maintainerLabel, detail.custom_save_user)));
                cmd.append(cmd.lfcrCmd)
            }
            setting.align = 0
            // The order phone, contact person and address are printed on every receipt, whatever
            // the settings.
            cmd.append(cmd.getTextCmd(setting, String.format("订货电话: %s", detail.tel)));
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.getTextCmd(setting, String.format("联系人: %s", detail.charge_user_name)));
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.getTextCmd(setting, String.format("地址: %s", detail.address)));
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)

            // The QR block is printed only when qr_code_wx is non-empty. An SdkException from
            // building the code is caught here, so the note, the footer and the cut still print.
            if (!TextUtils.isEmpty(printSetBean.qr_code_wx)) {
                val mCommonSetting = CommonSetting()
                mCommonSetting.align = 1
                val barcodeSetting = BarcodeSetting()
                cmd.append(cmd.getCommonSettingCmd(mCommonSetting))
                barcodeSetting.setBarcodeStringPosition(BarcodeStringPosition.NONE) //条码下方文字打印位置
                barcodeSetting.setQrcodeEccLevel(QrcodeEccLevel.L) //二维码纠错级别，越高纠错越好

                try {
                    cmd.append(cmd.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting, printSetBean.qr_code_wx))
                    cmd.append(cmd.getLFCRCmd())
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
                if (!TextUtils.isEmpty(printSetBean.qr_code_note)) {
                    setting.align = 1
                    cmd.append(cmd.getTextCmd(setting, String.format("%s", printSetBean.qr_code_note)))
                    cmd.append(cmd.getLFCRCmd())
                }
            }
            if (!TextUtils.isEmpty(printSetBean.print_foot_set)) {
                // The footer prints in double size only when foot_print_font is "1". The size is
                // reset afterwards for the closing lines.
                setting.doubleHeight = if ("1" == printSetBean.foot_print_font) SettingEnum.Enable else SettingEnum.Disable
                setting.doubleWidth = if ("1" == printSetBean.foot_print_font) SettingEnum.Enable else SettingEnum.Disable
                cmd.append(cmd.getTextCmd(setting, printSetBean.print_foot_set))
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.getLFCRCmd())
            }
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.getTextCmd(setting, "技术支持: 示例软件  服务热线: 400-000-0000"))
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)
            cmd.append(cmd.lfcrCmd)

            //切刀指令
            cmd.append(cmd.allCutCmd)
            //发送打印
            if (null == rtPrinter) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            rtPrinter?.writeMsgAsync(cmd.appendCmds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * saleOrderPrintSettings may be null. Then every field keeps its default flag and its label
     * stays null, and the template-name banner is skipped.
     */
    fun printSell(context: Context, detail: SalesOrder, printSetBean: SaleOrderPrintSettingAllEntity.PrintSetBean, saleOrderPrintSettings: SaleOrderPrintSettingEntity?) {
        try {
            // When is_same_row is "1", each product prints its name and values on one row under a
            // header that starts with a name column. Otherwise the name is on its own line and the
            // values follow on the next line.
            var isSameRow = "1" == printSetBean.is_same_row
            var showCustomer = true
            var showOrderNo = true
            var showTraceNo = true
            var showBarCode = true
            var showCarNo = true
            var showShop = true
            var showWarehouse = true
            var showPhone = true
            var showSalesman = true
            var showDate = true
            var showDelivery = true
            var showPaymentTime = true
            var showNote = true
            var showProductNo = true
            var showBatch = true
            var showOwner = true
            var showLevel = true
            var showSourceCode = true
            var showQuantity = true
            var showNetWeight = true
            var showPeel = true
            var showWeight = true
            var showPrice = true
            var showDeposit = true
            var showSubtotal = true
            var showProductTotal = true
            var showService = true
            var showFloor = true
            var showTotal = true
            var showActually = true
            var showOwed = true
            var showTotalOwed = true
            var showPayStyle = true
            var showPrintTime = true
            var showAddress = true
            var showOrderCode = true
            // Unlike the other flags, prepaid write-off and keeper are hidden unless a setting
            // bean turns them on.
            var showPrepareUsed = false
            var showKeeper = false
            var customerName: String? = null
            var orderNoName: String? = null
            var traceNoName: String? = null
            var barCodeName: String? = null
            var carNoName: String? = null
            var shopName: String? = null
            var warehouseName: String? = null
            var phoneName: String? = null
            var salesmanName: String? = null
            var dateName: String? = null
            var deliveryName: String? = null
            var paymentTimeName: String? = null
            var noteName: String? = null
            var noteFont: String? = "0"
            var productNoName: String? = null
            var batchNoName: String? = null
            var ownerName: String? = null
            var levelName: String? = null
            var sourceCodeName: String? = null
            var quantityName: String? = null
            var netWeightName: String? = null
            var peelName: String? = null
            var weightName: String? = null
            var priceName: String? = null
            var depositName: String? = null
            var subtotalName: String? = null
            var productTotalName: String? = null
            var serviceName: String? = null
            var floorName: String? = null
            var floorFont: String? = "0"
            var torotalName: String? = null
            var actuallyName: String? = null
            var owedName: String? = null
            var totalOwedName: String? = null
            var payStyleName: String? = null
            var printTimeName: String? = null
            var addressName: String? = null
            var orderCodeName: String? = null
            var prepareUsedName: String? = null
            var keeperName: String? = null
            // Each bean is matched by its fixed field name. A name that matches no branch is
            // ignored. If the same field appears twice, the later bean wins, because the loop
            // simply overwrites.
            if (saleOrderPrintSettings != null && saleOrderPrintSettings.detail != null) {
                val details = saleOrderPrintSettings.detail
                for (bean in details) {
                    if (bean.set_field_name.equals("客户")) {
                        showCustomer = bean.show_state.equals("1")
                        // The custom label diy_field_name replaces the default field name only
                        // when it is non-empty. The same rule applies to every field below.
                        customerName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("流水号")) {
                        showTraceNo = bean.show_state.equals("1")
                        traceNoName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("条形码")) {
                        showBarCode = bean.show_state.equals("1")
                        barCodeName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("订单号")) {
                        showOrderNo = bean.show_state.equals("1")
                        orderNoName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("车牌")) {
                        showCarNo = bean.show_state.equals("1")
                        carNoName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("门店")) {
                        showShop = bean.show_state.equals("1")
                        shopName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("仓库")) {
                        showWarehouse = bean.show_state.equals("1")
                        warehouseName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("号码")) {
                        showPhone = bean.show_state.equals("1")
                        phoneName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("销售员")) {
                        showSalesman = bean.show_state.equals("1")
                        salesmanName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("日期")) {
                        showDate = bean.show_state.equals("1")
                        dateName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("送货员")) {
                        showDelivery = bean.show_state.equals("1")
                        deliveryName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("收银时间")) {
                        showPaymentTime = bean.show_state.equals("1")
                        paymentTimeName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("备注")) {
                        showNote = bean.show_state.equals("1")
                        noteName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        // Only the note and floor fields carry a print_font value. Later, "1"
                        // selects double size and any other value selects normal size.
                        noteFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("商品序号")) {
                        showProductNo = bean.show_state.equals("1")
                        productNoName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("批次号")) {
                        showBatch = bean.show_state.equals("1")
                        batchNoName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("货主")) {
                        showOwner = bean.show_state.equals("1")
                        ownerName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("等级")) {
                        showLevel = bean.show_state.equals("1")
                        levelName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("溯源码")) {
                        showSourceCode = bean.show_state.equals("1")
                        sourceCodeName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("数量")) {
                        showQuantity = bean.show_state.equals("1")
                        quantityName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("净重")) {
                        showNetWeight = bean.show_state.equals("1")
                        netWeightName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("去皮")) {
                        showPeel = bean.show_state.equals("1")
                        peelName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("重量")) {
                        showWeight = bean.show_state.equals("1")
                        weightName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("单价")) {
                        showPrice = bean.show_state.equals("1")
                        priceName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("佣金")) {
                        showDeposit = bean.show_state.equals("1")
                        depositName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("小计")) {
                        showSubtotal = bean.show_state.equals("1")
                        subtotalName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("商品合计")) {
                        showProductTotal = bean.show_state.equals("1")
                        productTotalName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("手续费")) {
                        showService = bean.show_state.equals("1")
                        serviceName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("抹零")) {
                        showFloor = bean.show_state.equals("1")
                        floorName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        floorFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("本单总金额")) {
                        showTotal = bean.show_state.equals("1")
                        torotalName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("本单实收")) {
                        showActually = bean.show_state.equals("1")
                        actuallyName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("本单欠款")) {
                        showOwed = bean.show_state.equals("1")
                        owedName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("总欠款")) {
                        showTotalOwed = bean.show_state.equals("1")
                        totalOwedName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("付款方式")) {
                        showPayStyle = bean.show_state.equals("1")
                        payStyleName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("打印时间")) {
                        showPrintTime = bean.show_state.equals("1")
                        printTimeName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "客户地址") {
                        showAddress = bean.show_state == "1"
                        addressName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "订单码") {
                        showOrderCode = bean.show_state == "1"
                        orderCodeName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "预收款核销") {
                        showPrepareUsed = bean.show_state == "1"
                        prepareUsedName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "维护人") {
                        showKeeper = bean.show_state == "1"
                        keeperName = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                }
            }
            // cmdCapability collects every command in order. Style changes only affect text
            // commands built after them, so the textSetting calls must stay in their current
            // order.
            val utils = PrintUtils()
            val cmdCapability: EscCmd = EscFactory().create()
            cmdCapability.append(cmdCapability.headerCmd)
            // Set before any text command is built, so the Chinese labels are encoded as GBK.
            cmdCapability.setChartsetName("GBK")
            val com = CommonSetting()
            cmdCapability.append(cmdCapability.getCommonSettingCmd(com))
            val textSetting = TextSetting()
            textSetting.escFontType = ESCFontTypeEnum.FONT_B_9x24
            //打印模板名称
            if (saleOrderPrintSettings != null) {
                // The template name is printed left-aligned at double size, followed by a blank
                // line.
                if (!TextUtils.isEmpty(saleOrderPrintSettings.name)) {
                    textSetting.align = 0
                    textSetting.setBold(SettingEnum.NoSetting)
                    textSetting.setDoubleHeight(SettingEnum.Enable)
                    textSetting.setDoubleWidth(SettingEnum.Enable)
                    val name = String.format("【%s】", saleOrderPrintSettings.name)
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, name))
                    cmdCapability.append(cmdCapability.lfcrCmd)
                    cmdCapability.append(cmdCapability.lfcrCmd)
                }
            }
            // For the title, the order's own head text comes first, then the backend default, then
            // the company name followed by "销售单".
            textSetting.align = 1
            textSetting.setBold(SettingEnum.Enable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            if (!TextUtils.isEmpty(detail.print_head_set)) {  //单据打印模板
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, detail.print_head_set))
            } else if (!TextUtils.isEmpty(printSetBean.print_head_set)) {  //后台默认模板
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, printSetBean.print_head_set))
            } else {   //兜底
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, UserInfoCRUD.getmCompanyName() + "销售单"))
            }
            cmdCapability.append(cmdCapability.lfcrCmd)
            // Customer and trace number are printed left-aligned at double size. The info block
            // that follows switches back to normal size.
            textSetting.align = 0
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            if (showCustomer) {
                val name = String.format("%s：%s", customerName, detail.custom_name)
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, name))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }
            if (showTraceNo) {
                val name = String.format("%s：%s", traceNoName, detail.trace_no)
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, name))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }
            textSetting.align = 0
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            // Holds at most 10 entries: order no, car no, shop, phone, salesman, date, delivery,
            // payment time, warehouse and print time. The pairing chain below therefore covers
            // every possible size.
            val mList: MutableList<String?> = ArrayList()
            if (showOrderNo) {
                val orderNo = String.format("%s：%s", orderNoName, detail.order_no)
                mList.add(orderNo)
            }
            if (showCarNo) {
                val carNo = String.format("%s：%s", carNoName, detail.car_number)
                mList.add(carNo)
            }
            if (showShop) {
                val storageName = String.format("%s：%s", shopName, detail.shop_name)
                mList.add(storageName)
            }
            if (showPhone) {
                val phone = String.format("%s：%s", phoneName, detail.custom_phone)
                mList.add(phone)
            }
            if (showSalesman) {
                val user = String.format("%s：%s", salesmanName, detail.sell_user_name)
                mList.add(user)
            }
            if (showDate) {
                val tdate = String.format("%s：%s", dateName, detail.tdate)
                mList.add(tdate)
            }
            if (showDelivery) {
                val delivery = String.format("%s：%s", deliveryName, detail.delivery_user_name)
                mList.add(delivery)
            }
            if (showPaymentTime) {
                val paymentTime = String.format("%s：%s", paymentTimeName, detail.payment_time)
                mList.add(paymentTime)
            }
            if (showWarehouse) {
                val sNo = String.format("%s：%s", warehouseName, detail.warehouse_name)
                mList.add(sNo)
            }
            if (showPrintTime) {
                val printTime = String.format("%s：%s", printTimeName, DateUtils.getTodaySecond())
                mList.add(printTime)
            }
            // Entries are printed two per row, and an odd leftover gets its own line. For example,
            // 5 entries give rows (0,1), (2,3) and then entry 4 alone.
            if (!mList.isEmpty()) {
                if (mList.size == 1) {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, mList[0]))
                    cmdCapability.append(cmdCapability.lfcrCmd)
                } else {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(mList[0], mList[1])))
                }
                if (mList.size > 2) {
                    if (mList.size == 3) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, mList[2]))
                        cmdCapability.append(cmdCapability.lfcrCmd)
                    } else {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(mList[2], mList[3])))
                    }
                }
                if (mList.size > 4) {
                    if (mList.size == 5) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, mList[4]))
                        cmdCapability.append(cmdCapability.lfcrCmd)
                    } else {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(mList[4], mList[5])))
                    }
                }
                if (mList.size > 6) {
                    if (mList.size == 7) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, mList[6]))
                        cmdCapability.append(cmdCapability.lfcrCmd)
                    } else {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(mList[6], mList[7])))
                    }
                }
                if (mList.size > 8) {
                    if (mList.size == 9) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, mList[8]))
                        cmdCapability.append(cmdCapability.lfcrCmd)
                    } else {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(mList[8], mList[9])))
                    }
                }
            }
            // Address and keeper each take a full line, because they can be too long to pair.
            if (showAddress) {
                val address = String.format("%s：%s", addressName, detail.custom_address)
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, address))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }
            if (showKeeper) {
                val name = String.format("%s：%s", keeperName, detail.custom_save_user)
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, name))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }
            textSetting.align = 1
            cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
            textSetting.align = 0

            // 添加打印字段
            val printNameList: MutableList<String?> = ArrayList()
            // The column headers follow a fixed order: quantity, net weight, tare, weight, price,
            // commission, subtotal. The product rows below add values in the same order, so the
            // headers stay aligned with the values.
            if (showQuantity) {
                printNameList.add(quantityName)
            }
            if (showNetWeight) {
                printNameList.add(netWeightName)
            }
            if (showPeel) {
                printNameList.add(peelName)
            }
            if (showWeight) {
                printNameList.add(weightName)
            }
            if (showPrice) {
                printNameList.add(priceName)
            }
            if (showDeposit) {
                printNameList.add(depositName)
            }
            if (showSubtotal) {
                printNameList.add(subtotalName)
            }
            // The two spaces indent the lines under a product by the width of its "1." numbering
            // prefix. The indent is empty when numbering is hidden.
            val startSpace = if (showProductNo) {
                "  "
            } else {
                ""
            }
            if (isSameRow) {
                // Index 0 becomes the name column, so the header size is the number of shown
                // columns plus one. Only the first 5 entries are printed.
                printNameList.add(0, "${startSpace}货品名")
                if (printNameList.size == 1) {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, printNameList.get(0)))
                    cmdCapability.append(cmdCapability.lfcrCmd)
                } else if (printNameList.size == 2) {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printNameList.get(0), printNameList.get(1))))
                } else if (printNameList.size == 3) {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printNameList.get(0), printNameList.get(1), printNameList.get(2))))
                } else if (printNameList.size == 4) {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printNameList.get(0), printNameList.get(1), printNameList.get(2), printNameList.get(3))))
                } else {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printNameList.get(0), printNameList.get(1), printNameList.get(2), printNameList.get(3), printNameList.get(4))))
                }
            } else {
                if (!printNameList.isEmpty()) {
                    if (printNameList.size == 1) {
                        val itemstr = String.format("%s%s", startSpace, printNameList[0])
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, itemstr))
                        cmdCapability.append(cmdCapability.lfcrCmd)
                    } else if (printNameList.size == 2) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendAverage(String.format("%s%s", startSpace, printNameList[0]), printNameList[1])))
                    } else if (printNameList.size == 3) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendAverage(String.format("%s%s", startSpace, printNameList[0]), printNameList[1], printNameList[2])))
                    } else {
                        // With 4 or more headers, only the first four are printed. Any later
                        // columns are labelled inline on the product rows instead, as
                        // "name：value".
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(String.format("%s%s", startSpace, printNameList[0]), printNameList[1], printNameList[2], printNameList[3])))
                    }
                }
            }

            //添加商品信息
            var nacreCount = 0.0
            // nacreCount, declared above, sums the net weight of the counted products for the
            // product-total line.
            for (i in detail.products.indices) {
                val su: GoodsItem = detail.products[i]
                // 添加打印字段(循环内)
                val printList: MutableList<String?> = ArrayList()
                // The values are formatted once per product. The branches below may replace some
                // of them with "-" to mark a column that does not apply.
                var num = NumberUtils.toStringDecimal(su.packageValue)
                // The net weight is the gross weight minus the tare. For example, a weight of 12
                // with a tare of 2 prints a net weight of 10.
                var kg = NumberUtils.toStringDecimal(NumberUtils.toDouble(su.weightWithUnit) - NumberUtils.toDouble(su.tareWithUnit))
                var pi = NumberUtils.toStringDecimal(su.tareWithUnit)
                var jin = NumberUtils.toStringDecimal(su.weightWithUnit)
                var unitCommission = NumberUtils.toStringDecimal(su.total_commission)
                val amount = NumberUtils.toStringDecimal(su.amount)
                var unitPrice: String
                // Fixed-quantity goods never show a tare, and their price is printed as
                // before_price without the unit conversion. Their weight is shown and counted only
                // for single-unit fixed goods when fixed weight is enabled.
                if (su.isFixed() || TransformUtil.isFixedMultiUnit(su.ifFixed)) { // 按定量销售
                    pi = "-"
                    unitPrice = NumberUtils.toStringDecimal(su.before_price)
                    if (su.isFixed() && SystemSetting.isOpenFixedWeight()) {
                        nacreCount += NumberUtils.toDouble(su.netWeightWithUnit)
                    } else {
                        jin = "-"
                        kg = "-"
                    }
                } else if (TransformUtil.isBulk(su.ifFixed)) { // 散装
                    // Bulk goods have no package count, but their net weight still counts toward
                    // the total.
                    num = "-"
                    nacreCount += NumberUtils.toDouble(su.netWeightWithUnit)
                    unitPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, su.before_price))
                } else {
                    nacreCount += NumberUtils.toDouble(su.netWeightWithUnit)
                    unitPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, su.before_price))
                }
                // Multi-unit fixed goods sold in a unit level other than "1" print a commission of
                // 0.
                if (TransformUtil.isFixedMultiUnit(su.ifFixed) && "1" != su.unit_level) { // 副单位
                    unitCommission = "0"
                }
                if (showQuantity) {
                    printList.add(num)
                }
                if (showNetWeight) {
                    printList.add(kg)
                }
                if (showPeel) {
                    printList.add(pi)
                }
                if (showWeight) {
                    printList.add(jin)
                }
                // 一行放满4列后，其余字段带上名称另起一行
                var pirnt = false
                // Once four value columns are filled, each further value is prefixed with its
                // label, because it will wrap onto a line without a header. For example, with all
                // seven columns shown, price, commission and subtotal print as "单价：…" and so on.
                if (!printList.isEmpty() && printList.size >= 4) {
                    pirnt = true
                }
                if (showPrice) {
                    if (pirnt) {
                        printList.add("$priceName：$unitPrice")
                    } else {
                        printList.add(unitPrice)
                    }
                }
                if (!printList.isEmpty() && printList.size >= 4) {
                    pirnt = true
                }
                if (showDeposit) {
                    if (pirnt) {
                        printList.add("$depositName：$unitCommission")
                    } else {
                        printList.add(unitCommission)
                    }
                }
                if (!printList.isEmpty() && printList.size >= 4) {
                    pirnt = true
                }
                if (showSubtotal) {
                    if (pirnt) {
                        printList.add("$subtotalName：$amount")
                    } else {
                        printList.add(amount)
                    }
                }

                //商品名称
                var count = ""
                // Numbering follows list position, so the third product prints "3.".
                if (showProductNo) {
                    count = String.format("%s.", i + 1)
                }
                // The short name is preferred, and the grade is appended after "-" when it is
                // present and shown.
                var defineName = if (!TextUtils.isEmpty(su.short_name)) {
                    su.short_name
                } else {
                    su.define_name
                }
                if (!TextUtils.isEmpty(su.product_level_name) && showLevel) {
                    defineName = String.format("%s-%s", defineName, su.product_level_name)
                }
                // The style is reset for each product because the previous product's wrapped line
                // may have left the alignment set to right.
                textSetting.align = 0
                textSetting.setBold(SettingEnum.NoSetting)
                textSetting.setDoubleHeight(SettingEnum.NoSetting)
                textSetting.setDoubleWidth(SettingEnum.NoSetting)
                if (isSameRow) {
                    printList.add(0, count + defineName)
                    // printList and printNameList are built from the same show flags and both get
                    // a name entry at index 0, so their sizes match. That is why the header size
                    // can pick the branch here.
                    if (printNameList.size == 1) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, count + defineName))
                        cmdCapability.append(cmdCapability.lfcrCmd)
                    } else if (printNameList.size == 2) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printList.get(0), printList.get(1))))
                    } else if (printNameList.size == 3) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printList.get(0), printList.get(1), printList.get(2))))
                    } else if (printNameList.size == 4) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printList.get(0), printList.get(1), printList.get(2), printList.get(3))))
                    } else {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.saleOrderAppendAverage(printList.get(0), printList.get(1), printList.get(2), printList.get(3), printList.get(4))))
                    }
                } else {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, count + defineName))
                    cmdCapability.append(cmdCapability.lfcrCmd)
                }
                var container_or_batch: String? = ""
                // Agent goods show the container number where other goods show the batch number.
                container_or_batch = if (su.isAgent) {
                    su.container_no
                } else {
                    su.batch_number
                }
                var boardText = ""
                // The board number is appended only when the board setting is on and the product
                // has one. It is hidden together with the batch.
                if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(su.board_number)) {
                    boardText = "  " + su.board_number
                }
                var owner: String? = su.owner_name

                //是否展示批次号、货主
                if (!showBatch) {
                    container_or_batch = ""
                    boardText = ""
                }
                if (!showOwner) {
                    owner = ""
                }
                textSetting.align = 0
                textSetting.setBold(SettingEnum.NoSetting)
                textSetting.setDoubleHeight(SettingEnum.NoSetting)
                textSetting.setDoubleWidth(SettingEnum.NoSetting)
                // This line prints when either the batch/container or the owner is non-empty. The
                // owner always gets a two-space separator.
                if (!TextUtils.isEmpty(container_or_batch) || !TextUtils.isEmpty(owner)) {
                    val batchOrContainerStr = String.format("%s%s%s%s", startSpace, container_or_batch, boardText, "  " + owner)
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, batchOrContainerStr))
                    cmdCapability.append(cmdCapability.lfcrCmd)
                }

                //溯源码
                if (showSourceCode && !TextUtils.isEmpty(su.source_code)) {
                    val codeStr = String.format("%s：%s%s", sourceCodeName, startSpace, su.source_code)
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, codeStr))
                    cmdCapability.append(cmdCapability.lfcrCmd)
                }

                //商品信息第二行
                if (!isSameRow && !printList.isEmpty()) {
                    // Up to four values share one row. A fifth value is right-aligned on its own
                    // line, and values six and seven share a second row. For example, seven values
                    // print as a row of 4 followed by a row of 3.
                    if (printList.size == 1) {
                        val itemstr = String.format("%s%s", startSpace, printList[0])
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, itemstr))
                        cmdCapability.append(cmdCapability.lfcrCmd)
                    } else if (printList.size == 2) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendAverage(String.format("%s%s", startSpace, printList[0]), printList[1])))
                    } else if (printList.size == 3) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendAverage(String.format("%s%s", startSpace, printList[0]), printList[1], printList[2])))
                    } else if (printList.size == 4) {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(String.format("%s%s", startSpace, printList[0]), printList[1], printList[2], printList[3])))
                    } else {
                        cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(String.format("%s%s", startSpace, printList[0]), printList[1], printList[2], printList[3])))
                        if (printList.size == 5) {
                            textSetting.align = 2
                            textSetting.setBold(SettingEnum.NoSetting)
                            textSetting.setDoubleHeight(SettingEnum.NoSetting)
                            textSetting.setDoubleWidth(SettingEnum.NoSetting)
                            cmdCapability.append(cmdCapability.getTextCmd(textSetting, printList[4]))
                            cmdCapability.append(cmdCapability.lfcrCmd)
                        } else if (printList.size == 6) {
                            textSetting.align = 0
                            textSetting.setBold(SettingEnum.NoSetting)
                            textSetting.setDoubleHeight(SettingEnum.NoSetting)
                            textSetting.setDoubleWidth(SettingEnum.NoSetting)
                            cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendAverage(String.format("%s%s", startSpace, printList[4]), printList[5])))
                        } else if (printList.size == 7) {
                            textSetting.align = 0
                            textSetting.setBold(SettingEnum.NoSetting)
                            textSetting.setDoubleHeight(SettingEnum.NoSetting)
                            textSetting.setDoubleWidth(SettingEnum.NoSetting)
                            cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendAverage(String.format("%s%s", startSpace, printList[4]), printList[5], printList[6])))
                        }
                    }
                }
                // A dotted line closes the product list after the last item. With no products, no
                // line is printed here.
                if (i == detail.products.size - 1) {
                    textSetting.align = 1
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
                }
            }
            // Resets the style left by the last product's centred dotted line.
            textSetting.align = 0
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.NoSetting)
            textSetting.setDoubleWidth(SettingEnum.NoSetting)

            //商品优惠视图
            if (NumberUtils.toDouble(detail.discount_value) != 0.0) {
                // The discount line appears only for a non-zero discount. It gets its own dotted
                // line only when the product total is hidden, because the product-total block ends
                // with one.
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append("优惠金额", NumberUtils.toStringDecimal(detail.discount_value))))
                if (!showProductTotal) {
                    textSetting.align = 1
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
                }
            }

            //商品合计视图
            if (showProductTotal) {
                val productItemarry: MutableList<String?> = ArrayList()
                // For example, 3 product lines, 12 pieces in total and a net weight of 25.5 give
                // "3种   12件/25.5" followed by the configured weight unit.
                val s1 = String.format("%s种   ", detail.products.size)
                val s2: String = productTotalName + "   " + s1 + GoodUtil.getTotalCount(detail.products) + "件/" + NumberUtils.toStringDecimal(nacreCount) + SystemSetting.getWeightUnit()
                productItemarry.add("$s2")
                productItemarry.add(NumberUtils.toStringDecimal(detail.selling_amount))
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(*productItemarry.toTypedArray())))
                textSetting.align = 1
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
            }

            //添加胶筐信息
            if (detail.metarials.size > 0) {
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append("胶筐", "数量", "单价", "小计")))
                var materialsCount = 0
                for (box in detail.metarials) {
                    // Each count is parsed as an integer for the sum, while the raw count string
                    // is what gets printed per row.
                    materialsCount += NumberUtils.toInt(box.count)
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(box.name, box.count, NumberUtils.toStringDecimal(box.deposit), NumberUtils.toStringDecimal(box.deposit_subtotal))))
                }
                textSetting.align = 1
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
                textSetting.align = 0
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append("合计", NumberUtils.toString(materialsCount), "", NumberUtils.toStringDecimal(detail.deposit_amount))))
                textSetting.align = 1
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
            }

            //其他费用
            if (detail.otherAmount.size > 0) {
                // The other-fees section prints only when the list is non-empty. Its total comes
                // from other_amount, not from summing the rows.
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append("垫付类别", "小计")))
                for (fee in detail.otherAmount) {
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append(fee.payment_type_name, NumberUtils.toStringDecimal(fee.amount))))
                }
                textSetting.align = 1
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.append("合计", NumberUtils.toStringDecimal(detail.other_amount))))
            }

            //抹零视图
            if (showFloor) {
                // The floor amount is printed bold and right-aligned. A floorFont of "1" doubles
                // its size.
                textSetting.setBold(SettingEnum.Enable)
                textSetting.align = 2
                if (floorFont == "1") {
                    textSetting.setDoubleHeight(SettingEnum.Enable)
                    textSetting.setDoubleWidth(SettingEnum.Enable)
                } else {
                    textSetting.setDoubleHeight(SettingEnum.Disable)
                    textSetting.setDoubleWidth(SettingEnum.Disable)
                }
                val s1 = String.format("%s: %s 元", floorName, NumberUtils.toStringDecimal(detail.floor_amount))
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, s1))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }

            //本单总金额
            if (showTotal) {
                textSetting.setBold(SettingEnum.Enable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                textSetting.align = 2
                val s1 = String.format("%s: %s 元", torotalName, NumberUtils.toStringDecimal(detail.total_amount))
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, s1))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }

            //总手续费
            if (showService) {
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                textSetting.align = 2
                val s = String.format("%s: %s 元", serviceName, NumberUtils.toStringDecimal(detail.total_service_amount))
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, s))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }

            //本单欠款
            if (showOwed) {
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                textSetting.align = 2
                val s = String.format("%s: %s 元", owedName, NumberUtils.toStringDecimal(detail.owed_amount))
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, s))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }


            //总欠款
            val isRent = "0" != detail.custom_id
            // The total-owed line is skipped when custom_id is "0", even if it is enabled.
            if (showTotalOwed && isRent) {
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                textSetting.align = 2
                val s = String.format("%s: %s 元", totalOwedName, NumberUtils.toStringDecimal(detail.total_owed))
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, s))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }


            //分割线
            if (showTotal || showService || showOwed || showTotalOwed && isRent) {
                // Because && binds tighter than ||, this prints a divider only when at least one
                // line of the amount block above was actually printed.
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                textSetting.align = 0
                textSetting.align = 1
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
            }

            //付款方式
            if (showPayStyle) {
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                textSetting.align = 0
                val payStyle = String.format(
                        "%s: %s", payStyleName, detail.pay_style
                )
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, payStyle))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }

            //预收款核销
            if (showPrepareUsed && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0) {
                // Printed only when the amount is positive, so a zero or unparsable value prints
                // nothing.
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                textSetting.align = 0
                val prepareUsedText = NumberUtils.toStringDecimal(detail.total_prepare_used_amount)
                val s = String.format("%s：%s元", prepareUsedName, prepareUsedText)
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, s))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }


            //备注视图
            if (showNote) {
                // A noteFont of "1" doubles the note size. Any other value, including a missing
                // bean, keeps the note at normal size.
                if (noteFont == "1") {
                    textSetting.align = 0
                    textSetting.setBold(SettingEnum.Disable)
                    textSetting.setDoubleHeight(SettingEnum.Enable)
                    textSetting.setDoubleWidth(SettingEnum.Enable)
                } else {
                    textSetting.align = 0
                    textSetting.setBold(SettingEnum.Disable)
                    textSetting.setDoubleHeight(SettingEnum.Disable)
                    textSetting.setDoubleWidth(SettingEnum.Disable)
                }
                val remark = String.format("%s: %s", noteName, detail.note)
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, remark))
                cmdCapability.append(cmdCapability.lfcrCmd)
            }
            // This condition mirrors the three sections above it, so the divider appears only when
            // one of them printed.
            if (showPayStyle || showPrepareUsed && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0 || showNote) {
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                textSetting.align = 1
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
            }
            // Normal size is restored before the QR section, so the caption text is not doubled.
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)

            //微信二维码
            if (!TextUtils.isEmpty(printSetBean.qr_code_wx)) {
                // The caption is printed only together with the QR code, never on its own.
                cmdCapability.append(cmdCapability.lfcrCmd) //换行
                val barcodeSetting = BarcodeSetting()
                barcodeSetting.barcodeStringPosition = BarcodeStringPosition.NONE
                barcodeSetting.heightInDot = 72
                barcodeSetting.barcodeWidth = 3
                barcodeSetting.qrcodeDotSize = 5
                barcodeSetting.qrcodeEccLevel = QrcodeEccLevel.L
                try {
                    // An SdkException from the QR command is caught here, so the rest of the
                    // receipt still prints without the code.
                    cmdCapability.append(cmdCapability.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting, printSetBean.qr_code_wx))
                    cmdCapability.append(cmdCapability.lfcrCmd) //换行
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
                if (!TextUtils.isEmpty(printSetBean.qr_code_note)) {
                    textSetting.align = 1
                    val noteStr = String.format("%s", printSetBean.qr_code_note)
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, noteStr))
                    cmdCapability.append(cmdCapability.lfcrCmd) //换行
                    cmdCapability.append(cmdCapability.lfcrCmd) //换行
                }
            }

            //订单码
            if (!TextUtils.isEmpty(detail.order_no) && showOrderCode) {
                // The order-number QR code uses a larger dot size (7) than the first QR code (5).
                // A separate CommonSetting centres it.
                cmdCapability.append(cmdCapability.lfcrCmd) //换行
                val setting = CommonSetting()
                setting.align = 1
                val barcodeSetting = BarcodeSetting()
                cmdCapability.append(cmdCapability.getCommonSettingCmd(setting))
                barcodeSetting.barcodeStringPosition = BarcodeStringPosition.NONE
                barcodeSetting.heightInDot = 72
                barcodeSetting.barcodeWidth = 3
                barcodeSetting.qrcodeDotSize = 7
                barcodeSetting.qrcodeEccLevel = QrcodeEccLevel.L
                try {
                    cmdCapability.append(cmdCapability.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting, detail.order_no))
                    cmdCapability.append(cmdCapability.lfcrCmd) //换行
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
                // The caption comes from the order-code setting label. When that setting is
                // missing the label is null, and no caption is printed.
                if (!TextUtils.isEmpty(orderCodeName)) {
                    textSetting.align = 1
                    val noteStr = String.format("%s", orderCodeName)
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, noteStr))
                    cmdCapability.append(cmdCapability.lfcrCmd) //换行
                    cmdCapability.append(cmdCapability.lfcrCmd) //换行
                }
            }
            cmdCapability.append(cmdCapability.lfcrCmd)


            //分割线
            if (!showPayStyle) {
                // This is reached only when the pay style is hidden. The divider prints only if
                // none of the prepaid, note or amount lines printed and a materials or other-fees
                // section exists.
                if (showPrepareUsed && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0 || showNote || showTotal || showService || showOwed || showTotalOwed && isRent || !(detail.otherAmount.size > 0 || detail.metarials.size > 0)) {

                } else {
                    textSetting.align = 1
                    cmdCapability.append(cmdCapability.getTextCmd(textSetting, utils.appendDottedLine()))
                }
            }


            //订货电话：  联系人
            val phoneStr = String.format("订货电话: %s", detail.tel)
            val userStr = String.format("  联系人: %s", detail.charge_user_name)
            textSetting.align = 0
            cmdCapability.append(cmdCapability.getTextCmd(textSetting, "$phoneStr$userStr"))
            cmdCapability.append(cmdCapability.lfcrCmd)

            //地址
            val addrStr = String.format("地址: %s", detail.address)
            cmdCapability.append(cmdCapability.getTextCmd(textSetting, addrStr))
            cmdCapability.append(cmdCapability.lfcrCmd)
            //空白行
            cmdCapability.append(cmdCapability.lfcrCmd)
            // A foot_print_font of "1" doubles the footer size. Normal size is restored right
            // after, so the trailing lines print small.
            if (!TextUtils.isEmpty(printSetBean.print_foot_set)) {
                if ("1" == printSetBean.foot_print_font) {
                    textSetting.setDoubleHeight(SettingEnum.Enable)
                    textSetting.setDoubleWidth(SettingEnum.Enable)
                } else {
                    textSetting.setDoubleHeight(SettingEnum.Disable)
                    textSetting.setDoubleWidth(SettingEnum.Disable)
                }
                cmdCapability.append(cmdCapability.getTextCmd(textSetting, printSetBean.print_foot_set))
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                cmdCapability.append(cmdCapability.lfcrCmd)
            }
            cmdCapability.append(cmdCapability.lfcrCmd)
            //技术支持
            val ms = "技术支持: 示例公司  服务热线: 400-000-0000"
            cmdCapability.append(cmdCapability.getTextCmd(textSetting, ms))
            //空白行
            cmdCapability.append(cmdCapability.lfcrCmd)
            // Blank feeds before the full cut.
            cmdCapability.append(cmdCapability.lfcrCmd)
            cmdCapability.append(cmdCapability.lfcrCmd)
            cmdCapability.append(cmdCapability.lfcrCmd)
            cmdCapability.append(cmdCapability.lfcrCmd)
            // The cut command ends the ticket. Everything after this only sends the commands.
            cmdCapability.append(cmdCapability.allCutCmd)

            // The printer is taken from the application only the first time. Later calls keep the
            // cached instance.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            // If there is no printer, the safe call skips the write and the built receipt is
            // dropped.
            rtPrinter?.writeMsgAsync(cmdCapability.appendCmds)
        } catch (e: Exception) {
            // Any exception while building the ticket is only logged. The whole receipt is then
            // not sent.
            e.printStackTrace()
        }
    }

    /**
     * 销售单 自定义模板打印
     */
    @Throws(UnsupportedEncodingException::class)
    fun printSellTemplateSecond(context: Context,
                                detail: SalesOrder,
                                printSetBean: SaleOrderPrintSettingAllEntity.PrintSetBean,
                                saleOrderPrintSettings: SaleOrderPrintSettingEntity?) {
        // Reads the per-field settings first, then builds the whole receipt into one command
        // buffer. The buffer is sent in a single asynchronous write only at the very end.
        try {
            // Each field has a show flag that defaults to true and a label that stays null until a
            // matching setting entry supplies one.
            var customLabel: String? = null
            var customerFlagShow: Boolean = true

            var traceLabel: String? = null
            var traceFlagShow: Boolean = true

            var barcodeFlagShow: Boolean = true

            var orderNoLabel: String? = null
            var orderNoFlagShow: Boolean = true

            var carLabel: String? = null
            var carFlagShow: Boolean = true

            var shopLabel: String? = null
            var shopFlagShow: Boolean = true

            var warehouseLabel: String? = null
            var warehouseFlagShow: Boolean = true

            var phoneLabel: String? = null
            var phoneFlagShow: Boolean = true

            var salesmanShow: Boolean = true
            var salesmanLabel: String? = null

            var dateShow: Boolean = true
            var dateLabel: String? = null

            var deliveryShow: Boolean = true
            var deliveryLabel: String? = null

            var paymentTimeShow: Boolean = true
            var paymentTimeLabel: String? = null

            var noteShow: Boolean = true
            var noteLabel: String? = null
            // A font value of "1" selects double height and width; any other value, including
            // null, prints at normal size.
            var noteFont: String? = "0"

            var printTimeShow: Boolean = true
            var printTimeLabel: String? = null

            var goodsNumberFlagShow: Boolean = true

            var batchFlagShow: Boolean = true
            var batchLabel: String? = null

            var ownerFlagShow: Boolean = true
            var ownerLabel: String? = null

            var levelFlagShow: Boolean = true

            var sourceCodeFlagShow: Boolean = true
            var sourceCodeLabel: String? = null

            var quantityFlagShow: Boolean = true
            var quantityLabel: String? = null
            var quantityFont: String = "0"

            var netWeightLabel: String? = null
            var netWeightFlagShow: Boolean = true
            var netWeightFont: String = "0"

            var tareLabel: String? = null
            var tareFlagShow: Boolean = true
            var tareFont: String = "0"

            var weightLabel: String? = null
            var weightFlagShow: Boolean = true
            var weightFont: String = "0"

            var priceLabel: String? = null
            var priceFlagShow: Boolean = true
            var priceFont: String = "0"

            var commissionLabel: String? = null
            var commissionFlagShow: Boolean = true
            var commissionFont: String = "0"

            var subtotalLabel: String? = null
            var subtotalFlagShow: Boolean = true
            var subtotalFont: String? = "0"

            var goodsTotalLabel: String? = null
            var goodsTotalFlagShow: Boolean = true

            var serviceFeeLabel: String? = null
            var serviceFeeFlagShow: Boolean = true

            var floorLabel: String? = null
            var floorFlagShow: Boolean = true
            var floorFont: String? = "0"

            var totalAmountLabel: String? = null
            var totalAmountFlagShow: Boolean = true

            var receivedLabel: String? = null
            var receivedFlagShow: Boolean = true

            var owedLabel: String? = null
            var owedFlagShow: Boolean = true

            var totalOwedLabel: String? = null
            var totalOwedFlagShow: Boolean = true

            var payStyleLabel: String? = null
            var payStyleFlagShow: Boolean = true

            var addressFlag: Boolean = true
            var addressLabel: String? = null

            var orderCodeLabel: String? = null
            var orderCodeFlag: Boolean = true
            var prepayLabel: String? = null
            // Unlike the other fields, prepayment and maintainer start hidden. Without a matching
            // setting that has show_state "1", they never print.
            var prepayFlag: Boolean = false

            var maintainerLabel: String? = null
            var maintainerFlag: Boolean = false
            if (saleOrderPrintSettings != null && saleOrderPrintSettings.detail != null) {
                val iterator = saleOrderPrintSettings.detail.iterator()
                while (iterator.hasNext()) {
                    val bean = iterator.next()
                    // Settings are matched on the exact set_field_name, and names not listed here
                    // are ignored. If the list holds the same name twice, the later entry
                    // overwrites the earlier flag, label and font, because every entry is checked
                    // in order.
                    if (bean.set_field_name.equals("客户")) {
                        customerFlagShow = bean.show_state.equals("1")
                        // The label is the user's diy_field_name when present, otherwise the
                        // built-in field name. Only "商品合计" uses a different fallback.
                        customLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("流水号")) {
                        traceFlagShow = bean.show_state.equals("1")
                        traceLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("条形码")) {
                        barcodeFlagShow = bean.show_state.equals("1")
                    }
                    if (bean.set_field_name.equals("订单号")) {
                        orderNoFlagShow = bean.show_state.equals("1")
                        orderNoLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("车牌")) {
                        carFlagShow = bean.show_state.equals("1")
                        carLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("门店")) {
                        shopFlagShow = bean.show_state.equals("1")
                        shopLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("仓库")) {
                        warehouseFlagShow = bean.show_state.equals("1")
                        warehouseLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("号码")) {
                        phoneFlagShow = bean.show_state.equals("1")
                        phoneLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("销售员")) {
                        salesmanShow = bean.show_state.equals("1")
                        salesmanLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("日期")) {
                        dateShow = bean.show_state.equals("1")
                        dateLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("送货员")) {
                        deliveryShow = bean.show_state.equals("1")
                        deliveryLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("收银时间")) {
                        paymentTimeShow = bean.show_state.equals("1")
                        paymentTimeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("备注")) {
                        noteShow = bean.show_state.equals("1")
                        noteLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        noteFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("商品序号")) {
                        goodsNumberFlagShow = bean.show_state.equals("1")
                    }
                    if (bean.set_field_name.equals("批次号")) {
                        batchFlagShow = bean.show_state.equals("1")
                        batchLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("货主")) {
                        ownerFlagShow = bean.show_state.equals("1")
                        ownerLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("等级")) {
                        levelFlagShow = bean.show_state.equals("1")
                    }
                    if (bean.set_field_name.equals("溯源码")) {
                        sourceCodeFlagShow = bean.show_state.equals("1")
                        sourceCodeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("数量")) {
                        quantityFlagShow = bean.show_state.equals("1")
                        quantityLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        quantityFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("净重")) {
                        netWeightFlagShow = bean.show_state.equals("1")
                        netWeightLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        netWeightFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("去皮")) {
                        tareFlagShow = bean.show_state.equals("1")
                        tareLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        tareFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("重量")) {
                        weightFlagShow = bean.show_state.equals("1")
                        weightLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        weightFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("单价")) {
                        priceFlagShow = bean.show_state.equals("1")
                        priceLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        priceFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("佣金")) {
                        commissionFlagShow = bean.show_state.equals("1")
                        commissionLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        commissionFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("小计")) {
                        subtotalFlagShow = bean.show_state.equals("1")
                        subtotalLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        subtotalFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("商品合计")) {
                        goodsTotalFlagShow = bean.show_state.equals("1")
                        // This fallback is "合计" rather than the built-in name "商品合计", so the
                        // totals line is shorter by default.
                        goodsTotalLabel = if (TextUtils.isEmpty(bean.diy_field_name)) "合计" else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("手续费")) {
                        serviceFeeFlagShow = bean.show_state.equals("1")
                        serviceFeeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("抹零")) {
                        floorFlagShow = bean.show_state.equals("1")
                        floorLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        floorFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("本单总金额")) {
                        totalAmountFlagShow = bean.show_state.equals("1")
                        totalAmountLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("本单实收")) {
                        receivedFlagShow = bean.show_state.equals("1")
                        receivedLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("本单欠款")) {
                        owedFlagShow = bean.show_state.equals("1")
                        owedLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("总欠款")) {
                        totalOwedFlagShow = bean.show_state.equals("1")
                        totalOwedLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("付款方式")) {
                        payStyleFlagShow = bean.show_state.equals("1")
                        payStyleLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("打印时间")) {
                        printTimeShow = bean.show_state.equals("1")
                        printTimeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "客户地址") {
                        addressFlag = bean.show_state == "1"
                        addressLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "订单码") {
                        orderCodeFlag = bean.show_state == "1"
                        orderCodeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "预收款核销") {
                        prepayFlag = bean.show_state == "1"
                        prepayLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "维护人") {
                        maintainerFlag = bean.show_state == "1"
                        maintainerLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                }
            } else {
                // Only the show flags are assigned here. They already hold true from their
                // declarations, and every label keeps its null start value.
                customerFlagShow = true
                traceFlagShow = true
                orderNoFlagShow = true
                carFlagShow = true
                shopFlagShow = true
                warehouseFlagShow = true
                phoneFlagShow = true
                salesmanShow = true
                dateShow = true
                deliveryShow = true
                paymentTimeShow = true
                noteShow = true
                printTimeShow = true
            }
            val utils = PrintUtils()
            val cmd: EscCmd = EscFactory().create()
            cmd.append(cmd.headerCmd) //初始化

            // The charset is set before any text command is built, so the Chinese text below is
            // encoded as GBK.
            cmd.chartsetName = "GBK"
            val tscmd: CommonSetting = CommonSetting()
            cmd.append(cmd.getCommonSettingCmd(tscmd))

            //设置字体属性
            val setting: TextSetting = TextSetting()
            //设置第一个字体样式
            setting.escFontType = ESCFontTypeEnum.FONT_B_9x24

            // The template name is printed only when settings exist and have a non-empty name. It
            // is followed by two line feeds.
            if (saleOrderPrintSettings != null && !TextUtils.isEmpty(saleOrderPrintSettings.name)) {
                setting.align = 0    //居左对齐
                setting.bold = SettingEnum.NoSetting  //黑体
                setting.doubleHeight = SettingEnum.Enable        //倍高
                setting.doubleWidth = SettingEnum.Enable          //倍宽
                val readTemplate = String.format("【%s】", saleOrderPrintSettings.name)
                cmd.append(cmd.getTextCmd(setting, readTemplate)) //打印文本内容
                cmd.append(cmd.lFCRCmd)
                cmd.append(cmd.lFCRCmd)
            }

            //设置第二个字体样式
            setting.align = 1    //居中对齐
            setting.bold = SettingEnum.Enable  //黑体
            setting.doubleHeight = SettingEnum.Enable        //倍高
            setting.doubleWidth = SettingEnum.Enable          //倍宽
            // The header uses the order's own head text first, then the print settings' head text,
            // and finally the company name followed by "销售单".
            if (!TextUtils.isEmpty(detail.print_head_set)) {
                cmd.append(cmd.getTextCmd(setting, detail.print_head_set)) //打印文本内容
            } else if (!TextUtils.isEmpty(printSetBean.print_head_set)) {
                cmd.append(cmd.getTextCmd(setting, printSetBean.print_head_set)) //打印文本内容
            } else {
                cmd.append(cmd.getTextCmd(setting, "${UserInfoCRUD.getmCompanyName()}销售单")) //打印文本内容
            }
            cmd.append(cmd.lFCRCmd)

            setting.align = 0    //居左对齐
            setting.bold = SettingEnum.NoSetting  //黑体
            setting.doubleHeight = SettingEnum.Enable        //倍高
            setting.doubleWidth = SettingEnum.Enable          //倍宽

            // 客户
            if (customerFlagShow) {
                val custom = String.format("%s：%s", customLabel, detail.custom_name)
                cmd.append(cmd.getTextCmd(setting, custom))
                cmd.append(cmd.lFCRCmd)
            }

            // 流水号
            if (traceFlagShow) {
                val trace = String.format("%s：%s", traceLabel, detail.trace_no)
                cmd.append(cmd.getTextCmd(setting, trace))
                cmd.append(cmd.lFCRCmd)
            }
            // 时间等 4个
            val timeList = arrayListOf<String>()
            if (dateShow) {
                val date = String.format("%s：%s", dateLabel, detail.tdate)
                timeList.add(date)
            }

            if (deliveryShow) {
                val delivery = String.format("%s：%s", deliveryLabel, detail.delivery_user_name)
                timeList.add(delivery)
            }

            if (paymentTimeShow) {
                val paymentTime = String.format("%s：%s", paymentTimeLabel, detail.payment_time)
                timeList.add(paymentTime)
            }

            if (printTimeShow) {
                val printTime = String.format("%s：%s", printTimeLabel, DateUtils.getTodaySecond())
                timeList.add(printTime)
            }

            // Time lines print left-aligned at normal size.
            if (timeList.isNotEmpty()) {
                setting.align = 0
                setting.bold = SettingEnum.Disable
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable

                // A single entry is followed by an explicit lFCRCmd, but a pair is sent without
                // one. For example, three entries print as [0]+[1], then [2] alone.
                if (timeList.size == 1) {
                    cmd.append(cmd.getTextCmd(setting, timeList[0]))
                    cmd.append(cmd.lFCRCmd)
                } else {
                    cmd.append(cmd.getTextCmd(setting, utils.append(timeList[0], timeList[1])))
                }
                if (timeList.size > 2) {
                    if (timeList.size == 3) {
                        cmd.append(cmd.getTextCmd(setting, timeList[2]))
                        cmd.append(cmd.lFCRCmd)
                    } else {
                        cmd.append(cmd.getTextCmd(setting, utils.append(timeList[2], timeList[3])))
                    }
                }
            }

            // 备注
            if (noteShow) {
                // Only "1" gives double size; null or any other value prints at normal size.
                if (noteFont == "1") {
                    setting.align = 0    //居左对齐
                    setting.bold = SettingEnum.Disable  //黑体
                    setting.doubleHeight = SettingEnum.Enable        //倍高
                    setting.doubleWidth = SettingEnum.Enable          //倍宽
                } else {
                    setting.align = 0    //居左对齐
                    setting.bold = SettingEnum.Disable  //黑体
                    setting.doubleHeight = SettingEnum.Disable        //倍高
                    setting.doubleWidth = SettingEnum.Disable          //倍宽
                }
                val note = String.format("%s: %s", noteLabel, detail.note)
                cmd.append(cmd.getTextCmd(setting, note))
                cmd.append(cmd.lFCRCmd)
            }

            // 条码
            if (barcodeFlagShow && !TextUtils.isEmpty(detail.trace_no)) {
                val commonSetting = CommonSetting()
                commonSetting.align = 1
                val tsBarcodeSetting = BarcodeSetting()
                cmd.append(cmd.getCommonSettingCmd(commonSetting))
                tsBarcodeSetting.escBarcodePrintOritention = EscBarcodePrintOritention.Rotate0 //设置条码打印方向
                tsBarcodeSetting.barcodeStringPosition = BarcodeStringPosition.NONE
                // The barcode is 90 dots high with width 6. No human-readable text is printed
                // under it.
                tsBarcodeSetting.heightInDot = 90  //设置条码高度
                tsBarcodeSetting.barcodeWidth = 6  //设置条码宽度
                //打印条码

                try {
                    cmd.append(cmd.getBarcodeCmd(BarcodeType.CODE128, tsBarcodeSetting, detail.trace_no))
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
            }

            setting.align = 1    //居中对齐
            setting.bold = SettingEnum.Disable  //黑体
            setting.doubleHeight = SettingEnum.Disable       //倍高
            setting.doubleWidth = SettingEnum.Disable          //倍宽
            cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))

            // 商品 序号 名称 重量
            detail.products.forEachIndexed { index, bean ->
                val params = bean as GoodsItem

                val fontList = ArrayList<String>()
                val listLower = ArrayList<String>()

                // Numbering is 1-based: index 0 prints "1.". When the number is hidden, the name
                // starts at the left margin.
                val goodsNo = if (goodsNumberFlagShow) String.format("%s.", index + 1) else ""
                var name: String? =
                        if (!TextUtils.isEmpty(params.short_name)) {
                            params.short_name
                        } else {
                            params.define_name
                        }
                // 等级
                if (!TextUtils.isEmpty(params.product_level_name) && levelFlagShow) {
                    name = String.format("%s-%s", name, params.product_level_name)
                }

                // The product name line is always bold and double size, whatever the settings.
                setting.align = 0    //居左对齐
                setting.bold = SettingEnum.Enable  //黑体
                setting.doubleHeight = SettingEnum.Enable        //倍高
                setting.doubleWidth = SettingEnum.Enable          //倍宽
                cmd.append(cmd.getTextCmd(setting, "${goodsNo}${name}"))
                cmd.append(cmd.lFCRCmd)

                var addPrice = false

                // The extra price mode is used only for template "2", a calibrated item, and a
                // compute price unit id other than "0". It switches the weighed-goods price to
                // sales_price per compute unit and adds a sales line.
                if ("2" == SystemSetting.getSellTemplateId()
                        && TransformUtil.isCalibration(params.ifFixed)
                        && "0" != params.compute_price_unit_id) {
                    addPrice = true
                }

                var count = NumberUtils.toStringDecimal(params.packageValue)
                // Net weight is gross minus tare, both in the display weight unit. For example,
                // weight 10.5 and tare 0.5 give 10.0 before formatting.
                var netWeight = NumberUtils.toStringDecimal(NumberUtils.toDouble(params.weightWithUnit) - NumberUtils.toDouble(params.tareWithUnit))
                var tare = NumberUtils.toStringDecimal(params.tareWithUnit)
                var weight = NumberUtils.toStringDecimal(params.weightWithUnit)
                var commission = NumberUtils.toStringDecimal(params.total_commission)
                var subTotal = NumberUtils.toStringDecimal(params.amount)

                var unitW = SystemSetting.getWeightUnit()
                var unit: String?
                var priceUnit = ""
                var priceStr = ""
                // For fixed or fixed-multi-unit goods, the price is per package or per unit.
                // Weights are kept only for fixed goods when fixed weight is on, and tare is
                // always "-". Otherwise unitW is cleared, so the "-" placeholders print without a
                // weight unit.
                if (params.isFixed() || TransformUtil.isFixedMultiUnit(params.ifFixed)) {
                    unit = if (TransformUtil.isFixedMultiUnit(params.ifFixed)) {
                        params.unit_name
                    } else {
                        params.package_unit_name
                    }
                    priceUnit = String.format("元/%s", unit)
                    priceStr = NumberUtils.toStringDecimal(params.before_price)
                    if (params.isFixed() && SystemSetting.isOpenFixedWeight()) {
                        tare = "-"
                    } else {
                        unitW = ""
                        netWeight = "-"
                        weight = "-"
                        tare = "-"
                    }
                } else if (TransformUtil.isBulk(params.ifFixed)) {
                    priceUnit = String.format("元/%s", unitW)
                    priceStr = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, params.before_price))
                    count = "-"
                    unit = ""
                } else { // 称量
                    unit = params.package_unit_name
                    if (addPrice) {
                        priceUnit = String.format("元/%s", params.compute_price_unit_name)
                        priceStr = NumberUtils.toStringDecimal(params.sales_price)
                    } else {
                        priceUnit = String.format("元/%s", unitW)
                        priceStr = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, params.before_price))
                    }
                }

                // Multi-unit rows whose unit level is not "1" always show commission 0.
                if (TransformUtil.isFixedMultiUnit(params.ifFixed) && "1" != params.unit_level) {
                    commission = "0"
                }

                // A field whose font is "1" goes to fontList and prints double size on its own
                // line. All other fields go to listLower and are packed several to a line at
                // normal size.
                if (quantityFlagShow) {
                    if (quantityFont == "1") { // 高亮
                        fontList.add("$quantityLabel：$count${unit}")
                    } else {
                        listLower.add("$quantityLabel：$count${unit}")
                    }
                }

                if (weightFlagShow) {
                    if (weightFont == "1") {
                        fontList.add("${weightLabel}：${weight}${unitW}")
                    } else {
                        listLower.add("${weightLabel}：${weight}${unitW}")
                    }
                }
                if (tareFlagShow) {
                    if (tareFont == "1") {
                        fontList.add("${tareLabel}：${tare}${unitW}")
                    } else {
                        listLower.add("${tareLabel}：${tare}${unitW}")
                    }
                }
                if (netWeightFlagShow) {
                    if (netWeightFont == "1") {
                        fontList.add("${netWeightLabel}：${netWeight}${unitW}")
                    } else {
                        listLower.add("${netWeightLabel}：${netWeight}${unitW}")
                    }
                }

                if (priceFlagShow) {
                    if (priceFont == "1") {
                        fontList.add("${priceLabel}：${priceStr}${priceUnit}")
                    } else {
                        listLower.add("${priceLabel}：${priceStr}${priceUnit}")
                    }
                }

                if (commissionFlagShow) {
                    if (commissionFont == "1") {
                        fontList.add("${commissionLabel}：${commission}元")
                    } else {
                        listLower.add("${commissionLabel}：${commission}元")
                    }
                }

                // The sales line always goes to the normal-size list, whatever the font settings.
                if (addPrice) {
                    val sale = String.format("销量：%s%s", NumberUtils.toStringDecimal(params.sales_number), params.compute_price_unit_name)
                    listLower.add(sale)
                }

                // The trailing two spaces separate owner, batch and source code when they are
                // joined on one line below.
                var onwer = ""
                if (ownerFlagShow && !TextUtils.isEmpty(params.owner_name)) {
                    val owner = "${ownerLabel}：${params.owner_name}"
                    onwer = "$owner  "
                }

                var product_large_code: String? = ""
                if (batchFlagShow) {
                    // Agent goods show container_no and others show batch_number. The board number
                    // is appended only when the board feature is on and the number is non-empty.
                    // The label is added only when a code exists.
                    product_large_code = if (params.isAgent) params.container_no else params.batch_number
                    val plate = if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(params.board_number)) " " + params.board_number else ""
                    if (!TextUtils.isEmpty(product_large_code)) {
                        product_large_code = "${batchLabel}：$product_large_code$plate  "
                    }
                }

                var sourceCodeGoods = ""
                if (sourceCodeFlagShow && !TextUtils.isEmpty(params.source_code)) {
                    sourceCodeGoods = "${sourceCodeLabel}：${params.source_code}  "
                }

                if (fontList.isNotEmpty()) {
                    setting.align = 0    //居左对齐
                    setting.bold = SettingEnum.Disable  //黑体
                    setting.doubleHeight = SettingEnum.Enable        //倍高
                    setting.doubleWidth = SettingEnum.Enable          //倍宽
                    fontList.forEach {
                        cmd.append(cmd.getTextCmd(setting, it))
                        cmd.append(cmd.lFCRCmd)
                    }
                }
                if (listLower.isNotEmpty()) {
                    setting.align = 0    //居左对齐
                    setting.bold = SettingEnum.Disable  //黑体
                    setting.doubleHeight = SettingEnum.Disable        //倍高
                    setting.doubleWidth = SettingEnum.Disable          //倍宽
                    val listC =  ArrayList<String>()
                    val listM =  ArrayList<String>()
                    val listF =  ArrayList<String>()
                    // Entries 0 to 2 form the first line, 3 to 5 the second, and 6 onward the
                    // third. At most seven entries can be added above, so for example seven
                    // entries print as 3, 3 and 1.
                    for (i in listLower.indices) {
                        if (i < 3) {
                            listC.add(listLower[i])
                        } else if (3 <= i && 5 >= i) {
                            listM.add(listLower[i])
                        } else {
                            listF.add(listLower[i])
                        }
                    }

                    if (listC.isNotEmpty()) {
                        cmd.append(cmd.getTextCmd(setting, utils.appendAverage(listC)))
                    }
                    if (listM.isNotEmpty()) {
                        cmd.append(cmd.getTextCmd(setting, utils.appendAverage(listM)))
                    }
                    if (listF.isNotEmpty()) {
                        cmd.append(cmd.getTextCmd(setting, utils.appendAverage(listF)))
                    }
                }

                // 货主 批次号+托盘号 溯源编码
                if (!(TextUtils.isEmpty(onwer) && TextUtils.isEmpty(product_large_code) && TextUtils.isEmpty(sourceCodeGoods))) {
                    setting.align = 0    //居左对齐
                    setting.bold = SettingEnum.Disable  //黑体
                    setting.doubleHeight = SettingEnum.Disable        //倍高
                    setting.doubleWidth = SettingEnum.Disable          //倍宽
                    val format: String = java.lang.String.format("%s%s%s", onwer, product_large_code, sourceCodeGoods)
                    cmd.append(cmd.getTextCmd(setting, format))
                    cmd.append(cmd.lFCRCmd)
                }

                // The subtotal is right-aligned, and is double size only when its font is "1".
                if (subtotalFlagShow) {
                    if (subtotalFont == "1") {
                        setting.align = 2    //居右对齐
                        setting.bold = SettingEnum.Disable  //黑体
                        setting.doubleHeight = SettingEnum.Enable        //倍高
                        setting.doubleWidth = SettingEnum.Enable          //倍宽
                    } else {
                        setting.align = 2    //居右对齐
                        setting.bold = SettingEnum.Disable  //黑体
                        setting.doubleHeight = SettingEnum.Disable        //倍高
                        setting.doubleWidth = SettingEnum.Disable          //倍宽
                    }
                    // 小计
                    cmd.append(cmd.getTextCmd(setting, "${subtotalLabel}：${subTotal}"))
                    cmd.append(cmd.lFCRCmd)
                }

                // 合计
                if (index != detail.products.size - 1) {
                    cmd.append(cmd.lFCRCmd)
                } else {
                    if (!goodsTotalFlagShow && detail.metarials.isEmpty() && detail.otherAmount.isEmpty()) {
                        setting.align = 1    //居中对齐
                        setting.bold = SettingEnum.Disable  //黑体
                        setting.doubleHeight = SettingEnum.Disable       //倍高
                        setting.doubleWidth = SettingEnum.Disable          //倍宽
                        cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
                    }
                }
            }

            if (goodsTotalFlagShow) {
                setting.align = 1
                setting.bold = SettingEnum.Disable
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))

                // 合计 居左
                setting.setAlign(0) // 左边
                setting.bold = SettingEnum.Enable
                setting.doubleHeight = SettingEnum.Enable
                setting.doubleWidth = SettingEnum.Enable

                val strCount = StringBuilder()
                // Zero parts are left out, and the "/" appears only between two parts. For
                // example, 3 packages and net weight 20 give "3件/20" followed by the weight unit.
                // Net weight alone gives "20" plus the unit, and both zero give an empty count.
                if (NumberUtils.toDouble(detail.total_package) != 0.0) {
                    strCount.append(NumberUtils.toStringDecimal(detail.total_package)).append("件")
                }
                if (NumberUtils.toDouble(detail.total_net_weight) != 0.0) {
                    val count = NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(detail.total_net_weight))
                    if (!TextUtils.isEmpty(strCount)) {
                        strCount.append("/")
                    }
                    strCount.append(count).append(SystemSetting.getWeightUnit())
                }

                val amount = "${NumberUtils.toStringDecimal(detail.before_selling_amount)}元"
                val total = String.format("%s：%s  %s", goodsTotalLabel, strCount.toString(), amount)
                cmd.append(cmd.getTextCmd(setting, total))
                cmd.append(cmd.lFCRCmd)
                // The closing divider is drawn here only when no basket or other-amount section
                // follows to draw its own.
                if (detail.metarials.isEmpty() && detail.otherAmount.isEmpty()) {
                    setting.align = 1    //居中对齐
                    setting.bold = SettingEnum.Disable  //黑体
                    setting.doubleHeight = SettingEnum.Disable       //倍高
                    setting.doubleWidth = SettingEnum.Disable          //倍宽
                    cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
                }
            }

            // 押金退筐明细
            if (detail.metarials.size > 0) {
                setting.setAlign(0) // 左边
                setting.bold = SettingEnum.Disable
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine(" 押退筐明细 ")))
                // 退筐（数量为负）
                val listBasket = ArrayList<Box>()
                // 押筐（数量非负），退筐并入其中
                val listReturn = ArrayList<Box>()
                detail.metarials.forEach {
                    val basket: Box = Box()
                    basket.metarial_id = it.metarial_id
                    basket.name = it.name
                    basket.deposit = it.deposit

                    // A negative count marks a basket return. A zero or positive count is a
                    // deposit.
                    if (NumberUtils.toDouble(it.count) < 0) {
                        basket.return_count = it.count
                        listBasket.add(basket)
                    } else {
                        basket.basket_count = it.count
                        listReturn.add(basket)
                    }
                }

                // Each return is merged into the first deposit row with the same metarial_id,
                // otherwise added as its own row after the deposits. A second return for the same
                // id replaces the earlier return_count rather than adding to it.
                for (r in listBasket) {
                    if (listReturn.isEmpty()) {
                        listReturn.add(r)
                    } else {
                        var isEquals = false
                        var index = -1
                        for (i in listReturn.indices) {
                            if (r.metarial_id.equals(listReturn[i].metarial_id)) {
                                isEquals = true
                                index = i
                                break
                            }
                        }
                        if (isEquals) {
                            val basket: Box = listReturn[index]
                            basket.return_count = r.return_count
                        } else {
                            listReturn.add(r)
                        }
                    }
                }
                cmd.append(cmd.getTextCmd(setting, utils.append("名称", "押筐", "退筐", "单价", "小计")))
                listReturn.forEach {
                    // The row subtotal is (deposit count + return count) × deposit, with returns
                    // negative. For example, 5 deposited, -2 returned and deposit 10 give 3 × 10 =
                    // 30.
                    var order_count = NumberUtils.add(NumberUtils.toString(it.basket_count), NumberUtils.toString(it.return_count))
                    var sub_money = NumberUtils.mul(order_count, NumberUtils.toString(it.deposit))

                    cmd.append(cmd.getTextCmd(setting, utils.append(it.name, NumberUtils.toStringDecimal(it.basket_count), NumberUtils.toStringDecimal(it.return_count),
                            NumberUtils.toStringDecimal(it.deposit), NumberUtils.toStringDecimal(sub_money))))
                }
                // The divider closes the basket section only when no other-amount section follows.
                if (detail.otherAmount.isEmpty()) {
                    setting.align = 1    //居中对齐
                    cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
                }
            }

            if (detail.otherAmount.size > 0) {
                setting.setAlign(0) // 左边
                setting.bold = SettingEnum.Disable
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine(" 垫付费用 ")))
                cmd.append(cmd.getTextCmd(setting, utils.append("垫付类别", "小计")))
                detail.otherAmount.forEach {
                    cmd.append(cmd.getTextCmd(setting, utils.append(it.payment_type_name, NumberUtils.toStringDecimal(it.amount))))
                }
                setting.setAlign(1)
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
            }

            // 抹零
            if (floorFlagShow) {
                setting.align = 0    //居左对齐
                setting.bold = SettingEnum.Enable
                if (floorFont == "1") {
                    setting.doubleHeight = SettingEnum.Enable        //倍高
                    setting.doubleWidth = SettingEnum.Enable          //倍宽
                } else {
                    setting.doubleHeight = SettingEnum.Disable        //倍高
                    setting.doubleWidth = SettingEnum.Disable          //倍宽
                }
                val floor_amount = NumberUtils.toStringDecimal(detail.floor_amount)
                val amount = String.format("%s: %s", floorLabel, floor_amount)
                cmd.append(cmd.getTextCmd(setting, amount))
                cmd.append(cmd.lFCRCmd)
            }

            // 本单总金额
            if (totalAmountFlagShow) {
                setting.align = 0    //居左对齐
                setting.bold = SettingEnum.Enable
                setting.doubleHeight = SettingEnum.Enable        //倍高
                setting.doubleWidth = SettingEnum.Enable          //倍宽
                val total = NumberUtils.toStringDecimal(detail.total_amount)
                val amount = String.format("%s: %s", totalAmountLabel, total)
                cmd.append(cmd.getTextCmd(setting, amount))
                cmd.append(cmd.lFCRCmd)
            }

            // 手续费
            if (serviceFeeFlagShow) {
                setting.align = 0    //居左对齐
                setting.bold = SettingEnum.Enable
                setting.doubleHeight = SettingEnum.Enable        //倍高
                setting.doubleWidth = SettingEnum.Enable          //倍宽
                val total_service_amount = NumberUtils.toStringDecimal(detail.total_service_amount)
                val serviceText = String.format("%s: %s", serviceFeeLabel, total_service_amount)
                cmd.append(cmd.getTextCmd(setting, serviceText))
                cmd.append(cmd.lFCRCmd)
            }

            // 预收款核销
            if (prepayFlag && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0) { // 预收款
                setting.align = 0    //居左对齐
                setting.bold = SettingEnum.Enable
                setting.doubleHeight = SettingEnum.Enable        //倍高
                setting.doubleWidth = SettingEnum.Enable          //倍宽
                val total_prepare_used_amount = NumberUtils.toStringDecimal(detail.total_prepare_used_amount)
                val receivedText =  String.format("%s：%s", prepayLabel, total_prepare_used_amount)
                cmd.append(cmd.getTextCmd(setting, receivedText))
                cmd.append(cmd.lFCRCmd)
            }

            if (receivedFlagShow) { // 本单实收
                setting.align = 0    //居左对齐
                setting.bold = SettingEnum.Enable
                setting.doubleHeight = SettingEnum.Enable        //倍高
                setting.doubleWidth = SettingEnum.Enable          //倍宽
                val received_amount = NumberUtils.toStringDecimal(detail.received_amount)
                val receivedText =  String.format("%s: %s", receivedLabel, received_amount)
                cmd.append(cmd.getTextCmd(setting, receivedText))
                cmd.append(cmd.lFCRCmd)
            }

            setting.align = 0
            setting.bold = SettingEnum.Enable
            setting.doubleHeight = SettingEnum.Enable        //倍高
            setting.doubleWidth = SettingEnum.Enable          //倍宽
            // Total owed is printed only when custom_id is not "0".
            val isCustomerId = "0" != detail.custom_id
            // 本单欠款
            if (owedFlagShow) {
                val owedString = NumberUtils.toStringDecimal(detail.owed_amount)
                val owed = "$owedLabel：$owedString"
                cmd.append(cmd.getTextCmd(setting, owed))
                cmd.append(cmd.lFCRCmd)
            }
            // 总欠款
            if (totalOwedFlagShow && isCustomerId) {
                val totalOwedString = NumberUtils.toStringDecimal(detail.total_owed)
                val totalOwed = "$totalOwedLabel：$totalOwedString"
                cmd.append(cmd.getTextCmd(setting, totalOwed))
                cmd.append(cmd.lFCRCmd)
            }

            // This must match the conditions of the money lines above; the rounding line is not
            // part of it. Since && binds tighter than ||, the last term is (totalOwedFlagShow &&
            // isCustomerId). Bold is left Enabled from the blocks above, and the divider goes out
            // centred because the later align assignment wins.
            if (totalAmountFlagShow || serviceFeeFlagShow || (prepayFlag && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0) || receivedFlagShow || owedFlagShow || totalOwedFlagShow && isCustomerId) { // 是否启用金额分隔符 (符合其中任意分隔符)
                // 虚线分隔符
                setting.doubleHeight = SettingEnum.Disable        //倍高
                setting.doubleWidth = SettingEnum.Disable          //倍宽
                setting.align = 0
                setting.align = 1
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
            }

            // 付款方式
            if (payStyleFlagShow) {
                setting.align = 1
                setting.bold = SettingEnum.Enable
                setting.doubleHeight = SettingEnum.Enable
                setting.doubleWidth = SettingEnum.Enable
                val payStyle = String.format("%s: %s", payStyleLabel, detail.pay_style)
                cmd.append(cmd.getTextCmd(setting, payStyle))
                cmd.append(cmd.lFCRCmd)

                setting.align = 1
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable

                // The divider after the payment style is sent with align 0, since this assignment
                // overrides the centring set just above.
                setting.align = 0
                cmd.append(cmd.getTextCmd(setting, utils.appendDottedLine()))
            }

            setting.align = 0
            setting.bold = SettingEnum.Disable
            setting.doubleHeight = SettingEnum.Disable
            setting.doubleWidth = SettingEnum.Disable

            // 订单号 / 车牌 / 门店 / 销售员 / 号码 / 仓库 共6 项
            val list: ArrayList<String> = arrayListOf()
            if (orderNoFlagShow) {
                list.add("$orderNoLabel：${detail.order_no}")
            }
            if (carFlagShow) {
                list.add("$carLabel：${detail.car_number}")
            }
            if (shopFlagShow) {
                list.add("$shopLabel：${detail.shop_name}")
            }
            if (salesmanShow) {
                list.add("$salesmanLabel：${detail.sell_user_name}")
            }
            if (phoneFlagShow) {
                list.add("$phoneLabel：${detail.custom_phone}")
            }
            if (warehouseFlagShow) {
                list.add("$warehouseLabel：${detail.warehouse_name}")
            }

            if (list.isNotEmpty()) {
                if (list.size == 1) {
                    cmd.append(cmd.getTextCmd(setting, list[0]))
                    cmd.append(cmd.lFCRCmd)
                } else {
                    cmd.append(cmd.getTextCmd(setting, utils.append(list[0], list[1])))
                }
                if (list.size > 2) {
                    if (list.size == 3) {
                        cmd.append(cmd.getTextCmd(setting, list[2]))
                        cmd.append(cmd.lFCRCmd)
                    } else {
                        cmd.append(cmd.getTextCmd(setting, utils.append(list[2], list[3])))
                    }
                }
                if (list.size > 4) {
                    if (list.size == 5) {
                        cmd.append(cmd.getTextCmd(setting, list[4]))
                        cmd.append(cmd.lFCRCmd)
                    } else {
                        cmd.append(cmd.getTextCmd(setting, utils.append(list[4], list[5])))
                    }
                }
            }

            // 客户地址
            if (addressFlag) {
                val address = String.format("%s：%s", addressLabel, detail.custom_address)
                cmd.append(cmd.getTextCmd(setting, address))
                cmd.append(cmd.lFCRCmd)
            }

            // 维护人
            if (maintainerFlag) {
                val maintainer = String.format("%s：%s", maintainerLabel, detail.custom_save_user)
                cmd.append(cmd.getTextCmd(setting, maintainer))
                cmd.append(cmd.lFCRCmd)
            }

            cmd.append(cmd.lFCRCmd)

            // The contact lines always print and have no show setting.
            val tel = String.format("订货电话: %s", detail.tel)
            cmd.append(cmd.getTextCmd(setting, tel))
            cmd.append(cmd.lFCRCmd)

            val chargeUser = String.format("联系人: %s", detail.charge_user_name)
            cmd.append(cmd.getTextCmd(setting, chargeUser))
            cmd.append(cmd.lFCRCmd)

            val address = String.format("地址: %s", detail.address)
            cmd.append(cmd.getTextCmd(setting, address))
            cmd.append(cmd.lFCRCmd)

            // 二维码
            if (!TextUtils.isEmpty(printSetBean.qr_code_wx)) {
                cmd.append(cmd.lFCRCmd)
                val commonSetting = CommonSetting()
                commonSetting.align = 1
                val barcodeSetting = BarcodeSetting()
                cmd.append(cmd.getCommonSettingCmd(commonSetting))
                barcodeSetting.barcodeStringPosition = BarcodeStringPosition.NONE
                barcodeSetting.heightInDot = 72  //设置条码高度
                barcodeSetting.barcodeWidth = 3  //设置条码宽度
                // Dot size 5 with error correction level L.
                barcodeSetting.qrcodeDotSize = 5 //设置二维码点大小
                barcodeSetting.qrcodeEccLevel = QrcodeEccLevel.L
                try {
                    cmd.append(cmd.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting, printSetBean.qr_code_wx))
                    cmd.append(cmd.lFCRCmd)
                } catch (e: SdkException) {
                    e.printStackTrace()
                }

                if (!TextUtils.isEmpty(printSetBean.qr_code_note)) {
                    setting.align = 1    //居中对齐
                    val format = String.format("%s", printSetBean.qr_code_note)
                    cmd.append(cmd.getTextCmd(setting, format))
                    cmd.append(cmd.lFCRCmd)
                    cmd.append(cmd.lFCRCmd)
                }
            }

            // 订单码
            if (!TextUtils.isEmpty(detail.order_no) && orderCodeFlag) {
                cmd.append(cmd.lFCRCmd)

                val commonSetting = CommonSetting()
                commonSetting.align = 1
                val barcodeSetting = BarcodeSetting()
                cmd.append(cmd.getCommonSettingCmd(commonSetting))
                barcodeSetting.barcodeStringPosition = BarcodeStringPosition.NONE
                barcodeSetting.qrcodeDotSize = 7 //设置二维码点大小
                barcodeSetting.qrcodeEccLevel = QrcodeEccLevel.L
                try {
                    cmd.append(cmd.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting, detail.order_no))
                    cmd.append(cmd.lFCRCmd)
                } catch (e: SdkException) {
                    e.printStackTrace()
                }

                if (!TextUtils.isEmpty(orderCodeLabel)) {
                    setting.align = 1    //居中对齐
                    val format = String.format("%s", orderCodeLabel)
                    cmd.append(cmd.getTextCmd(setting, format))
                    cmd.append(cmd.lFCRCmd)
                    cmd.append(cmd.lFCRCmd)
                }
            }

            cmd.append(cmd.lFCRCmd)

            setting.align = 0
            // The footer is double size only when foot_print_font is "1". Size is reset afterwards
            // so the support line prints at normal size.
            if (!TextUtils.isEmpty(printSetBean.print_foot_set)) {
                if (printSetBean.foot_print_font == "1") {
                    setting.doubleHeight = SettingEnum.Enable
                    setting.doubleWidth = SettingEnum.Enable
                } else {
                    setting.doubleHeight = SettingEnum.Disable
                    setting.doubleWidth = SettingEnum.Disable
                }
                cmd.append(cmd.getTextCmd(setting, printSetBean.print_foot_set))
                setting.doubleHeight = SettingEnum.Disable
                setting.doubleWidth = SettingEnum.Disable
                cmd.append(cmd.lFCRCmd)
            }
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.getTextCmd(setting, "技术支持: 示例科技  服务热线: 400-000-0000"))
            cmd.append(cmd.lFCRCmd)

            // These blank feeds advance the paper before the full cut below.
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.lFCRCmd)
            cmd.append(cmd.lFCRCmd)

            cmd.append(cmd.allCutCmd) //全切纸
            // The printer is fetched from the application only while the cached field is null.
            // After the first non-null value it is reused on every later call, even if the
            // application's printer changes. If the application returns null, the safe call below
            // skips the write, so nothing prints and no error is raised.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            rtPrinter?.writeMsgAsync(cmd.appendCmds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  打印销售单
     */
    @Throws(UnsupportedEncodingException::class)
    fun printSellTemplateThird(context: Context, detail: SalesOrder, printSetBean: SaleOrderPrintSettingAllEntity.PrintSetBean, saleOrderPrintSettings: SaleOrderPrintSettingEntity?) {
        // Every failure in building or sending the receipt, including encoding errors, is caught
        // here and only logged. Callers never see an exception, so a failed print is silent.
        try {
            /**
             * 主单信息
             */
            var showCustomer: Boolean //客户
            var customerName: String? = null //客户
            var showTraceNo: Boolean //流水号
            var traceNoName: String? = null //流水号
            var showBarCode: Boolean //条形码
            var barCodeName: String? = null //条形码
            var showOrderNo: Boolean //单据号
            var orderNoName: String? = null //单据号
            var showCarNumber: Boolean //车牌号
            var carNumberName: String? = null //车牌号

            var showShopName: Boolean //门店
            var shopNameName: String? = null //门店
            var showWarehouseName: Boolean //仓库
            var warehouseNameName: String? = null //仓库
            var showCustomerPhone: Boolean //手机号
            var customerPhoneName: String? = null //手机号
            var showSaleUserName: Boolean //销售员
            var saleUserNameName: String? = null //销售员
            var showTDate: Boolean //日期
            var tDate: String? = null //日期

            var showDeliveryUserName: Boolean //送货员
            var deliveryUserName: String? = null //送货员
            var showPaymentTime: Boolean //收银时间
            var paymentTimeName: String? = null //收银时间
            var showNote: Boolean //备注
            var noteName: String? = null //备注
            var noteFontStyle: String? //备注字号
            /**
             * 商品叠加序号
             */
            var showProductSuperpositionNumber: Boolean
            var productSuperpositionNumberName: String? = null
            /**
             * 批次
             */
            var showBatchNo: Boolean
            var batchNoName: String? = null

            /**
             * 货主
             */
            var showOwnerName: Boolean
            var ownerName: String? = null

            /**
             * 等级
             */
            var showProductGradeName: Boolean

            /**
             * 溯源码
             */
            var showTraceabilityCode: Boolean
            var traceabilityCodeName: String? = null

            /**
             * 商品基础设置
             */
            var showBuyCount: Boolean //数量
            var buyCountName: String? = null //数量

            var showNetWeight: Boolean //净重
            var netWeightName: String? = null //净重
            var showWeight: Boolean //重量
            var weightName: String? = null //重量
            var showUnitPrice: Boolean //单价
            var unitPriceName: String? = null //单价
            var showPeelWeightCount: Boolean //去皮
            var peelWeightCountName: String? = null //去皮
            var showTotalPrice: Boolean  //小计
            var showTotalPriceName: String? = null //小计
            var showPackageCommissionMoney: Boolean //件佣金
            var packageCommissionMoneyName: String? = null //件佣金
            /**
             * 合计设置
             */
            var showBuyCountTotal: Boolean //商品合计
            var buyCountTotalName: String? = null //商品合计

            var showTotalMoney: Boolean //总金额
            var totalMoneyName: String? = null //总金额

            var showServiceCost: Boolean //手续费
            var serviceCostName: String? = null //手续费

            var showWipeZeroCost: Boolean //抹零
            var wipeZeroCostName: String? = null //抹零
            var wipeZeroCostFontStyle: String? //抹零字号

            var showPrepareUseMoney: Boolean //预收款核销
            var prepareUseMoneyName: String? = null //预收款核销

            var showReceiveMoney: Boolean //本单实收
            var receiveMoneyName: String? = null //本单实收

            var showArrearsMoney: Boolean //本单欠款
            var arrearsMoneyName: String? = null //本单欠款

            var showAllDebtMoney: Boolean //累计欠款
            var allDebtMoneyName: String? = null //累计欠款

            var showPayType: Boolean //支付方式
            var payTypeName: String? = null //支付方式
            /**======================套打==========================**/

            var showPrinterTime: Boolean //打单时间
            var printerTimeName: String? = null //打单时间

            var showDetailAddress: Boolean //客户地址
            var detailAddressName: String? = null //客户地址

            var showOrdersCode: Boolean //订单码
            var ordersCodeName: String? = null //订单码
            /**======================维护人=============================**/

            var showSaveUserMobile: Boolean //维护人
            var saveUserMobileName: String? = null //维护人

            // With no settings object or no detail list, every field uses the defaults below and
            // every label stays null. Prepayment write-off and the maintainer line default to
            // hidden; everything else defaults to shown.
            if (saleOrderPrintSettings == null || saleOrderPrintSettings.getDetail() == null) {
                showCustomer = true
                showTraceNo = true
                showBarCode = true
                showOrderNo = true
                showCarNumber = true
                showShopName = true
                showWarehouseName = true
                showCustomerPhone = true
                showSaleUserName = true
                showTDate = true
                showDeliveryUserName = true
                showPaymentTime = true
                showNote = true
                noteFontStyle = "0"
                showProductSuperpositionNumber = true
                showBatchNo = true
                showOwnerName = true
                showProductGradeName = true
                showTraceabilityCode = true
                showBuyCount = true
                showNetWeight = true
                showWeight = true
                showUnitPrice = true
                showPeelWeightCount = true
                showTotalPrice = true
                showPackageCommissionMoney = true
                showBuyCountTotal = true
                showTotalMoney = true
                showServiceCost = true
                showWipeZeroCost = true
                wipeZeroCostFontStyle = "0"
                showPrepareUseMoney = false
                showReceiveMoney = true
                showArrearsMoney = true
                showAllDebtMoney = true
                showPayType = true
                showPrinterTime = true
                showDetailAddress = true
                showOrdersCode = true
                showSaveUserMobile = false
            } else {
                showCustomer = true
                showTraceNo = true
                showBarCode = true
                showOrderNo = true
                showCarNumber = true
                showShopName = true
                showWarehouseName = true
                showOrdersCode = true
                showCustomerPhone = true
                showSaleUserName = true
                showTDate = true
                showDeliveryUserName = true
                showPaymentTime = true
                showNote = true
                noteFontStyle = "0"
                showProductSuperpositionNumber = true
                showBatchNo = true
                showOwnerName = true
                showProductGradeName = true
                showTraceabilityCode = true
                showBuyCount = true
                showNetWeight = true
                showWeight = true
                showUnitPrice = true
                showPeelWeightCount = true
                showTotalPrice = true
                showPackageCommissionMoney = true
                showBuyCountTotal = true
                showTotalMoney = true
                showServiceCost = true
                showWipeZeroCost = true
                wipeZeroCostFontStyle = "0"
                showPrepareUseMoney = false
                showReceiveMoney = true
                showArrearsMoney = true
                showAllDebtMoney = true
                showPayType = true
                showPrinterTime = true
                showDetailAddress = true
                showSaveUserMobile = false
                // Each entry is matched by its exact set_field_name. A field missing from the list
                // keeps the default set above. If a name appears twice, the later entry wins.
                for (bean in saleOrderPrintSettings.getDetail()) {
                    val setFieldName = bean.getSet_field_name()
                    val showState = bean.getShow_state()
                    val diyFieldName = bean.getDiy_field_name()
                    if (setFieldName.equals("客户")) {
                        // Only the exact string "1" shows the field; any other value, including an
                        // empty or null state, hides it.
                        showCustomer = showState.equals("1")
                        // The custom label is used when present; an empty or null custom name
                        // falls back to the setting's own field name.
                        customerName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("流水号")) {
                        showTraceNo = showState.equals("1")
                        traceNoName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("条形码")) {
                        showBarCode = showState.equals("1")
                        barCodeName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("订单号")) {
                        showOrderNo = showState.equals("1")
                        orderNoName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("车牌")) {
                        showCarNumber = showState.equals("1")
                        carNumberName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }


                    if (setFieldName.equals("门店")) {
                        showShopName = showState.equals("1")
                        shopNameName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("仓库")) {
                        showWarehouseName = showState.equals("1")
                        warehouseNameName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("号码")) {
                        showCustomerPhone = showState.equals("1")
                        customerPhoneName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("销售员")) {
                        showSaleUserName = showState.equals("1")
                        saleUserNameName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("日期")) {
                        showTDate = showState.equals("1")
                        tDate = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("送货员")) {
                        showDeliveryUserName = showState.equals("1")
                        deliveryUserName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("收银时间")) {
                        showPaymentTime = showState.equals("1")
                        paymentTimeName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("备注")) {
                        showNote = showState.equals("1")
                        noteName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                        noteFontStyle = bean.getPrint_font()
                    }


                    if (setFieldName.equals("商品序号")) {
                        showProductSuperpositionNumber = showState.equals("1")
                        productSuperpositionNumberName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("批次号")) {
                        showBatchNo = showState.equals("1")
                        batchNoName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("货主")) {
                        showOwnerName = showState.equals("1")
                        ownerName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("等级")) {
                        showProductGradeName = showState.equals("1")
                        productSuperpositionNumberName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("溯源码")) {
                        showTraceabilityCode = showState.equals("1")
                        traceabilityCodeName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }


                    if (setFieldName.equals("数量")) {
                        showBuyCount = showState.equals("1")
                        buyCountName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("净重")) {
                        showNetWeight = showState.equals("1")
                        netWeightName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("去皮")) {
                        showPeelWeightCount = showState.equals("1")
                        peelWeightCountName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("重量")) {
                        showWeight = showState.equals("1")
                        weightName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("单价")) {
                        showUnitPrice = showState.equals("1")
                        unitPriceName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("佣金")) {
                        showPackageCommissionMoney = showState.equals("1")
                        packageCommissionMoneyName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("小计")) {
                        showTotalPrice = showState.equals("1")
                        showTotalPriceName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }

                    if (setFieldName.equals("商品合计")) {
                        showBuyCountTotal = showState.equals("1")
                        buyCountTotalName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("本单总金额")) {
                        showTotalMoney = showState.equals("1")
                        totalMoneyName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("手续费")) {
                        showServiceCost = showState.equals("1")
                        serviceCostName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("抹零")) {
                        showWipeZeroCost = showState.equals("1")
                        wipeZeroCostName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                        wipeZeroCostFontStyle = bean.getPrint_font()
                    }
                    if (setFieldName.equals("本单实收")) {
                        showReceiveMoney = showState.equals("1")
                        receiveMoneyName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("本单欠款")) {
                        showArrearsMoney = showState.equals("1")
                        arrearsMoneyName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("总欠款")) {
                        showAllDebtMoney = showState.equals("1")
                        allDebtMoneyName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("付款方式")) {
                        showPayType = showState.equals("1")
                        payTypeName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName.equals("打印时间")) {
                        showPrinterTime = showState.equals("1")
                        printerTimeName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName == "客户地址") {
                        showDetailAddress = showState == "1"
                        detailAddressName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName == "订单码") {
                        showOrdersCode = showState == "1"
                        ordersCodeName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName == "预收款核销") {
                        showPrepareUseMoney = showState == "1"
                        prepareUseMoneyName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                    if (setFieldName == "维护人") {
                        showSaveUserMobile = showState == "1"
                        saveUserMobileName = when (TextUtils.isEmpty(diyFieldName)) {
                            true -> setFieldName
                            false -> diyFieldName
                        }
                    }
                }
            }
            val printUtils = PrintUtils()
            val escCmd = EscFactory().create()
            escCmd.append(escCmd.headerCmd)
            // Text commands after this are encoded as GBK so the Chinese labels print correctly.
            // It must stay before the first getTextCmd call.
            escCmd.setChartsetName("GBK")
            val commonSetting = CommonSetting()
            escCmd.append(escCmd.getCommonSettingCmd(commonSetting))

            // 设置打印格式
            val command = TextSetting()
            // All text on this receipt uses font B. Size changes are made only through the double
            // height and double width flags.
            command.setEscFontType(ESCFontTypeEnum.FONT_B_9x24)

            //打印设置名称
            if (saleOrderPrintSettings != null && !TextUtils.isEmpty(saleOrderPrintSettings.getName())) {
                // The settings name prints at the top, left aligned and double size, wrapped in
                // brackets. For example, the name A prints as 【A】.
                command.setAlign(0)
                command.setBold(SettingEnum.NoSetting)
                command.setDoubleHeight(SettingEnum.Enable)
                command.setDoubleWidth(SettingEnum.Enable)
                escCmd.append(escCmd.getTextCmd(command, String.format("【%s】", saleOrderPrintSettings.getName())))
                escCmd.append(escCmd.lfcrCmd)
                escCmd.append(escCmd.lfcrCmd)
            }

            command.setAlign(1)
            command.setBold(SettingEnum.Enable)
            command.setDoubleHeight(SettingEnum.Enable)
            command.setDoubleWidth(SettingEnum.Enable)
            // The title uses the order's own header first, then the print set's header, and falls
            // back to the company name followed by 销售单.
            if (!TextUtils.isEmpty(detail.getPrint_head_set())) {
                escCmd.append(escCmd.getTextCmd(command, detail.getPrint_head_set()))
            } else if (!TextUtils.isEmpty(printSetBean.getPrint_head_set())) {
                escCmd.append(escCmd.getTextCmd(command, printSetBean.getPrint_head_set()))
            } else {
                escCmd.append(escCmd.getTextCmd(command, UserInfoCRUD.getmCompanyName() + "销售单"))
            }
            escCmd.append(escCmd.lfcrCmd)

            //打印条形码
            if (showBarCode && !TextUtils.isEmpty(detail.getTrace_no())) {
                // The barcode needs both the field enabled and a non-empty trace number, which is
                // also the encoded payload.
                val commonSetting1 = CommonSetting()
                commonSetting1.setAlign(1)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Disable)
                command.setDoubleWidth(SettingEnum.Disable)
                val barcodeSetting = BarcodeSetting()
                escCmd.append(escCmd.getCommonSettingCmd(commonSetting1))
                barcodeSetting.setEscBarcodePrintOritention(EscBarcodePrintOritention.Rotate0)//0度旋转
                barcodeSetting.setBarcodeStringPosition(BarcodeStringPosition.NONE)
                // The height is in printer dots. The text under the barcode is turned off, so the
                // trace number appears only if the trace number field is also shown.
                barcodeSetting.setHeightInDot(90)//设置条形码的高度
                barcodeSetting.setBarcodeWidth(6)
                // A barcode the library rejects is logged and skipped, so the rest of the receipt
                // still prints.
                try {
                    val datas = detail.getTrace_no()
                    escCmd.append(escCmd.getBarcodeCmd(BarcodeType.CODE128, barcodeSetting, datas))//打印条形码
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
            }

            //设置左对齐打印
            command.setAlign(0)
            command.setBold(SettingEnum.Disable)
            command.setDoubleHeight(SettingEnum.Enable)
            command.setDoubleWidth(SettingEnum.Enable)
            if (showCustomer) {
                val tCustomername = String.format("%s：%s", customerName, detail.getCustom_name())
                escCmd.append(escCmd.getTextCmd(command, tCustomername))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showTraceNo) {
                val traceNo = String.format("%s：%s", traceNoName, detail.getTrace_no())
                escCmd.append(escCmd.getTextCmd(command, traceNo))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showBuyCountTotal) {
                // The total is the package count followed by 件, then the net weight converted to
                // the configured weight unit, with that unit's text appended.
                val text = String.format("%s：%s件%s%s", buyCountTotalName, NumberUtils.toStringDecimal(detail.getTotal_package())
                        , NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(detail.getTotal_net_weight())), SystemSetting.getWeightUnit())
                escCmd.append(escCmd.getTextCmd(command, text))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showTotalMoney) {
                val text = String.format("%s: %s元", totalMoneyName, NumberUtils.toStringDecimal(detail.getTotal_amount()))
                escCmd.append(escCmd.getTextCmd(command, text))
                escCmd.append(escCmd.lfcrCmd)
            }
            command.setAlign(0)
            command.setBold(SettingEnum.Disable)
            command.setDoubleHeight(SettingEnum.Disable)
            command.setDoubleWidth(SettingEnum.Disable)
            if (showNote) {
                // Only font style "1" switches the note to double size. A null or any other value
                // prints it at normal size.
                if (noteFontStyle == "1") {
                    command.setAlign(0)
                    command.setBold(SettingEnum.Disable)
                    command.setDoubleHeight(SettingEnum.Enable)
                    command.setDoubleWidth(SettingEnum.Enable)
                } else {
                    command.setAlign(0)
                    command.setBold(SettingEnum.Disable)
                    command.setDoubleHeight(SettingEnum.Disable)
                    command.setDoubleWidth(SettingEnum.Disable)
                }
                val sTring = String.format("%s: %s", noteName, detail.getNote())
                escCmd.append(escCmd.getTextCmd(command, sTring))
                escCmd.append(escCmd.lfcrCmd)
            }
            command.setAlign(1)
            command.setBold(SettingEnum.Disable)
            command.setDoubleHeight(SettingEnum.Disable)
            command.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine()))

            command.setAlign(0)
            command.setBold(SettingEnum.Disable)
            command.setDoubleHeight(SettingEnum.Disable)
            command.setDoubleWidth(SettingEnum.Disable)

            // An order with no products prints no product rows and no closing dotted line from
            // this loop.
            val productLength = detail.getProducts().size
            for (j in 0 until productLength) {
                val item = detail.getProducts()[j]
                val tdatail1: String?
                tdatail1 = if (showProductSuperpositionNumber) {
                    // Item numbering starts at 1, so the first product is prefixed "1.".
                    String.format("%s.", (j + 1))
                } else ""
                // The short name is preferred, and the defined name is used when it is empty. The
                // grade is appended as "name-grade" only when the grade field is shown and the
                // item has a grade.
                var pname = if (!TextUtils.isEmpty(item.short_name)) item.short_name else item.define_name
                if (!TextUtils.isEmpty(item.product_level_name) && showProductGradeName) {
                    pname = String.format("%s-%s", pname, item.product_level_name)
                }
                //商品简称
                command.setAlign(0)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Enable)
                command.setDoubleWidth(SettingEnum.Enable)
                escCmd.append(escCmd.getTextCmd(command, tdatail1 + pname))
                escCmd.append(escCmd.lfcrCmd)

                var tprice = NumberUtils.toStringDecimal(item.packageValue)
                // Net weight is gross minus tare, both in the display unit. For example, weight
                // 10.5 and tare 0.5 give a net of 10.
                var twight = NumberUtils.toStringDecimal(NumberUtils.toDouble(item.weightWithUnit) - NumberUtils.toDouble(item.tareWithUnit))
                var tpeelweight = NumberUtils.toStringDecimal(item.tareWithUnit)
                var ptotal = NumberUtils.toStringDecimal(item.weightWithUnit)
                var ccomssion = NumberUtils.toStringDecimal(item.total_commission)
                var pjprice = NumberUtils.toStringDecimal(item.amount)
                val unitName: String?
                val unit_jiaprice: String

                // Fixed multi-unit items are priced per their own unit_name and carry no weight,
                // so gross, net and tare are blanked and later rows print empty values for them.
                if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                    unit_jiaprice = NumberUtils.toStringDecimal(item.before_price)
                    unitName = item.unit_name
                    twight = ""
                    ptotal = ""
                    tpeelweight = ""
                } else if (TransformUtil.isBulk(item.ifFixed)) {
                    unit_jiaprice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.before_price))
                    unitName = SystemSetting.getWeightUnit()
                    tprice = ""

                } else if (!TransformUtil.isFixed(item.ifFixed)) {
                    unit_jiaprice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item.before_price))
                    unitName = SystemSetting.getWeightUnit()
                } else {
                    unit_jiaprice = NumberUtils.toStringDecimal(item.before_price)
                    unitName = item.package_unit_name
                    if (SystemSetting.isOpenFixedWeight()) {
                        tpeelweight = ""
                    } else {
                        ptotal = ""
                        twight = ""
                        tpeelweight = ""
                    }
                }
                // Commission is printed as 0 for fixed multi-unit rows unless the unit level is
                // exactly "1".
                if (TransformUtil.isFixedMultiUnit(item.ifFixed) && "1" != item.unit_level) {
                    ccomssion = "0"
                }
                // Quantity line. When both count and net weight are enabled, the format depends on
                // the item type, for example "3箱/12.5" followed by the weight unit for standard
                // multi-unit items. With count only, bulk items print nothing. With net weight
                // only, only fixed-with-weight, bulk and calibration items print a weight.
                var tempWeight: String?
                tempWeight = if (showBuyCount && showNetWeight) {

                    //定量多单位
                    if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                        tprice + unitName
                        //标准
                    } else if (TransformUtil.isFixed(item.ifFixed)) {
                        if (SystemSetting.isOpenFixedWeight()) {
                            tprice + item.package_unit_name + "/" + twight + SystemSetting.getWeightUnit()
                        } else tprice + item.package_unit_name
                        //散斤
                    } else if (TransformUtil.isBulk(item.ifFixed)) {
                        twight + SystemSetting.getWeightUnit()
                        //标准多单位
                    } else {
                        tprice + item.package_unit_name + "/" + twight + SystemSetting.getWeightUnit()
                    }
                } else if (showBuyCount && !TransformUtil.isBulk(item.ifFixed)) {
                    if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                        String.format("%s%s", tprice, unitName)
                    } else String.format("%s%s", tprice, item.package_unit_name)
                } else if (showNetWeight) {
                    //标准
                    if (TransformUtil.isFixed(item.ifFixed) && SystemSetting.isOpenFixedWeight() || TransformUtil.isBulk(item.ifFixed)) {
                        String.format("%s%s", twight, SystemSetting.getWeightUnit())
                        //定量计量
                    } else if (TransformUtil.isCalibration(item.ifFixed)) {
                        String.format("%s%s", twight, SystemSetting.getWeightUnit())
                    } else ""
                } else ""

                // An empty quantity line is skipped entirely so no blank row is left under the
                // product name.
                if (!TextUtils.isEmpty(tempWeight)) {
                    escCmd.append(escCmd.getTextCmd(command, tempWeight))
                    escCmd.append(escCmd.lfcrCmd)
                }

                //价格相关
                command.setAlign(0)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Disable)
                command.setDoubleWidth(SettingEnum.Disable)

                val priceRow = String.format("%s：%s元/%s", unitPriceName, unit_jiaprice, unitName)
                val totalPriceRow = String.format("%s：%s元", showTotalPriceName, pjprice)
                // Both enabled share one two-column row. Otherwise the single enabled item gets
                // its own line.
                if (showUnitPrice && showTotalPrice) {
                    escCmd.append(escCmd.getTextCmd(command, printUtils.append(priceRow, totalPriceRow)))
                } else if (showUnitPrice) {
                    escCmd.append(escCmd.getTextCmd(command, priceRow))
                    escCmd.append(escCmd.lfcrCmd)
                } else if (showTotalPrice) {
                    escCmd.append(escCmd.getTextCmd(command, totalPriceRow))
                    escCmd.append(escCmd.lfcrCmd)
                }

                val weight = String.format("%s：%s%s", weightName, ptotal, SystemSetting.getWeightUnit())
                val peelWeightCount = String.format("%s：%s%s", peelWeightCountName, tpeelweight, SystemSetting.getWeightUnit())
                val packageCommissionMoney = String.format("%s：%s元", packageCommissionMoneyName, ccomssion)
                // Weight and tare are printed only for bulk and calibration items. Other types
                // print just the commission row, whichever of weight and tare are enabled.
                if (showWeight && showPeelWeightCount && showPackageCommissionMoney) {
                    if (TransformUtil.isBulk(item.ifFixed) || TransformUtil.isCalibration(item.ifFixed)) {
                        escCmd.append(escCmd.getTextCmd(command, printUtils.appendAverage(weight, peelWeightCount, packageCommissionMoney)))
                    } else {
                        escCmd.append(escCmd.getTextCmd(command, packageCommissionMoney))
                        escCmd.append(escCmd.lfcrCmd)
                    }

                } else if (showWeight && showPeelWeightCount && (TransformUtil.isBulk(item.ifFixed) || TransformUtil.isCalibration(item.ifFixed))) {
                    // This two-column row reaches here only when commission is hidden, because the
                    // branch above already covers the all-enabled case.
                    escCmd.append(escCmd.getTextCmd(command, printUtils.append(weight, peelWeightCount)))
                } else if (showWeight && showPackageCommissionMoney) {
                    if (TransformUtil.isBulk(item.ifFixed) || TransformUtil.isCalibration(item.ifFixed)) {
                        escCmd.append(escCmd.getTextCmd(command, printUtils.append(weight, packageCommissionMoney)))
                    } else {
                        escCmd.append(escCmd.getTextCmd(command, packageCommissionMoney))
                        escCmd.append(escCmd.lfcrCmd)
                    }
                } else if (showPeelWeightCount && showPackageCommissionMoney) {
                    if (TransformUtil.isBulk(item.ifFixed) || TransformUtil.isCalibration(item.ifFixed)) {
                        escCmd.append(escCmd.getTextCmd(command, printUtils.append(peelWeightCount, packageCommissionMoney)))
                    } else {
                        escCmd.append(escCmd.getTextCmd(command, packageCommissionMoney))
                        escCmd.append(escCmd.lfcrCmd)
                    }
                } else if (showWeight && (TransformUtil.isBulk(item.ifFixed) || TransformUtil.isCalibration(item.ifFixed))) {
                    escCmd.append(escCmd.getTextCmd(command, weight))
                    escCmd.append(escCmd.lfcrCmd)
                } else if (showPeelWeightCount && (TransformUtil.isBulk(item.ifFixed) || TransformUtil.isCalibration(item.ifFixed))) {
                    escCmd.append(escCmd.getTextCmd(command, peelWeightCount))
                    escCmd.append(escCmd.lfcrCmd)
                } else if (showPackageCommissionMoney) {
                    escCmd.append(escCmd.getTextCmd(command, packageCommissionMoney))
                    escCmd.append(escCmd.lfcrCmd)
                }

                // Owner, batch and traceability pieces each end with two spaces so they can be
                // joined on one line. A piece with an empty value is dropped rather than printed
                // with a bare label.
                val productOwner = if (showOwnerName && !TextUtils.isEmpty(item.owner_name)) ownerName + "：" + item.owner_name + "  " else ""
                var printBatchNumber = if (showBatchNo) {
                    // Agent items show their container number in the batch position instead of the
                    // batch number.
                    val batchNumber = if (item.isAgent) item.container_no else item.batch_number
                    // The board number is appended after the batch number, separated by a space,
                    // only when boards are enabled and the item has one. It is never printed
                    // without a batch number.
                    val boardNumber = if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(item.board_number)) " " + item.board_number else ""
                    if (!TextUtils.isEmpty(batchNumber)) batchNoName + "：" + batchNumber + boardNumber + "  " else ""
                } else ""
                val printTraceabilityCode = if (showTraceabilityCode && !TextUtils.isEmpty(item.source_code)) traceabilityCodeName + "：" + item.source_code + "  " else ""
                //是否展示 货主、批次号和溯源码
                if (!TextUtils.isEmpty(productOwner) || !TextUtils.isEmpty(printBatchNumber) || !TextUtils.isEmpty(printTraceabilityCode)) {
                    command.setAlign(0)
                    command.setBold(SettingEnum.Disable)
                    command.setDoubleHeight(SettingEnum.Disable)
                    command.setDoubleWidth(SettingEnum.Disable)

                    val str = String.format("%s%s%s", productOwner, printBatchNumber, printTraceabilityCode)
                    escCmd.append(escCmd.getTextCmd(command, str))
                    escCmd.append(escCmd.lfcrCmd)
                }
                //表格中最后一个的下方需要 -            -
                if (j == detail.getProducts().size - 1 && detail.getMetarials().isEmpty() && detail.getOtherAmount().isEmpty()) {
                    command.setAlign(1)
                    command.setBold(SettingEnum.Disable)
                    command.setDoubleHeight(SettingEnum.Disable)
                    command.setDoubleWidth(SettingEnum.Disable)
                    escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine()))
                }
            }


            /**
             * 材料设置
             */
            if (detail.getMetarials().size > 0) {
                //设置左对齐打印
                command.setAlign(0)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Disable)
                command.setDoubleWidth(SettingEnum.Disable)
                escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine(" 押退筐明细 ")))
                val metarialReturnList = mutableListOf<Box>()
                val metarialBasketList = mutableListOf<Box>()
                for (item in detail.getMetarials()) {
                    val tInfo = Box()
                    tInfo.metarial_id = item.metarial_id
                    tInfo.name = item.name
                    tInfo.deposit = item.deposit
                    // Negative counts are returns and zero or positive counts are deposits. This
                    // sign is kept in return_count, which the subtotal below relies on.
                    if (NumberUtils.toDouble(item.count) < 0) {
                        tInfo.return_count = item.count
                        metarialReturnList.add(tInfo)
                    } else {
                        tInfo.basket_count = item.count
                        metarialBasketList.add(tInfo)
                    }
                }
                // Folds the return rows into the deposit rows by metarial_id so one material
                // prints on one line. Only the first matching deposit row is updated. A return
                // with no matching deposit becomes its own row.
                for (item in metarialReturnList) {
                    if (metarialBasketList.isEmpty()) {
                        metarialBasketList.add(item)
                    } else {
                        var exist = false
                        var index = -1
                        for (i in metarialBasketList.indices) {
                            if (item.metarial_id.equals(metarialBasketList[i].metarial_id)) {
                                exist = true
                                index = i
                                break
                            }
                        }
                        if (exist) {
                            // Assigns rather than adds. If two return rows share a metarial_id,
                            // the later one's count replaces the earlier one.
                            metarialBasketList[index].return_count = item.return_count
                        } else {
                            metarialBasketList.add(item)
                        }
                    }
                }
                //遍历表格 名称 押筐 退筐 单价 小计
                escCmd.append(escCmd.getTextCmd(command, printUtils.append("名称", "押筐", "退筐", "单价", "小计")))
                for (item in metarialBasketList) {
                    // Subtotal is (deposit count + return count) × deposit. Because return counts
                    // are negative, 5 deposited, -2 returned at 10 each gives (5 + -2) × 10 = 30.
                    val str = printUtils.append(item.name, NumberUtils.toStringDecimal(item.basket_count),
                            NumberUtils.toStringDecimal(item.return_count)
                            , NumberUtils.toStringDecimal(item.deposit), NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.add(NumberUtils.toString(item.basket_count), NumberUtils.toString(item.return_count)), NumberUtils.toString(item.deposit))))
                    escCmd.append(escCmd.getTextCmd(command, str))
                }
                // Skipped when other amounts follow, because that section always ends with its own
                // dotted line.
                if (detail.getOtherAmount().isEmpty()) {
                    command.setAlign(1);
                    escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine()))
                }
            }

            /**
             * 垫付费用
             */
            if (detail.getOtherAmount().size > 0) {
                //设置左对齐打印
                command.setAlign(0)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Disable)
                command.setDoubleWidth(SettingEnum.Disable)
                escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine(" 垫付费用 ")))
                escCmd.append(escCmd.getTextCmd(command, printUtils.append("垫付类别", "小计")))

                for (item in detail.getOtherAmount()) {
                    val str = printUtils.append(item.payment_type_name, NumberUtils.toStringDecimal(item.amount))
                    escCmd.append(escCmd.getTextCmd(command, str))
                }
                command.setAlign(1);
                escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine()))
            }




            /***
             * 手续费
             */
            if (showServiceCost) {
                command.setAlign(0)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Enable)
                command.setDoubleWidth(SettingEnum.Enable)

                val tservice_amount = String.format("%s: %s", serviceCostName, NumberUtils.toStringDecimal(detail.getTotal_service_amount()))
                escCmd.append(escCmd.getTextCmd(command, tservice_amount))
                escCmd.append(escCmd.lfcrCmd)
            }

            /**
             * 抹零
             */
            if (showWipeZeroCost) {
                command.setAlign(0)
                command.setBold(SettingEnum.Disable)
                if ("1" == wipeZeroCostFontStyle) {
                    command.setDoubleHeight(SettingEnum.Enable)
                    command.setDoubleWidth(SettingEnum.Enable)
                } else {
                    command.setDoubleHeight(SettingEnum.Disable)
                    command.setDoubleWidth(SettingEnum.Disable)
                }
                val floorAmount = String.format("%s：%s", wipeZeroCostName, NumberUtils.toStringDecimal(detail.getFloor_amount()))
                escCmd.append(escCmd.getTextCmd(command, floorAmount))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showPrepareUseMoney) {

                // A zero or negative write-off is never printed, even when the field is enabled.
                if (NumberUtils.toDouble(detail.getTotal_prepare_used_amount()) > 0) {
                    command.setAlign(0)
                    command.setBold(SettingEnum.Disable)
                    command.setDoubleHeight(SettingEnum.Enable)
                    command.setDoubleWidth(SettingEnum.Enable)

                    val total_prepare_used_amount = NumberUtils.toStringDecimal(detail.getTotal_prepare_used_amount())
                    val tTotal_prepare_used_amount = String.format("%s：%s", prepareUseMoneyName, total_prepare_used_amount)
                    escCmd.append(escCmd.getTextCmd(command, tTotal_prepare_used_amount))
                    escCmd.append(escCmd.lfcrCmd)
                }
            }

            /**
             * 本单实收
             */
            if (showReceiveMoney) {
                command.setAlign(0)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Enable)
                command.setDoubleWidth(SettingEnum.Enable)
                val treceivedAmount = String.format("%s: %s", receiveMoneyName, NumberUtils.toStringDecimal(detail.getReceived_amount()))
                escCmd.append(escCmd.getTextCmd(command, treceivedAmount))
                escCmd.append(escCmd.lfcrCmd)
            }
            command.setAlign(0)
            command.setBold(SettingEnum.Disable)
            command.setDoubleHeight(SettingEnum.Enable)
            command.setDoubleWidth(SettingEnum.Enable)
            //客户编号不为 "0" 时才打印总欠款
            val is_retail = "0" != detail.getCustom_id()
            if (showArrearsMoney) {
                val branch_owed = String.format("%s：%s", arrearsMoneyName, NumberUtils.toStringDecimal(detail.getOwed_amount()))
                escCmd.append(escCmd.getTextCmd(command, branch_owed))
                escCmd.append(escCmd.lfcrCmd)
            }
            // The total debt line is suppressed for orders whose custom_id is exactly "0". The
            // per-order debt line above has no such check.
            if (showAllDebtMoney && is_retail) {
                val total_owed = String.format("%s：%s", allDebtMoneyName, NumberUtils.toStringDecimal(detail.getTotal_owed()))
                escCmd.append(escCmd.getTextCmd(command, total_owed))
                escCmd.append(escCmd.lfcrCmd)
            }
            // The separator is printed only when at least one row in this block was actually
            // printed, so it repeats the same conditions, including the positive write-off check
            // and the customer id check.
            if (showServiceCost ||
                    showPrepareUseMoney && NumberUtils.toDouble(detail.getTotal_prepare_used_amount()) > 0 ||
                    showReceiveMoney ||
                    showArrearsMoney ||
                    showAllDebtMoney && is_retail) {
                command.setDoubleHeight(SettingEnum.Disable)
                command.setDoubleWidth(SettingEnum.Disable)
                command.setAlign(0)
                command.setAlign(1)
                escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine()))
            }
            /**
             * 支付方式
             */
            if (showPayType) {
                command.setAlign(1)
                command.setBold(SettingEnum.Disable)
                command.setDoubleHeight(SettingEnum.Enable)
                command.setDoubleWidth(SettingEnum.Enable)
                val pay_style = String.format("%s: %s", payTypeName, detail.getPay_style())
                escCmd.append(escCmd.getTextCmd(command, pay_style))
                escCmd.append(escCmd.lfcrCmd)

                command.setAlign(1)
                command.setDoubleHeight(SettingEnum.Disable)
                command.setDoubleWidth(SettingEnum.Disable)
                command.setAlign(0)
                escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine()))
            }
            /**
             * 中间内容（订单号，销售员，日期....)，一行两项，左右排版
             */
            command.setAlign(0)
            command.setBold(SettingEnum.Disable)
            command.setDoubleHeight(SettingEnum.Disable)
            command.setDoubleWidth(SettingEnum.Disable)
            var buf = mutableListOf<String>()
            if (showOrderNo) {
                buf.add(String.format("%s：%s", orderNoName, detail.getOrder_no()))
            }
            if (showShopName) {
                buf.add(String.format("%s：%s", shopNameName, detail.getShop_name()))
            }
            if (showTDate) {
                buf.add(String.format("%s：%s", tDate, detail.getTdate()))
            }
            if (showDeliveryUserName) {
                buf.add(String.format("%s：%s", deliveryUserName, detail.getDelivery_user_name()))
            }
            if (showPaymentTime) {
                buf.add(String.format("%s：%s", paymentTimeName, detail.getPayment_time()))
            }
            if (showCarNumber) {
                buf.add(String.format("%s：%s", carNumberName, detail.getCar_number()))
            }
            if (showPrinterTime) {
                buf.add(String.format("%s：%s", printerTimeName, DateUtils.getTodaySecond()))
            }
            if (showSaleUserName) {
                buf.add(String.format("%s：%s", saleUserNameName, detail.getSell_user_name()))
            }
            if (showCustomerPhone) {
                buf.add(String.format("%s：%s", customerPhoneName, detail.getCustom_phone()))
            }
            if (showWarehouseName) {
                buf.add(String.format("%s：%s", warehouseNameName, detail.getWarehouse_name()))
            }

            // buf holds at most ten entries, one per field checked above. It is printed two per
            // row in the order added, and a trailing odd entry gets its own line. For example, 5
            // entries print as [0,1], [2,3], [4].
            if (!buf.isEmpty()) {
                if (buf.size == 1) {
                    escCmd.append(escCmd.getTextCmd(command, buf[0]))
                    escCmd.append(escCmd.lfcrCmd)
                } else {
                    escCmd.append(escCmd.getTextCmd(command, printUtils.append(buf[0], buf[1])))
                }

                // Each block covers the next pair only when the list is long enough, so the checks
                // stop at index 9, which matches the ten possible entries.
                if (buf.size > 2) {
                    if (buf.size == 3) {
                        escCmd.append(escCmd.getTextCmd(command, buf[2]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else
                        escCmd.append(escCmd.getTextCmd(command, printUtils.append(buf[2], buf[3])))
                }
                if (buf.size > 4) {
                    if (buf.size == 5) {
                        escCmd.append(escCmd.getTextCmd(command, buf[4]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else
                        escCmd.append(escCmd.getTextCmd(command, printUtils.append(buf[4], buf[5])))
                }
                if (buf.size > 6) {
                    if (buf.size == 7) {
                        escCmd.append(escCmd.getTextCmd(command, buf[6]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else
                        escCmd.append(escCmd.getTextCmd(command, printUtils.append(buf[6], buf[7])))
                }
                if (buf.size > 8) {
                    if (buf.size == 9) {
                        escCmd.append(escCmd.getTextCmd(command, buf[8]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else
                        escCmd.append(escCmd.getTextCmd(command, printUtils.append(buf[8], buf[9])))
                }
            }
            if (showDetailAddress) {
                val customAddress = String.format("%s：%s", detailAddressName, detail.getCustom_address())
                escCmd.append(escCmd.getTextCmd(command, customAddress))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showSaveUserMobile) {
                val preReceiveMoneyDescrible = String.format("%s：%s", saveUserMobileName, detail.getCustom_save_user())
                escCmd.append(escCmd.getTextCmd(command, preReceiveMoneyDescrible))
                escCmd.append(escCmd.lfcrCmd)
            }

            if (!buf.isEmpty() or showDetailAddress or showSaveUserMobile) {
                command.setAlign(1)
                escCmd.append(escCmd.getTextCmd(command, printUtils.appendDottedLine()))
            }

            /**
             *  订货电话，联系人
             */
            command.setAlign(0)
            // Order phone and contact are printed on every receipt regardless of field settings.
            escCmd.append(escCmd.getTextCmd(command, printUtils.append(String.format("订货电话: %s", detail.getTel()), String.format("联系人: %s", detail.getCharge_user_name()))))

            /**
             *  地址：
             */
            val bstring = String.format("地址: %s", detail.getAddress() )
            escCmd.append(escCmd.getTextCmd(command, bstring))
            escCmd.append(escCmd.lfcrCmd)
            /**
             * 打印微信二维码
             */
            if (!TextUtils.isEmpty(printSetBean.getQr_code_wx())) {
                // Printed only when a WeChat QR payload is configured. Its caption prints only if
                // a QR note is also set.
                escCmd.append(escCmd.lfcrCmd)
                val commonSetting1 = CommonSetting()
                commonSetting1.setAlign(1)
                val barcodeSetting1 = BarcodeSetting()
                escCmd.append(escCmd.getCommonSettingCmd(commonSetting1))
                barcodeSetting1.setBarcodeStringPosition(BarcodeStringPosition.NONE)
                barcodeSetting1.setQrcodeEccLevel(QrcodeEccLevel.L)
                try {
                    val datas = printSetBean.getQr_code_wx()
                    escCmd.append(escCmd.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting1, datas))//打印二维码
                    escCmd.append(escCmd.lfcrCmd)
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
                if (!TextUtils.isEmpty(printSetBean.getQr_code_note())) {
                    command.setAlign(1)
                    val qcode_note = String.format("%s", printSetBean.getQr_code_note())
                    escCmd.append(escCmd.getTextCmd(command, qcode_note))
                    escCmd.append(escCmd.lfcrCmd)
                    escCmd.append(escCmd.lfcrCmd)
                }
            }
            /**
             * 打印订单码
             */
            if (!TextUtils.isEmpty(detail.getOrder_no()) && showOrdersCode) {
                // The order QR code needs both the field enabled and a non-empty order number. The
                // QR payload is the order number itself.
                escCmd.append(escCmd.lfcrCmd)
                val commonSetting1 = CommonSetting()
                commonSetting1.setAlign(1)
                val barcodeSetting1 = BarcodeSetting()
                escCmd.append(escCmd.getCommonSettingCmd(commonSetting1))
                barcodeSetting1.setBarcodeStringPosition(BarcodeStringPosition.NONE)
                // Dot size 7 is set only for the order QR code. The WeChat QR code above uses the
                // library default size.
                barcodeSetting1.setQrcodeDotSize(7)
                barcodeSetting1.setQrcodeEccLevel(QrcodeEccLevel.L)
                try {
                    val datas = detail.getOrder_no()
                    escCmd.append(escCmd.getBarcodeCmd(BarcodeType.QR_CODE, barcodeSetting1, datas))//打印二维码
                    escCmd.append(escCmd.lfcrCmd)
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
                // ordersCodeName is only set when the settings list contains the order code entry.
                // With default settings the QR code prints with no caption.
                if (!TextUtils.isEmpty(ordersCodeName)) {
                    command.setAlign(1)
                    val orders_code_name = String.format("%s", ordersCodeName)
                    escCmd.append(escCmd.getTextCmd(command, orders_code_name))
                    escCmd.append(escCmd.lfcrCmd)
                    escCmd.append(escCmd.lfcrCmd)
                }
            }
            //设置打印格式
            escCmd.append(escCmd.lfcrCmd)
            command.setAlign(0)

            // The custom footer prints only when set. Font style "1" makes it double size, and the
            // size is reset right after so the following text is normal.
            if (!TextUtils.isEmpty(printSetBean.getPrint_foot_set())) {
                if ("1" == printSetBean.getFoot_print_font()) {
                    command.setDoubleHeight(SettingEnum.Enable)
                    command.setDoubleWidth(SettingEnum.Enable)
                } else {
                    command.setDoubleHeight(SettingEnum.Disable)
                    command.setDoubleWidth(SettingEnum.Disable)
                }
                escCmd.append(escCmd.getTextCmd(command, printSetBean.getPrint_foot_set()))
                command.setDoubleHeight(SettingEnum.Disable)
                command.setDoubleWidth(SettingEnum.Disable)
                escCmd.append(escCmd.lfcrCmd)
            }
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.getTextCmd(command, "技术支持: 示例科技  服务热线: 400-000-0000"))
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            // Blank lines are fed before the full cut so the last printed lines are pushed out
            // ahead of the cut.
            escCmd.append(escCmd.allCutCmd) //添加切纸命令
            // Looked up lazily from the application. If it is still null, the receipt is built but
            // nothing is sent.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            // Sending is asynchronous. This call returns before printing finishes, and the outer
            // catch does not see write failures.
            rtPrinter?.writeMsgAsync(escCmd.appendCmds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every exception inside is caught and only printed, so the call returns normally. When a step
     * throws before the final write, nothing at all is sent to the printer.
     */
    @Throws(UnsupportedEncodingException::class)
    fun printSellTemplateFourth(context: Context, detail: SalesOrder, printSetBean: SaleOrderPrintSettingAllEntity.PrintSetBean,
                                saleOrderPrintSettings: SaleOrderPrintSettingEntity?) {
        try {
            var showCustomer = true
            var showTraceNo = true
            var showBarcode = true
            var showOrderNo = true
            var showCarNo = true
            var showShop = true
            var showWarehouse = true
            var showSeller = true
            var showPhone = true
            var showDate = true
            var showDeliveryUser = true
            var showPaymentTime = true
            var showNote = true
            var showIndex = true
            var showBatch = true
            var showOwner = true
            var showLevel = true
            var showSourceCode = true
            var showCount = true
            var showNetWeight = true
            var showSkin = true
            var showWeight = true
            var showPrice = true
            var showCommission = true
            var showSubtotal = true
            var showProductTotal = true
            var showServiceFee = true
            var showOrderTotal = true
            var showReceived = true
            var showOwed = true
            var showTotalOwed = true
            var payStyleLabel: String? = null
            var showPayStyle = true
            var showPrintTime = true
            var showAddress = true
            var orderCodeLabel: String? = null
            var showOrderCode = true
            var showPrepare = false

            var customerLabel: String? = null
            var traceNoLabel: String? = null
            var orderNoLabel: String? = null
            var carNoLabel: String? = null
            var shopLabel: String? = null
            var warehouseLabel: String? = null
            var sellerLabel: String? = null
            var phoneLabel: String? = null
            var dateLabel: String? = null
            var deliveryLabel: String? = null
            var paymentTimeLabel: String? = null
            var noteLabel: String? = null
            var noteFont = "0"
            var batchLabel: String? = null
            var ownerLabel: String? = null
            var sourceCodeLabel: String? = null
            var skinLabel: String? = null
            var weightLabel: String? = null
            var priceLabel: String? = null
            var commissionLabel: String? = null
            var productTotalLabel: String? = null
            var serviceFeeLabel: String? = null
            var orderTotalLabel: String? = null
            var receivedLabel: String? = null
            var owedLabel: String? = null
            var totalOwedLabel: String? = null
            var printTimeLabel: String? = null
            var addressLabel: String? = null
            var prepareLabel: String? = null
            // Settings are matched by set_field_name. A show_state of "1" shows a field and any
            // other value hides it. The label is diy_field_name, or set_field_name when that is
            // empty. If two entries share a name, the later one wins. When there are no settings,
            // every flag keeps its default, which is shown except showPrepare, and every label
            // stays null, so "%s" prints the text null in front of each value.
            if (saleOrderPrintSettings?.detail != null) {
                for (bean in saleOrderPrintSettings.detail) {
                    if (bean.set_field_name.equals("客户")) {
                        showCustomer = bean.show_state.equals("1")
                        customerLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("流水号")) {
                        showTraceNo = bean.show_state.equals("1")
                        traceNoLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("条形码")) {
                        showBarcode = bean.show_state.equals("1")
                        val label = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("订单号")) {
                        showOrderNo = bean.show_state.equals("1")
                        orderNoLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("车牌")) {
                        showCarNo = bean.show_state.equals("1")
                        carNoLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("门店")) {
                        showShop = bean.show_state.equals("1")
                        shopLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("仓库")) {
                        showWarehouse = bean.show_state.equals("1")
                        warehouseLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("号码")) {
                        showPhone = bean.show_state.equals("1")
                        phoneLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("销售员")) {
                        showSeller = bean.show_state.equals("1")
                        sellerLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("日期")) {
                        showDate = bean.show_state.equals("1")
                        dateLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("送货员")) {
                        showDeliveryUser = bean.show_state.equals("1")
                        deliveryLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("收银时间")) {
                        showPaymentTime = bean.show_state.equals("1")
                        paymentTimeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("备注")) {
                        showNote = bean.show_state.equals("1")
                        noteLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                        noteFont = bean.print_font
                    }
                    if (bean.set_field_name.equals("商品序号")) {
                        showIndex = bean.show_state.equals("1")
                        val label = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("批次号")) {
                        showBatch = bean.show_state.equals("1")
                        batchLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("货主")) {
                        showOwner = bean.show_state.equals("1")
                        ownerLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("等级")) {
                        showLevel = bean.show_state.equals("1")
                        val label = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("溯源码")) {
                        showSourceCode = bean.show_state.equals("1")
                        sourceCodeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("数量")) {
                        showCount = bean.show_state.equals("1")
                        val label = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("净重")) {
                        showNetWeight = bean.show_state.equals("1")
                        val label = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("去皮")) {
                        showSkin = bean.show_state.equals("1")
                        skinLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("重量")) {
                        showWeight = bean.show_state.equals("1")
                        weightLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("单价")) {
                        showPrice = bean.show_state.equals("1")
                        priceLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("佣金")) {
                        showCommission = bean.show_state.equals("1")
                        commissionLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("小计")) {
                        showSubtotal = bean.show_state.equals("1")
                        val label = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("商品合计")) {
                        showProductTotal = bean.show_state.equals("1")
                        productTotalLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("手续费")) {
                        showServiceFee = bean.show_state.equals("1")
                        serviceFeeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("本单总金额")) {
                        showOrderTotal = bean.show_state.equals("1")
                        orderTotalLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("本单实收")) {
                        showReceived = bean.show_state.equals("1")
                        receivedLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("本单欠款")) {
                        showOwed = bean.show_state.equals("1")
                        owedLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("总欠款")) {
                        showTotalOwed = bean.show_state.equals("1")
                        totalOwedLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("付款方式")) {
                        showPayStyle = bean.show_state.equals("1")
                        payStyleLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name.equals("打印时间")) {
                        showPrintTime = bean.show_state.equals("1")
                        printTimeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "客户地址") {
                        showAddress = "1" == bean.show_state
                        addressLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "订单码") {
                        showOrderCode = "1" == bean.show_state
                        orderCodeLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                    if (bean.set_field_name == "预收款核销") {
                        showPrepare = "1" == bean.show_state
                        prepareLabel = if (TextUtils.isEmpty(bean.diy_field_name)) bean.set_field_name else bean.diy_field_name
                    }
                }
            }

            // These are the PrintUtils helpers that lay out the dotted lines and multi-column rows
            // used below.
            val utils = PrintUtils()
            //获取命令
            val escFactory = EscFactory()
            //创建一联命令对象
            val escCmd = escFactory.create()

            //单据开头一般有初始化命令头
            escCmd.append(escCmd.headerCmd)

            // GBK is set before any text command so the Chinese labels and values are encoded with
            // it.
            escCmd.setChartsetName("GBK")
            val setting = CommonSetting()
            escCmd.append(escCmd.getCommonSettingCmd(setting))
            val textSetting = TextSetting()
            // This one TextSetting is reused for every line, so the font set here applies
            // throughout. Align, bold and size carry over between blocks, which is why each block
            // sets them again before appending.
            textSetting.escFontType = ESCFontTypeEnum.FONT_B_9x24

            // The template name is printed left-aligned at double size in 【】 brackets, followed by
            // a blank line.
            if (saleOrderPrintSettings != null && !TextUtils.isEmpty(saleOrderPrintSettings.name)) {
                textSetting.align = 0
                textSetting.bold = SettingEnum.NoSetting
                textSetting.doubleHeight = SettingEnum.Enable
                textSetting.doubleWidth = SettingEnum.Enable
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("【%s】", saleOrderPrintSettings.name)))
                escCmd.append(escCmd.lfcrCmd)
                escCmd.append(escCmd.lfcrCmd)
            }
            //打印机标题
            textSetting.align = 1
            textSetting.bold = SettingEnum.Enable
            textSetting.doubleHeight = SettingEnum.Enable
            textSetting.doubleWidth = SettingEnum.Enable
            // The title is chosen in this order: the order's own head text, then the print set's
            // head text, then the company name followed by "销售单".
            if (!TextUtils.isEmpty(detail.print_head_set)) {
                escCmd.append(escCmd.getTextCmd(textSetting, detail.print_head_set))
            } else if (!TextUtils.isEmpty(printSetBean.print_head_set)) {
                escCmd.append(escCmd.getTextCmd(textSetting, printSetBean.print_head_set))
            } else {
                escCmd.append(escCmd.getTextCmd(textSetting, UserInfoCRUD.getmCompanyName() + "销售单"))
            }
            escCmd.append(escCmd.lfcrCmd)
            // The trace number is printed as a centered Code128 barcode, 90 dots high and width 6,
            // with no caption. A barcode error is only logged, so the rest of the receipt still
            // prints.
            if (showBarcode && !TextUtils.isEmpty(detail.trace_no)) {
                var commonSetting1 = CommonSetting()
                commonSetting1.setAlign(1)
                val barcodeSetting = BarcodeSetting()
                escCmd.append(escCmd.getCommonSettingCmd(commonSetting1))
                barcodeSetting.setEscBarcodePrintOritention(EscBarcodePrintOritention.Rotate0)
                barcodeSetting.setBarcodeStringPosition(BarcodeStringPosition.NONE)
                barcodeSetting.setHeightInDot(90)
                barcodeSetting.setBarcodeWidth(6)
                try {
                    escCmd.append(escCmd.getBarcodeCmd(BarcodeType.CODE128, barcodeSetting, detail.trace_no))
                } catch (e: SdkException) {
                    e.printStackTrace()
                }

            }
            // The customer, trace number and totals are printed left-aligned at double size and
            // not bold.
            textSetting.align = 0
            textSetting.bold = SettingEnum.Disable
            textSetting.doubleHeight = SettingEnum.Enable
            textSetting.doubleWidth = SettingEnum.Enable
            if (showCustomer) {
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s", customerLabel, detail.custom_name)))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showTraceNo) {
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s", traceNoLabel, detail.trace_no)))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showProductTotal) {
                // The product total prints the package count with "件", then the total net weight
                // converted to the configured weight unit.
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s件%s%s", productTotalLabel,
                        NumberUtils.toStringDecimal(detail.total_package), NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(detail.total_net_weight)), SystemSetting.getWeightUnit())))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showOrderTotal) {
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s: %s元", orderTotalLabel, NumberUtils.toStringDecimal(detail.total_amount))))
                escCmd.append(escCmd.lfcrCmd)
            }
            textSetting.align = 0
            textSetting.bold = SettingEnum.Disable
            textSetting.doubleHeight = SettingEnum.Disable
            textSetting.doubleWidth = SettingEnum.Disable
            // A note font of "1" prints the note at double size. Any other value prints it at
            // normal size.
            if (showNote) {
                if ("1" == noteFont) {
                    textSetting.align = 0
                    textSetting.bold = SettingEnum.Disable
                    textSetting.doubleHeight = SettingEnum.Enable
                    textSetting.doubleWidth = SettingEnum.Enable
                } else {
                    textSetting.align = 0
                    textSetting.bold = SettingEnum.Disable
                    textSetting.doubleHeight = SettingEnum.Disable
                    textSetting.doubleWidth = SettingEnum.Disable
                }
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s: %s", noteLabel, detail.note)))
                escCmd.append(escCmd.lfcrCmd)
            }
            textSetting.align = 1
            textSetting.bold = SettingEnum.Disable
            textSetting.doubleHeight = SettingEnum.Disable
            textSetting.doubleWidth = SettingEnum.Disable
            // Dotted lines and the multi-column rows from PrintUtils are appended without a
            // separate lfcrCmd. Plain text lines are each followed by one.
            escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine()))
            textSetting.align = 0
            textSetting.bold = SettingEnum.Disable
            textSetting.doubleHeight = SettingEnum.Disable
            textSetting.doubleWidth = SettingEnum.Disable
            //商品明细
            val newProducts = detail.products
            var i = 0
            val length = newProducts.size
            while (i < length) {
                val product = newProducts[i] as GoodsItem
                //商品序号
                val orderNo = if (showIndex) String.format("%s.", i + 1) else ""
                //商品名称
                var defineName: String?
                defineName = if (!TextUtils.isEmpty(product.short_name)) {
                    product.short_name
                } else {
                    product.define_name
                }
                //追加等级
                if (!TextUtils.isEmpty(product.product_level_name) && showLevel) {
                    defineName = String.format("%s-%s", defineName, product.product_level_name)
                }
                textSetting.align = 0
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Enable
                textSetting.doubleWidth = SettingEnum.Enable
                escCmd.append(escCmd.getTextCmd(textSetting, orderNo + defineName))
                escCmd.append(escCmd.lfcrCmd)

                //开标商品件数
                var strPackage = NumberUtils.toStringDecimal(product.packageValue)
                //开标商品净重
                var strNetWeight = NumberUtils.toStringDecimal(NumberUtils.toDouble(product.weightWithUnit) - NumberUtils.toDouble(product.tareWithUnit))
                //开标商品皮重
                var strTare = NumberUtils.toStringDecimal(product.tareWithUnit)
                //开标商品重量
                var strWeight = NumberUtils.toStringDecimal(product.weightWithUnit)
                //开标商品佣金
                var strCommission = NumberUtils.toStringDecimal(product.total_commission)
                //小计
                val strSubTotal = NumberUtils.toStringDecimal(product.amount)

                //计量单位
                var strPriceUnit: String?
                //单价
                val strPrice: String
                // Each product kind picks its own price unit and blanks the values it doesn't use.
                // Fixed multi-unit goods price per unit_name and drop all weights. Bulk goods
                // price per weight unit and drop the package count. Fixed goods price per package
                // unit and drop tare, and they keep weight only when fixed weight is switched on.
                // Any other kind prices per weight unit.
                if (TransformUtil.isFixedMultiUnit(product.ifFixed)) {
                    strPrice = NumberUtils.toStringDecimal(product.before_price)
                    strPriceUnit = product.unit_name
                    strNetWeight = ""
                    strTare = ""
                    strWeight = ""
                } else if (TransformUtil.isBulk(product.ifFixed)) {
                    strPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, product.before_price))
                    strPriceUnit = SystemSetting.getWeightUnit()
                    strPackage = ""
                } else if (TransformUtil.isFixed(product.ifFixed)) {
                    strPrice = NumberUtils.toStringDecimal(product.before_price)
                    strPriceUnit = product.package_unit_name
                    if (SystemSetting.isOpenFixedWeight()) {
                        strTare = ""
                    } else {
                        strTare = ""
                        strWeight = ""
                        strNetWeight = ""
                    }
                } else {
                    strPrice = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, product.before_price))
                    strPriceUnit = SystemSetting.getWeightUnit()
                }
                // For fixed multi-unit goods, commission is printed only on the line whose
                // unit_level is "1". Other unit levels show 0.
                if (TransformUtil.isFixedMultiUnit(product.ifFixed)) {
                    if ("1" != product.unit_level) {
                        strCommission = "0"
                    }
                }

                val spacing2Str: String
                // This builds the quantity column. With both count and net weight shown, a package
                // count of 3 and a net weight of 12 print as "3<package unit>/12<weight unit>".
                // Bulk goods show weight only, and fixed multi-unit goods show count with
                // unit_name.
                spacing2Str = if (showCount && showNetWeight) {
                    if (TransformUtil.isFixedMultiUnit(product.ifFixed)) {
                        strPackage + strPriceUnit
                    } else if (TransformUtil.isFixed(product.ifFixed)) {
                        if (SystemSetting.isOpenFixedWeight()) {
                            strPackage + product.package_unit_name + "/" + strNetWeight + SystemSetting.getWeightUnit()
                        } else {
                            strPackage + product.package_unit_name
                        }
                    } else if (TransformUtil.isBulk(product.ifFixed)) {
                        strNetWeight + SystemSetting.getWeightUnit()
                    } else {
                        strPackage + product.package_unit_name + "/" + strNetWeight + SystemSetting.getWeightUnit()
                    }
                } else if (showCount && !TransformUtil.isBulk(product.ifFixed)) {
                    if (TransformUtil.isFixedMultiUnit(product.ifFixed)) {
                        String.format("%s%s", strPackage, strPriceUnit)
                    } else {
                        String.format("%s%s", strPackage, product.package_unit_name)
                    }
                } else if (showNetWeight) {
                    // With only net weight enabled, plain fixed goods print it just when fixed
                    // weight is switched on. Otherwise the quantity column is empty.
                    if (TransformUtil.isCalibration(product.ifFixed) || TransformUtil.isBulk(product.ifFixed)) {
                        String.format("%s%s", strNetWeight, SystemSetting.getWeightUnit())
                    } else if (TransformUtil.isFixed(product.ifFixed) && SystemSetting.isOpenFixedWeight()) {
                        String.format("%s%s", strNetWeight, SystemSetting.getWeightUnit())
                    } else {
                        ""
                    }
                } else {
                    ""
                }
                // The quantity and the subtotal share one row through appendAverageLager. If the
                // quantity is empty, the subtotal stands alone.
                if (!TextUtils.isEmpty(spacing2Str)) {
                    if (showSubtotal) {
                        escCmd.append(escCmd.getTextCmd(textSetting, utils.appendAverageLager(spacing2Str, String.format("%s元", strSubTotal))))
                    } else {
                        escCmd.append(escCmd.getTextCmd(textSetting, spacing2Str))
                        escCmd.append(escCmd.lfcrCmd)
                    }
                } else if (showSubtotal) {
                    escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s元", strSubTotal)))
                    escCmd.append(escCmd.lfcrCmd)
                }
                // The size is reset to normal after the double-size name and quantity rows, before
                // the price and commission rows.
                textSetting.align = 0
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Disable
                textSetting.doubleWidth = SettingEnum.Disable
                if (showPrice && showCommission) {
                    escCmd.append(
                            escCmd.getTextCmd(textSetting,
                                    utils.appendAverage(String.format("%s：%s元/%s", priceLabel, strPrice, strPriceUnit),
                                            String.format("%s：%s元", commissionLabel, strCommission))))
                } else if (showPrice) {
                    escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s元/%s", priceLabel, strPrice, strPriceUnit)))
                    escCmd.append(escCmd.lfcrCmd)
                } else if (showCommission) {
                    escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s元", commissionLabel, strCommission)))
                    escCmd.append(escCmd.lfcrCmd)
                }

                // Weight and tare rows are printed only for bulk and calibration goods. The other
                // kinds have these values blanked above.
                if (showWeight && showSkin) {
                    if (TransformUtil.isBulk(product.ifFixed) || TransformUtil.isCalibration(product.ifFixed)) {
                        escCmd.append(
                                escCmd.getTextCmd(textSetting, utils.appendAverage(String.format("%s：%s%s", weightLabel, strWeight, SystemSetting.getWeightUnit()),
                                        String.format("%s：%s%s", skinLabel, strTare, SystemSetting.getWeightUnit()))))
                    }
                } else if (showWeight) {
                    if (TransformUtil.isBulk(product.ifFixed) || TransformUtil.isCalibration(product.ifFixed)) {
                        escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s%s", weightLabel, strWeight, SystemSetting.getWeightUnit())))
                        escCmd.append(escCmd.lfcrCmd)
                    }
                } else if (showSkin) {
                    if (TransformUtil.isBulk(product.ifFixed) || TransformUtil.isCalibration(product.ifFixed)) {
                        escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s%s", skinLabel, strTare, SystemSetting.getWeightUnit())))
                        escCmd.append(escCmd.lfcrCmd)
                    }
                }

                val spacing3Str: String
                val spacing4Str: String
                val spacing5Str: String
                // Owner, batch and source code each end with two spaces and are joined on one
                // line. The line is printed only if at least one of them is non-empty.
                spacing3Str = if (showOwner && !TextUtils.isEmpty(product.owner_name)) {
                    ownerLabel + "：" + product.owner_name + "  "
                } else {
                    ""
                }
                spacing4Str = if (showBatch) {
                    // Agent goods show container_no in place of batch_number. The board number is
                    // appended only when the board option is on and a number exists.
                    val batchNo = if (product.isAgent) product.container_no else product.batch_number
                    val strBoard = if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(product.board_number)) " " + product.board_number else ""
                    if (!TextUtils.isEmpty(batchNo)) {
                        batchLabel + "：" + batchNo + strBoard + "  "
                    } else {
                        ""
                    }
                } else {
                    ""
                }
                spacing5Str = if (showSourceCode && !TextUtils.isEmpty(product.source_code)) {
                    sourceCodeLabel + "：" + product.source_code + "  "
                } else {
                    ""
                }
                if (!TextUtils.isEmpty(spacing3Str) || !TextUtils.isEmpty(spacing4Str) || !TextUtils.isEmpty(spacing5Str)) {
                    textSetting.align = 0
                    textSetting.bold = SettingEnum.Disable
                    textSetting.doubleHeight = SettingEnum.Disable
                    textSetting.doubleWidth = SettingEnum.Disable
                    escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s%s%s", spacing3Str, spacing4Str, spacing5Str)))
                    escCmd.append(escCmd.lfcrCmd)
                }

                //最后一个商品且无押退筐及垫付费用时，底部加虚线
                if (i == detail.products.size - 1 && detail.metarials.isEmpty() && detail.otherAmount.isEmpty()) {
                    textSetting.align = 1
                    textSetting.bold = SettingEnum.Disable
                    textSetting.doubleHeight = SettingEnum.Disable
                    textSetting.doubleWidth = SettingEnum.Disable
                    escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine()))
                }
                i++
            }
            //押退筐
            if (detail.metarials.size > 0) {
                textSetting.align = 0
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Disable
                textSetting.doubleWidth = SettingEnum.Disable
                //销售记录-显示 押退筐明细
                escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine(" 押退筐明细 ")))
                val boxesOut = ArrayList<Box>()
                val boxesIn = ArrayList<Box>()

                for (box in detail.metarials) {
                    val ins = Box()
                    ins.metarial_id = box.metarial_id
                    ins.name = box.name
                    ins.deposit = box.deposit
                    if (NumberUtils.toDouble(box.count) < 0) {
                        ins.return_count = box.count
                        boxesIn.add(ins)
                    } else {
                        ins.basket_count = box.count
                        boxesOut.add(ins)
                    }
                }
                // Returns are merged into deposit rows that share a metarial_id. Only the first
                // matching deposit row receives return_count. A return with no match, or one met
                // while the deposit list is still empty, becomes its own row with no basket_count.
                for (ins in boxesIn) {
                    if (boxesOut.isEmpty()) {
                        boxesOut.add(ins)
                        continue
                    }
                    var isExist = false
                    var outModel = Box()
                    for (k in boxesOut.indices) {
                        if (ins.metarial_id.equals(boxesOut[k].metarial_id)) {
                            outModel = boxesOut[k]
                            isExist = true
                            break
                        }
                    }
                    if (isExist) {
                        outModel.return_count = ins.return_count
                    } else {
                        boxesOut.add(ins)
                    }
                }
                escCmd.append(escCmd.getTextCmd(textSetting, utils.append("名称", "押筐", "退筐", "单价", "小计")))
                for (box in boxesOut) {
                    // The subtotal is (basket_count + return_count) × deposit, and return_count is
                    // negative. For example, 5 out, -2 back and a deposit of 10 gives (5 + -2) ×
                    // 10 = 30.
                    escCmd.append(escCmd.getTextCmd(textSetting, utils.append(
                            box.name,
                            NumberUtils.toStringDecimal(box.basket_count),
                            NumberUtils.toStringDecimal(box.return_count),
                            NumberUtils.toStringDecimal(box.deposit), NumberUtils.toStringDecimal(NumberUtils.mul(
                            NumberUtils.add(NumberUtils.toString(box.basket_count), NumberUtils.toString(box.return_count)),
                            NumberUtils.toString(box.deposit))))))
                }
                // This dotted line closes the crate section only when no fee section follows. The
                // fee section draws its own closing line.
                if (detail.otherAmount.isEmpty()) {
                    textSetting.align = 1
                    escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine()))
                }
            }
            //其他费用
            if (detail.otherAmount.size > 0) {
                textSetting.align = 0
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Disable
                textSetting.doubleWidth = SettingEnum.Disable
                // The fee section header and every fee row print even when an amount is zero. Fees
                // have no show setting.
                escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine(" 垫付费用 ")))
                escCmd.append(escCmd.getTextCmd(textSetting, utils.append("垫付类别", "小计")))
                for (otherFee in detail.otherAmount) {
                    escCmd.append(
                            escCmd.getTextCmd(
                                    textSetting,
                                    utils.append(otherFee.payment_type_name, NumberUtils.toStringDecimal(otherFee.amount))))
                }
                textSetting.align = 1
                escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine()))
            }

            if (showServiceFee) {
                // The service fee and the amount lines after it are printed at double size.
                textSetting.align = 0
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Enable
                textSetting.doubleWidth = SettingEnum.Enable
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s: %s", serviceFeeLabel, NumberUtils.toStringDecimal(detail.total_service_amount))))
                escCmd.append(escCmd.lfcrCmd)
            }
            // Prepayment usage needs both the setting and a positive amount. Because showPrepare
            // defaults to false, it stays hidden until a setting enables it.
            if (showPrepare && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0) {
                textSetting.align = 0
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Enable
                textSetting.doubleWidth = SettingEnum.Enable
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s", prepareLabel, NumberUtils.toStringDecimal(detail.total_prepare_used_amount))))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showReceived) {
                textSetting.align = 0
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Enable
                textSetting.doubleWidth = SettingEnum.Enable
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s: %s", receivedLabel, NumberUtils.toStringDecimal(detail.received_amount))))
                escCmd.append(escCmd.lfcrCmd)
            }
            textSetting.align = 0
            textSetting.bold = SettingEnum.Disable
            textSetting.doubleHeight = SettingEnum.Enable
            textSetting.doubleWidth = SettingEnum.Enable
            // A custom_id of "0" marks an order with no customer account. Total owed is printed
            // only for the others.
            val isPerson = "0" != detail.custom_id
            if (showOwed) {
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s", owedLabel, NumberUtils.toStringDecimal(detail.owed_amount))))
                escCmd.append(escCmd.lfcrCmd)
            }
            if (showTotalOwed && isPerson) {
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s", totalOwedLabel, NumberUtils.toStringDecimal(detail.total_owed))))
                escCmd.append(escCmd.lfcrCmd)
            }
            //有显示就添加  没有显示就不添加 中间虚线
            if (showServiceFee
                    || showPrepare && NumberUtils.toDouble(detail.total_prepare_used_amount) > 0
                    || showReceived || showOwed
                    || showTotalOwed && isPerson) {
                textSetting.doubleHeight = SettingEnum.Disable
                textSetting.doubleWidth = SettingEnum.Disable
                textSetting.align = 0
                textSetting.align = 1
                escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine()))
            }

            // The payment method is centered at double size, followed by a dotted line at normal
            // size.
            if (showPayStyle) {
                textSetting.align = 1
                textSetting.bold = SettingEnum.Disable
                textSetting.doubleHeight = SettingEnum.Enable
                textSetting.doubleWidth = SettingEnum.Enable
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s: %s", payStyleLabel, detail.pay_style)))
                escCmd.append(escCmd.lfcrCmd)
                textSetting.align = 1
                textSetting.doubleHeight = SettingEnum.Disable
                textSetting.doubleWidth = SettingEnum.Disable
                textSetting.align = 0
                escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine()))
            }

            textSetting.align = 0
            textSetting.bold = SettingEnum.Disable
            textSetting.doubleHeight = SettingEnum.Disable
            textSetting.doubleWidth = SettingEnum.Disable
            val orderTxtList = ArrayList<String>()
            if (showOrderNo) {
                orderTxtList.add(String.format("%s：%s", orderNoLabel, detail.order_no))
            }
            if (showShop) {
                orderTxtList.add(String.format("%s：%s", shopLabel, detail.shop_name))
            }
            if (showDate) {
                orderTxtList.add(String.format("%s：%s", dateLabel, detail.tdate))
            }
            if (showDeliveryUser) {
                orderTxtList.add(String.format("%s：%s", deliveryLabel, detail.delivery_user_name))
            }
            if (showPaymentTime) {
                orderTxtList.add(String.format("%s：%s", paymentTimeLabel, detail.payment_time))
            }
            if (showCarNo) {
                orderTxtList.add(String.format("%s：%s", carNoLabel, detail.car_number))
            }
            if (showPrintTime) {
                // Print time is the current time when the commands are built, not a value taken
                // from the order.
                orderTxtList.add(String.format("%s：%s", printTimeLabel, DateUtils.getTodaySecond()))
            }
            if (showSeller) {
                orderTxtList.add(String.format("%s：%s", sellerLabel, detail.sell_user_name))
            }
            if (showPhone) {
                orderTxtList.add(String.format("%s：%s", phoneLabel, detail.custom_phone))
            }
            if (showWarehouse) {
                orderTxtList.add(String.format("%s：%s", warehouseLabel, detail.warehouse_name))
            }
            // Entries are printed two per row through utils.append, and a leftover odd entry goes
            // on its own line. For example, 5 entries give rows (0,1), (2,3) and then 4 alone. Ten
            // slots cover every field that can be added above.
            if (!orderTxtList.isEmpty()) {
                if (orderTxtList.size == 1) {
                    escCmd.append(escCmd.getTextCmd(textSetting, orderTxtList[0]))
                    escCmd.append(escCmd.lfcrCmd)
                } else {
                    escCmd.append(escCmd.getTextCmd(textSetting, utils.append(orderTxtList[0], orderTxtList[1])))
                }
                if (orderTxtList.size > 2) {
                    if (orderTxtList.size == 3) {
                        escCmd.append(escCmd.getTextCmd(textSetting, orderTxtList[2]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else {
                        escCmd.append(escCmd.getTextCmd(textSetting, utils.append(orderTxtList[2], orderTxtList[3])))
                    }
                }
                if (orderTxtList.size > 4) {
                    if (orderTxtList.size == 5) {
                        escCmd.append(escCmd.getTextCmd(textSetting, orderTxtList[4]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else {
                        escCmd.append(escCmd.getTextCmd(textSetting, utils.append(orderTxtList[4], orderTxtList[5])))
                    }
                }
                if (orderTxtList.size > 6) {
                    if (orderTxtList.size == 7) {
                        escCmd.append(escCmd.getTextCmd(textSetting, orderTxtList[6]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else {
                        escCmd.append(escCmd.getTextCmd(textSetting, utils.append(orderTxtList[6], orderTxtList[7])))
                    }
                }
                if (orderTxtList.size > 8) {
                    if (orderTxtList.size == 9) {
                        escCmd.append(escCmd.getTextCmd(textSetting, orderTxtList[8]))
                        escCmd.append(escCmd.lfcrCmd)
                    } else {
                        escCmd.append(escCmd.getTextCmd(textSetting, utils.append(orderTxtList[8], orderTxtList[9])))
                    }
                }
            }
            if (showAddress) {
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s：%s", addressLabel, detail.custom_address)))
                escCmd.append(escCmd.lfcrCmd)
            }
            //是否打印底部虚线
            if (!orderTxtList.isEmpty() or showAddress) {
                textSetting.align = 1
                escCmd.append(escCmd.getTextCmd(textSetting, utils.appendDottedLine()))
            }

            textSetting.align = 0
            // The phone, contact and address lines always print and are not governed by any
            // setting.
            escCmd.append(escCmd.getTextCmd(textSetting, utils.append(String.format("订货电话: %s", detail.tel),
                    String.format("联系人: %s", detail.charge_user_name))))
            escCmd.append(escCmd.getTextCmd(textSetting,
                    String.format("地址: %s", detail.address)))
            escCmd.append(escCmd.lfcrCmd)

            // The qr_code_wx QR code is printed centered at dot size 5 with ECC level L, only when
            // it is non-empty. Its note prints only together with the code, and a QR error is only
            // logged.
            if (!TextUtils.isEmpty(printSetBean.qr_code_wx)) {
                escCmd.append(escCmd.lfcrCmd)
                val commonSetting1 = CommonSetting()
                commonSetting1.setAlign(1)
                val barcodeSetting = BarcodeSetting()
                escCmd.append(escCmd.getCommonSettingCmd(commonSetting1))
                barcodeSetting.setBarcodeStringPosition(BarcodeStringPosition.NONE)
                barcodeSetting.setHeightInDot(72)
                barcodeSetting.setBarcodeWidth(3)
                barcodeSetting.setQrcodeDotSize(5)
                barcodeSetting.setQrcodeEccLevel(QrcodeEccLevel.L)
                try {
                    escCmd.append(escCmd.getBarcodeCmd(
                            BarcodeType.QR_CODE, barcodeSetting, printSetBean.qr_code_wx))
                    escCmd.append(escCmd.lfcrCmd)
                } catch (e: SdkException) {
                    e.printStackTrace()
                }

                if (!TextUtils.isEmpty(printSetBean.qr_code_note)) {
                    textSetting.align = 1
                    escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s", printSetBean.qr_code_note)))
                    escCmd.append(escCmd.lfcrCmd)
                    escCmd.append(escCmd.lfcrCmd)
                }
            }
            //订单码
            if (!TextUtils.isEmpty(detail.order_no) && showOrderCode) {
                escCmd.append(escCmd.lfcrCmd)
                val commonSetting1 = CommonSetting()
                commonSetting1.setAlign(1)
                val barcodeSetting = BarcodeSetting()
                escCmd.append(escCmd.getCommonSettingCmd(commonSetting1))
                barcodeSetting.setBarcodeStringPosition(BarcodeStringPosition.NONE)
                barcodeSetting.setQrcodeDotSize(7)
                barcodeSetting.setQrcodeEccLevel(QrcodeEccLevel.L)
                try {
                    escCmd.append(escCmd.getBarcodeCmd(
                            BarcodeType.QR_CODE, barcodeSetting, detail.order_no))
                    escCmd.append(escCmd.lfcrCmd)
                } catch (e: SdkException) {
                    e.printStackTrace()
                }
                if (!TextUtils.isEmpty(orderCodeLabel)) {
                    textSetting.align = 1
                    escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s", orderCodeLabel)))
                    escCmd.append(escCmd.lfcrCmd)
                    escCmd.append(escCmd.lfcrCmd)
                }

            }

            escCmd.append(escCmd.lfcrCmd)
            textSetting.align = 0

            // A foot_print_font of "1" doubles the footer. The size is reset afterwards so the
            // lines that follow print at normal size.
            if (!TextUtils.isEmpty(printSetBean.print_foot_set)) {
                if (printSetBean.foot_print_font == "1") {
                    textSetting.doubleHeight = SettingEnum.Enable
                    textSetting.doubleWidth = SettingEnum.Enable
                } else {
                    textSetting.doubleHeight = SettingEnum.Disable
                    textSetting.doubleWidth = SettingEnum.Disable
                }
                escCmd.append(escCmd.getTextCmd(textSetting, printSetBean.print_foot_set))
                textSetting.doubleHeight = SettingEnum.Disable
                textSetting.doubleWidth = SettingEnum.Disable
                escCmd.append(escCmd.lfcrCmd)
            }

            // Several blank lines feed paper before the full cut command.
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.getTextCmd(textSetting, "技术支持: 示例软件  服务热线: 400-000-0000"))
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            // 切刀指令
            escCmd.append(escCmd.allCutCmd)
            // If the application has no printer either, rtPrinter stays null and the safe call
            // sends nothing, without any error.
            if (null == rtPrinter) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            //发送数据到打印机
            rtPrinter?.writeMsgAsync(escCmd.appendCmds)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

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
                if (item.isFixed() || TransformUtil.isFixedMultiUnit(item.ifFixed)) { // 如果是定重商品就不需要显示去皮 净重
                    unit_price = NumberUtils.toStringDecimal(item.before_price)
                    // With fixed weight switched on, gross and net still print and only tare
                    // becomes "-". Otherwise all three weight columns print "-".
                    if (item.isFixed() && SystemSetting.isOpenFixedWeight()) { // 定重用一个包需要显示数量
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
                val containerNo = if (p.isAgent) p.container_no else p.batch_number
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

    /**
     * 打印销售单--24*9
     */
    @Throws(UnsupportedEncodingException::class)
    fun printSellTemplateSeven(context: Context, detail: SalesOrder, printSetBean: SaleOrderPrintSettingAllEntity.PrintSetBean, saleOrderPrintSettings: SaleOrderPrintSettingEntity?) {
        try {
            val printUtils = PrintUtils()
            val escFac = EscFactory()
            val escCmd = escFac.create()
            escCmd.append(escCmd.headerCmd)
            // The charset must be set before any text command so that the Chinese labels are
            // encoded as GBK bytes.
            escCmd.chartsetName = "GBK"
            val commonSetting = CommonSetting()
            escCmd.append(escCmd.getCommonSettingCmd(commonSetting))
            // This one TextSetting is reused for every block, so each block sets all four
            // attributes again; otherwise the previous block's style would carry over.
            val textSetting = TextSetting()
            textSetting.escFontType = ESCFontTypeEnum.FONT_B_9x24

            //自定义设置
            if (saleOrderPrintSettings != null && !TextUtils.isEmpty(saleOrderPrintSettings.name)) {
                textSetting.setAlign(0)
                textSetting.setBold(SettingEnum.NoSetting)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                val label = String.format("【%s】", saleOrderPrintSettings.name)
                escCmd.append(escCmd.getTextCmd(textSetting, label))
                escCmd.append(escCmd.lFCRCmd)
                escCmd.append(escCmd.lFCRCmd)
            }

            //批发系统-销售单
            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Enable)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            // Title fallback order: the order's own header, then the print setting's header, then
            // the company name plus "销售单".
            if (!TextUtils.isEmpty(detail.print_head_set)) {
                escCmd.append(escCmd.getTextCmd(textSetting, detail.print_head_set))
            } else if (!TextUtils.isEmpty(printSetBean.print_head_set)) {
                escCmd.append(escCmd.getTextCmd(textSetting, printSetBean.print_head_set))
            } else {
                escCmd.append(escCmd.getTextCmd(textSetting, UserInfoCRUD.getmCompanyName() + "销售单"))
            }
            escCmd.append(escCmd.lFCRCmd)

            //编号
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, printUtils.append(detail.market_name, "编号：" + detail.order_no)))

            //购买者名称
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            escCmd.append(escCmd.getTextCmd(textSetting, "购买者名称：" + detail.custom_name))
            escCmd.append(escCmd.lFCRCmd)

            //购买者电话
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, "购买者电话：" + detail.custom_phone))
            escCmd.append(escCmd.lFCRCmd)

            //购买者地址
            escCmd.append(escCmd.getTextCmd(textSetting, "购买者地址：" + detail.custom_address))
            escCmd.append(escCmd.lFCRCmd)

            //销售日期
            escCmd.append(escCmd.getTextCmd(textSetting, "销售日期：" + detail.tdate))
            escCmd.append(escCmd.lFCRCmd)

            //虚线
            escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendDottedLine()))

            //商品列表
            var sizeIndex = 1
            var commissionSum = 0.0//手续费合计

            for (i in 0 until detail.products.size) {

                // Each product must be a GoodsItem; any other type throws, and the whole ticket is
                // abandoned in the catch below.
                val product = detail.products[i] as GoodsItem
                val ig = "$sizeIndex."

                // The short name wins and the defined name is the fallback; a level name is joined
                // with "-", as in "apple-A".
                val shortName = if (!TextUtils.isEmpty(product.short_name)) product.short_name else product.define_name//商品名
                val levelName: String? = if (TextUtils.isEmpty(product.product_level_name)) shortName else String.format("%s-%s", shortName, product.product_level_name)   //商品等级名

                //商品名称
                textSetting.setAlign(0)
                textSetting.setBold(SettingEnum.NoSetting)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                escCmd.append(escCmd.getTextCmd(textSetting, "$ig" + levelName))
                escCmd.append(escCmd.lFCRCmd)

                //产地
                textSetting.setAlign(0)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                escCmd.append(escCmd.getTextCmd(textSetting, "产地（生产者）：" + product.area_name))
                escCmd.append(escCmd.lFCRCmd)

                //详情
                val quantity: String//数量
                val unit: String?    //单位
                val price: String   //价格

                val packageValue = NumberUtils.toStringDecimal(product.packageValue) //单品件数
                // Net weight is gross minus tare, for example 10.5 - 0.5 gives 10.
                val clearWeight = NumberUtils.toStringDecimal(NumberUtils.toDouble(product.weightWithUnit) - NumberUtils.toDouble(product.tareWithUnit))//单品净重
                val tare = NumberUtils.toStringDecimal(product.tareWithUnit) //单品皮重
                val weight = NumberUtils.toStringDecimal(product.weightWithUnit) //单品毛重

                var commission = NumberUtils.toStringDecimal(product.total_commission) //手续费
                val amount = NumberUtils.toStringDecimal(product.amount_have_tax_without_discount)//小计

                // The quantity, unit and price shown depend on the product type: multi-unit and
                // fixed goods show a count, bulk goods show net weight, and the rest show both, as
                // in "3箱/30" plus the weight unit.
                if (TransformUtil.isFixedMultiUnit(product.ifFixed)) {
                    price = NumberUtils.toStringDecimal(product.before_price)
                    unit = product.unit_name
                    quantity = packageValue + product.unit_name
                } else if (TransformUtil.isBulk(product.ifFixed)) {
                    // For goods sold by weight the price is passed through UnitUtils2 so it
                    // matches the weight unit the system is set to.
                    price = NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, product.before_price))
                    unit = SystemSetting.getWeightUnit()
                    quantity = clearWeight + SystemSetting.getWeightUnit()
                } else if (TransformUtil.isFixed(product.ifFixed)) {
                    price = NumberUtils.toStringDecimal(product.before_price)
                    unit = product.package_unit_name
                    quantity = packageValue + product.package_unit_name
                } else {
                    price = NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, product.before_price))
                    unit = product.unit_name
                    quantity = packageValue + product.package_unit_name + "/" + clearWeight + SystemSetting.getWeightUnit()
                }
                // For fixed multi-unit goods, only rows whose unit_level is "1" keep their
                // commission; the others print and add 0.
                if (TransformUtil.isFixedMultiUnit(product.ifFixed) && "1" != product.unit_level)
                    commission = "0"

                // The printed commission total is summed from the per-row values after the zeroing
                // above, not read from the order.
                commissionSum += NumberUtils.toDouble(commission)

                escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendAverage("数量：$quantity", "单价：$price" + "元/" + unit)))

                //小计
                textSetting.setAlign(2)
                textSetting.setBold(SettingEnum.NoSetting)
                textSetting.setDoubleHeight(SettingEnum.Enable)
                textSetting.setDoubleWidth(SettingEnum.Enable)
                escCmd.append(escCmd.getTextCmd(textSetting, "小计：" + amount + "元"))
                escCmd.append(escCmd.lFCRCmd)

                //手续费
                textSetting.setAlign(2)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                escCmd.append(escCmd.getTextCmd(textSetting, "手续费：" + commission + "元"))
                escCmd.append(escCmd.lFCRCmd)

                //虚线
                textSetting.setAlign(1)
                textSetting.setBold(SettingEnum.Disable)
                textSetting.setDoubleHeight(SettingEnum.Disable)
                textSetting.setDoubleWidth(SettingEnum.Disable)
                escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendDottedLine()))
                sizeIndex++
            }

            //件数/重量
            val countAndWeight = StringBuilder()
            // Count and weight are each shown only when non-zero, for example "3件/25" plus the
            // weight unit; if both are zero the total line stays blank after "合计：".
            if (NumberUtils.toDouble(detail.total_package) != 0.0) {
                countAndWeight.append(NumberUtils.toStringDecimal(detail.total_package))
                countAndWeight.append("件")
            }
            if (NumberUtils.toDouble(detail.total_net_weight) != 0.0) {
                // The "/" separator is added only when a count already precedes the weight.
                if (!TextUtils.isEmpty(countAndWeight))
                    countAndWeight.append("/")
                // The order's net weight is converted through UnitUtils so it matches the weight
                // unit printed after it.
                countAndWeight.append(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(detail.total_net_weight)))
                countAndWeight.append(SystemSetting.getWeightUnit())
            }

            //合计
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            escCmd.append(escCmd.getTextCmd(textSetting, "合计：$countAndWeight"))
            escCmd.append(escCmd.lFCRCmd)

            //总金额
            textSetting.setAlign(2)
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            escCmd.append(escCmd.getTextCmd(textSetting, String.format("%s元", NumberUtils.toStringDecimal(detail.total_amount))))
            escCmd.append(escCmd.lFCRCmd)

            //手续费
            textSetting.setAlign(2)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, "手续费合计：" + NumberUtils.toStringDecimal(commissionSum) + "元"))
            escCmd.append(escCmd.lFCRCmd)

            //虚线
            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendDottedLine()))

            //销售者名称
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, "销售者名称：" + detail.sell_user_name))
            escCmd.append(escCmd.lFCRCmd)

            //货主名称
            escCmd.append(escCmd.getTextCmd(textSetting, "货主名称：" + detail.owner_user_name))
            escCmd.append(escCmd.lFCRCmd)

            //联系电话
            escCmd.append(escCmd.getTextCmd(textSetting, "联系电话：" + detail.tel))
            escCmd.append(escCmd.lFCRCmd)

            //地址
            escCmd.append(escCmd.getTextCmd(textSetting, "地址（档口编号）：" + detail.address))
            escCmd.append(escCmd.lFCRCmd)

            //虚线
            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendDottedLine()))

            //签名
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.NoSetting)
            textSetting.setDoubleHeight(SettingEnum.Enable)
            textSetting.setDoubleWidth(SettingEnum.Enable)
            escCmd.append(escCmd.getTextCmd(textSetting, "签名或盖章："))
            // These seven blank lines leave room for a handwritten signature or stamp.
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)

            //虚线
            textSetting.setAlign(1)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)
            escCmd.append(escCmd.getTextCmd(textSetting, printUtils.appendDottedLine()))

            //商家标注
            textSetting.setAlign(0)
            textSetting.setBold(SettingEnum.Disable)
            textSetting.setDoubleHeight(SettingEnum.Disable)
            textSetting.setDoubleWidth(SettingEnum.Disable)

            // The footer and its two blank lines are printed only when the print setting has one.
            if (!TextUtils.isEmpty(printSetBean.print_foot_set)) {
                escCmd.append(escCmd.getTextCmd(textSetting, printSetBean.print_foot_set))
                escCmd.append(escCmd.lFCRCmd)
                escCmd.append(escCmd.lFCRCmd)
            }

            //技术支持
            escCmd.append(escCmd.getTextCmd(textSetting, "技术支持: 示例科技  服务热线: 400-000-0000"))
            // These blank lines feed paper before the full cut that follows.
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)
            escCmd.append(escCmd.lFCRCmd)

            //切纸
            escCmd.append(escCmd.allCutCmd)

            // The printer is looked up once from the application and kept in this object; later
            // calls reuse it, and a null printer just drops the ticket.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }

            if (rtPrinter != null) {
                // The send is asynchronous, so this method can return before the printer receives
                // the data.
                rtPrinter!!.writeMsgAsync(escCmd.appendCmds)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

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
                takeCount = toStringDecimal(add(mListBean.amount, toDouble(takeCount)))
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
                var takePackageValue = toStringDecimal(mListBean.packageValue)
                val takeMoney = toStringDecimal(mListBean.amount)
                var takeUnit: String?
                var takeWeightValue: String
                var takeWeightUnit: String
                // Fixed-multi-unit must be tested before plain fixed; the last branch covers every
                // remaining type, which gets both a package count and a weight.
                if (TransformUtil.isFixedMultiUnit(mListBean.ifFixed)) {
                    takeUnit = mListBean.unit_name
                    takeWeightUnit = ""
                    takeWeightValue = "-"
                } else if (TransformUtil.isFixed(mListBean.ifFixed)) {
                    takeUnit = mListBean.package_unit_name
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
                    takeUnit = mListBean.package_unit_name
                    takeWeightValue = toStringDecimal(UnitUtils.getWeightWithUnit(mListBean.weight))
                    takeWeightUnit = SystemSetting.getWeightUnit()
                    takeWeight += toDouble(UnitUtils.getWeightWithUnit(mListBean.weight))
                }

                if (isSellTemplate) {
                    var takeCalibrationValue = "0"//校准重量
                    // Calibration weight is shown only when a pricing unit is set (id other than
                    // "0") and the row is a calibration type; otherwise the column prints "0".
                    if ("0" != mListBean.compute_price_unit_id && TransformUtil.isCalibration(mListBean.ifFixed)) {
                        val strFixed = toStringDecimal(mListBean.sales_number)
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

    /**
     * 打印
     * @param context   上下文
     * @param detail    订单数据
     * @param setting   打印设置
     */
    fun printBuy(context: Context, detail: BuyOrderDetail, setting: BuyPrintSetting) {
        // Any exception while building or sending is only logged. In that case no command is sent
        // and the caller is not told.
        try {
            val printUtils = PrintUtils()
            //初始化EscCmd
            val escCmd = EscFactory().create()
            // The header command goes first so every following setting and text command comes
            // after it.
            escCmd.append(escCmd.headerCmd)
            //设置打印格式
            escCmd.chartsetName = "GBK"
            val commonSetting = CommonSetting()
            escCmd.append(escCmd.getCommonSettingCmd(commonSetting))
            //设置标签样式
            val textSetting = TextSetting()
            textSetting.escFontType = ESCFontTypeEnum.FONT_B_9x24
            textSetting.align = 1
            textSetting.bold = SettingEnum.Enable
            textSetting.isDoubleHeight = SettingEnum.Enable
            textSetting.isDoubleWidth = SettingEnum.Enable
            escCmd.append(escCmd.getTextCmd(textSetting, UserInfoCRUD.getmCompanyName() + "采购单"))
            escCmd.append(escCmd.lfcrCmd)
            // The same TextSetting object is reused for every line. After the double-size bold
            // title, the body goes back to normal size and no bold, and each later section sets
            // the fields it needs.
            textSetting.align = 0
            textSetting.bold = SettingEnum.NoSetting
            textSetting.isDoubleHeight = SettingEnum.Disable
            textSetting.isDoubleWidth = SettingEnum.Disable
            // 表头信息
            val list: MutableList<String> = mutableListOf()
            // 打印设置订单设置
            val orderSet = setting.order_set
            // Each print flag is the string "1". If order_set is null, the check fails and no
            // header field is printed.
            if ("1" == orderSet?.order_no_set) {
                val no = String.format("单号：%s", detail.order_no)
                list.add(no)
            }
            // The batch line is skipped when the batch number is null or empty, even when
            // batch_set is on.
            if ("1" == orderSet?.batch_set && detail.batch_number != null && "" != detail.batch_number) {
                val batch_number = String.format("批次号：%s", detail.batch_number)
                list.add(batch_number)
            }
            if ("1" == orderSet?.supplier_set) {
                val supplier_name = String.format("供应商：%s", detail.supplier_name)
                list.add(supplier_name)
            }
            if ("1" == orderSet?.shop_set) {
                val shop_name = String.format("门店：%s", detail.shop_name)
                list.add(shop_name)
            }
            if ("1" == orderSet?.buyer_set) {
                val buy_user_name = String.format("采购员：%s", detail.buy_user_name)
                list.add(buy_user_name)
            }
            if ("1" == orderSet?.tdate_set) {
                val tdate = String.format("日期：%s", detail.tdate)
                list.add(tdate)
            }
            // 根据已选择的数据自动填充，每行填充2个数据
            var i = 0
            // Header fields are printed two per line. With 5 fields, the lines are (0,1), (2,3),
            // (4). On the paired branch, the extra i += 1 plus the one below moves i ahead by 2.
            while (i < list.size) {
                if (i + 1 < list.size) {
                    escCmd.append(
                        escCmd.getTextCmd(
                            textSetting, printUtils.append(
                                list[i],
                                list[i + 1]
                            )
                        )
                    )
                    i += 1
                } else {
                    escCmd.append(
                        escCmd.getTextCmd(
                            textSetting, printUtils.append(
                                list[i]
                            )
                        )
                    )
                }
                i += 1
            }

            //初始化设置
            textSetting.align = 1
            escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
            escCmd.append(escCmd.lfcrCmd)

            //打印货品信息
            textSetting.align = 0
            // The five column titles must stay in the same order as the five values passed to
            // append1 for each product row and for the total row.
            escCmd.append(
                escCmd.getTextCmd(
                    textSetting, printUtils.append1(
                        "数量", "重量", "单价", "佣金", "小计"
                    )
                )
            )
            // Plain products come first, then products from each board when boards are on.
            val goodsList: ArrayList<ProductBean> = ArrayList()
            goodsList.clear()
            detail.products?.let {
                goodsList.addAll(it)
            }
            if ("1" == detail.is_open_board) {
                detail.board_list?.let {
                    for (k in it) {
                        for (kg in k.product) {
                            // The board number is copied onto each product bean from detail so the
                            // name line below can show it. This changes objects owned by detail.
                            kg.board_number = k.board_number
                            goodsList.add(kg)
                        }
                    }
                }
            }
            // 货品设置
            val productSet = setting.product_set
            for (j in goodsList.indices) {
                val bean = goodsList[j]
                var package_string = ""
                var weight_string = ""
                var price_string = ""
                var totalbuyamount_string = ""
                var commssion_string = ""
                // The board number is shown only when the system setting is on and the product has
                // a board number.
                val boardNumber = if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(bean.board_number)) "板号: " + bean.board_number else ""
                escCmd.append(escCmd.getTextCmd(textSetting, "(" + (j + 1) + ")" + bean.name + "  " + boardNumber))
                escCmd.append(escCmd.lfcrCmd)
                if (!TextUtils.isEmpty(bean.source_code)) {
                    escCmd.append(escCmd.getTextCmd(textSetting, String.format("溯源码：%s", bean.source_code)))
                    escCmd.append(escCmd.lfcrCmd)
                }
                // For fixed and fixed multi-unit goods, weight is shown only when the fixed-weight
                // setting is on and the product is plain fixed, and the price is printed as
                // stored. Bulk goods always show weight, and their price goes through the unit
                // conversion in UnitUtils.
                if (TransformUtil.isFixed(bean.is_fixed) || TransformUtil.isFixedMultiUnit(bean.is_fixed)) {
                    //定量 定量多单位
                    //重量
                    weight_string = if (SystemSetting.isOpenFixedWeight() && TransformUtil.isFixed(bean.is_fixed)) {
                        NumberUtils.toStringDecimal(bean.netWeightWithUnit)
                    } else {
                        "-"
                    }

                    //价格
                    var price = bean.getPrice()
                    price_string = NumberUtils.toStringDecimal(price)
                } else {
                    //散货
                    //重量
                    weight_string = NumberUtils.toStringDecimal(bean.netWeightWithUnit)
                    //价格
                    var price = UnitUtils.getPriceSellWithUnit(false, bean.getPrice())
                    price_string = NumberUtils.toStringDecimal(price)
                }
                // Bulk goods have no package count. Both fixed kinds print package_.
                if (TransformUtil.isBulk(bean.is_fixed)) {
                    //散货
                    package_string = "-"
                } else if (TransformUtil.isFixedMultiUnit(bean.is_fixed)) {
                    //定量多单位
                    //件数
                    package_string = NumberUtils.toStringDecimal(bean.package_)
                } else {
                    //定量
                    //件数
                    package_string = NumberUtils.toStringDecimal(bean.package_)
                }
                // If commission applies, the subtotal is totalBuyAmount as stored. Otherwise
                // commission shows 0 and the commission is taken off, so amount 100 with
                // commission 5 prints 95.
                if ("1" == bean.is_commission) {
                    //佣金额
                    commssion_string = bean.totalBuyCommission.toString() + ""
                    totalbuyamount_string = NumberUtils.toStringDecimal(bean.totalBuyAmount)
                } else {
                    commssion_string = "0"
                    totalbuyamount_string = NumberUtils.toStringDecimal(NumberUtils.toDouble(bean.totalBuyAmount) - NumberUtils.toDouble(bean.totalBuyCommission))
                }

                //打印设置
                if ("1" != productSet?.package_set) {
                    package_string = "-"
                }
                if ("1" != productSet?.weight_set) {
                    weight_string = "-"
                }
                if ("1" != productSet?.price_set) {
                    price_string = "-"
                }
                if ("1" != productSet?.commission_set) {
                    commssion_string = "-"
                }
                if ("1" != productSet?.product_total_amount_set) {
                    totalbuyamount_string = "-"
                }
                escCmd.append(
                    escCmd.getTextCmd(
                        textSetting, printUtils.append1(
                            package_string, weight_string, price_string, commssion_string, totalbuyamount_string
                        )
                    )
                )
            }
            textSetting.align = 0
            escCmd.append(escCmd.getTextCmd(textSetting, "合计"))
            escCmd.append(escCmd.lfcrCmd)
            // The total row leaves price and commission blank. The amount is before_buy_amount
            // minus discount_amount, e.g. 500 - 20 prints 480.
            if ("1" == productSet?.all_product_total_amount_set) {
                escCmd.append(
                    escCmd.getTextCmd(
                        textSetting, printUtils.append1(
                            NumberUtils.toStringDecimal(detail.total_package),
                            NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(detail.total_net_weight)),
                            "", "",
                            NumberUtils.toStringDecimal(NumberUtils.toDouble(detail.before_buy_amount) - NumberUtils.toDouble(detail.discount_amount))
                        )
                    )
                )
            } else {
                escCmd.append(
                    escCmd.getTextCmd(
                        textSetting, printUtils.append1(
                            "-", "-", "", "", "-"
                        )
                    )
                )
            }
            //其它设置
            val otherSet = setting.other_set

            //打印胶笼信息
            if (detail.metarials != null && detail.metarials!!.isNotEmpty() && "1" == otherSet?.material_set) {
                textSetting.align = 1
                escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
                escCmd.append(escCmd.lfcrCmd)
                escCmd.append(escCmd.getTextCmd(textSetting, printUtils.append("胶笼", "数量", "单价", "小计")))
                for (m in detail.metarials!!) {
                    // Only rows with a positive count are printed. Each subtotal is count ×
                    // deposit, e.g. 3 × 10 prints 30.
                    if (NumberUtils.toDouble(m.basket_count) > 0) {
                        escCmd.append(
                            escCmd.getTextCmd(
                                textSetting, printUtils.append(
                                    m.name, NumberUtils.toStringDecimal(m.basket_count), NumberUtils.toStringDecimal(m.deposit), NumberUtils.toStringDecimal(
                                        NumberUtils.mul(NumberUtils.toString(m.basket_count), NumberUtils.toString(m.deposit))
                                    )
                                )
                            )
                        )
                    }
                }

                //胶笼回收
                for (m in detail.metarials!!) {
                    // Returned items print as negative count and negative subtotal, next to the
                    // same deposit price.
                    if (NumberUtils.toDouble(m.return_count) > 0) {
                        escCmd.append(
                            escCmd.getTextCmd(
                                textSetting, printUtils.append(
                                    m.name, "-" + NumberUtils.toStringDecimal(m.return_count), NumberUtils.toStringDecimal(m.deposit), "-" + NumberUtils.toStringDecimal(
                                        NumberUtils.mul(NumberUtils.toString(m.return_count), NumberUtils.toString(m.deposit))
                                    )
                                )
                            )
                        )
                    }
                }
                textSetting.align = 1
                textSetting.align = 0
                escCmd.append(
                    escCmd.getTextCmd(
                        textSetting, printUtils.append(
                            "合计", detail.total_metarial_count, "", NumberUtils.toStringDecimal(detail.deposit_amount)
                        )
                    )
                )
            }

            //打印采购垫付费用
            if (detail.buy_others != null && detail.buy_others!!.isNotEmpty() && "1" == otherSet?.buy_other_amount_set) {
                textSetting.align = 1
                escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
                escCmd.append(escCmd.lfcrCmd)
                escCmd.append(escCmd.getTextCmd(textSetting, printUtils.append("采购垫付费用", "小计")))
                for (b in detail.buy_others!!) {
                    // The third and fourth components of each entry are printed as the label and
                    // the formatted subtotal.
                    escCmd.append(escCmd.getTextCmd(textSetting, printUtils.append(b.component3(), NumberUtils.toStringDecimal(b.component4()))))
                }
                escCmd.append(escCmd.getTextCmd(textSetting, printUtils.append("合计", NumberUtils.toStringDecimal(detail.buy_other_amount))))
            }

            //打印采购费用
            if (detail.otherAmount != null && detail.otherAmount!!.isNotEmpty() && "1" == otherSet?.other_amount_set) {
                textSetting.align = 1
                escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
                escCmd.append(escCmd.lfcrCmd)
                escCmd.append(escCmd.getTextCmd(textSetting, printUtils.append("采购费用", "小计")))
                for (b in detail.otherAmount!!) {
                    escCmd.append(escCmd.getTextCmd(textSetting, printUtils.append(b.component3(), NumberUtils.toStringDecimal(b.component4()))))
                }
                escCmd.append(escCmd.getTextCmd(textSetting, printUtils.append("合计", NumberUtils.toStringDecimal(detail.other_amount))))
            }

            //打印结算账户结算金额
            var accountMoney: String? = "" //结算金额
            // If owed equals total, the order is shown as fully on credit. That branch also
            // matches when both are 0. A smaller positive owed amount adds a partial-credit note
            // after the account name. For example, total 200 with owed 50 gives the account name
            // plus 部分赊账(50).
            accountMoney = if (NumberUtils.toDouble(detail.owed_amount) == NumberUtils.toDouble(detail.total_amount)) {
                //赊账
                "赊账"
            } else if (NumberUtils.toDouble(detail.owed_amount) > 0) {
                //部分赊账
                detail.account_name + "," + String.format("部分赊账(%s)", NumberUtil.numberDeal2(detail.owed_amount))
            } else {
                detail.account_name
            }

            //后置内容
            textSetting.isDoubleHeight = SettingEnum.Disable
            textSetting.isDoubleWidth = SettingEnum.Disable
            textSetting.align = 1
            escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
            escCmd.append(escCmd.lfcrCmd)
            // The total is printed at double size with alignment 2. Size and alignment are reset
            // right after, so the lines below are not affected.
            if ("1" == otherSet?.total_amount_set) {
                textSetting.isDoubleHeight = SettingEnum.Enable
                textSetting.isDoubleWidth = SettingEnum.Enable
                textSetting.align = 2
                escCmd.append(
                    escCmd.getTextCmd(
                        textSetting, String.format(
                            "本单总金额: %s 元", NumberUtils.toStringDecimal(detail.total_amount)
                        )
                    )
                )
                escCmd.append(escCmd.lfcrCmd)
                textSetting.isDoubleHeight = SettingEnum.Disable
                textSetting.isDoubleWidth = SettingEnum.Disable
                textSetting.align = 1
                escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
                escCmd.append(escCmd.lfcrCmd)
            }
            // The closing separator is printed only if at least one of payment method or note was
            // printed.
            var isShow = false
            if ("1" == otherSet?.pay_type_set) {
                textSetting.align = 0
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("付款方式: %s", accountMoney)))
                escCmd.append(escCmd.lfcrCmd)
                isShow = true
            }
            if ("1" == otherSet?.note_set) {
                textSetting.align = 0
                escCmd.append(escCmd.getTextCmd(textSetting, String.format("备注: %s", detail.note)))
                escCmd.append(escCmd.lfcrCmd)
                isShow = true
            }
            if (isShow) {
                textSetting.align = 1
                escCmd.append(escCmd.getTextCmd(textSetting, "------------------------------------------------"))
                escCmd.append(escCmd.lfcrCmd)
            }
            textSetting.align = 0
            escCmd.append(
                escCmd.getTextCmd(
                    textSetting, java.lang.String.format(
                        "联系电话: %s", detail.shop_tel
                    ) + java.lang.String.format("  联系人: %s", detail.shop_charge_user_name)
                )
            )
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.getTextCmd(textSetting, java.lang.String.format("地址: %s", detail.shop_address)))
            escCmd.append(escCmd.lfcrCmd)
            // The extra line feeds move the paper forward before the full cut.
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.getTextCmd(textSetting, "技术支持: 示例科技  服务热线: 400-000-0000"))
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.lfcrCmd)
            escCmd.append(escCmd.allCutCmd)
            // The printer is fetched from the application only once and then cached. If none is
            // available, the commands are built and then dropped without any error.
            if (rtPrinter == null) {
                rtPrinter = ZhiApplication.getInstance().rtPrinter
            }
            // Sending is asynchronous, so an exception thrown while writing is not caught by the
            // block above.
            rtPrinter?.writeMsgAsync(escCmd.appendCmds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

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
