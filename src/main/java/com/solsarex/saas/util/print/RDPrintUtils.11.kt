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
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.BuyPrintSetting
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UserInfoCRUD

/**
 * A single shared instance, so the cached printer in rtPrinter is reused across calls once it has
 * been fetched.
 */
object RDPrintUtils {
    private var rtPrinter: RTPrinter<Any>? = null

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
            var accountMoney = "" //结算金额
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
}
