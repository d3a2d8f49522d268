package com.solsarex.saas.module.basic_version.sales

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodItemParams
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

class SalesDetailBasicActivity : ProgressActivity(), PrinterObserver {

    //商品列表
    private val goodsItems = ArrayList<GoodsItem>()
    //原料列表
    private val boxList = ArrayList<Box>()
    //其他费用列表
    private val otherList = ArrayList<OtherFee>()
    //销售单id
    private var sellId: String? = null
    //仓库id
    private var warehouseId: String? = null
    // 客户id
    private var customerId: String? = null
    //当前售出单信息
    private var salesOrder: SalesOrder? = null
    //销售员工
    private var employeeSellId:String? = null
    //抹零
    private var mFloorAmount:String? = null
    //入账金额
    private var receiveAmount:String? = null
    //账户id
    private var accountId:String? = null
    // 单据图片
    private var uploadImageList = ArrayList<UploadImageEntity>()
    //账户信息
    private var accountList = ArrayList<Account>()
    //多账户标识
    private var isMultipleAccount = false
    //商品修改标识
    private var isModifyOrder = false



    fun returnSaveAddCustomer(customer: Custom) {
        // The new id is stored before requestModify so that anything it reads sees the chosen
        // customer.
        customerId = customer.custom_id
        requestModify()
    }





    /**
     * 构建保存销售单参数
     */
    private fun buildSalesOrderParams(state: String?, isOnlineOrder: Boolean): SalesOrderParams {
        val params = SalesOrderParams()
        params.sell_id = sellId
        params.state = state
        // Not-online orders send null here, not "0".
        params.set_online_order(if (isOnlineOrder) "1" else null)
        params.custom_id = customerId
        params.warehouse_id = warehouseId
        params.tdate = findViewById<TextView>(R.id.tv_date2).text.toString()
        params.note = findViewById<EditText>(R.id.et_note).text.toString()
        if (goodsItems.isNotEmpty()) {
            for (goodsItem in goodsItems) {
                val goodItemParams = GoodItemParams()
                goodItemParams.init(goodsItem)
                params.products.add(goodItemParams)
            }
        }
        //折扣设置
        params.discount_type = "0"
        params.discount_value = ""
        // Boxes with a blank or zero count are removed from the list returned by cloneObject, not
        // from boxList. boxList is still passed whole to getTotalAmount below.
        val list = CloneObjectUtils.cloneObject(boxList)
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val box = iterator.next()
            if (TextUtils.isEmpty(box.count) || NumberUtils.toInt(box.count) == 0) {
                iterator.remove()
            }

        }
        // metarials stays unset when every box was dropped.
        if (list.isNotEmpty()) {
            params.metarials = list
        }
        if (otherList.isNotEmpty()) {
            for (o in otherList) {
                // This writes the form date into the OtherFee entries in otherList itself, not
                // into copies.
                o.tdate = findViewById<TextView>(R.id.tv_date2).text.toString()
            }
            params.otherAmount = otherList
        }
        //单价小数是否有四舍五入
        params.rounding_type = salesOrder?.rounding_type
        params.rounding_method = salesOrder?.rounding_method
        params.precision = salesOrder?.precision
        //商品总价
        params.originalGoodsTotal = NumberUtils.toString(GoodUtil.getGoodsTotalPrice(goodsItems))
        //销售员ID
        params.sell_user_id = employeeSellId

        //总价
        params.originalTotal = NumberUtils.toString(GoodUtil.getTotalAmount(goodsItems, boxList, otherList))
        //抹零
        params.floor_amount = NumberUtils.toStringDecimal(mFloorAmount)
        //入账金额
        params.received_amount = NumberUtils.toStringDecimal(receiveAmount)
        //多账户
        if (isMultipleAccount) {
            params.moreAccountFlag = "1"
            //多账户id、金额
            val list1 = ArrayList<SalesOrder.Choose>()
            for (account in accountList) {
                val choose = SalesOrder.Choose()
                choose.setAccountId(account.account_id)
                choose.price = account.amount
                list1.add(choose)
            }
            // chooseList stays unset when no accounts are selected.
            if (list1.isNotEmpty()) {
                params.chooseList = list1
            }
        } else {
            params.moreAccountFlag = "0"
            //账户id
            params.account_id = accountId
        }
        //单据图片
        if (uploadImageList.isNotEmpty()) {
            // Images without a filename are dropped. voucher_img_url is still set, possibly to an
            // empty list, whenever uploadImageList has entries.
            val imageList = ArrayList<UploadImageEntity>()
            for (image in uploadImageList) {
                if (!TextUtils.isEmpty(image.filename)) {
                    imageList.add(image)
                }
            }
            params.voucher_img_url = imageList
        }

        //商品小计可修改
        if (isModifyOrder) {
            params.if_can_edit_amount = salesOrder?.if_can_edit_amount
        } else {
            params.if_can_edit_amount = if (SalesSettingsUtils.isSubtotalsModified()) "1" else "0"
        }
        params.set_fifo("0")
        params.set_batch_fifo("0")
        params.pay_type = "9"

        //修改售出单
        if (isModifyOrder || salesOrder?.state == "10") {
            val stringBuilder = StringBuilder()
            //删除的商品名称
            val deleteList = ArrayList<String>()
            // An original product with no id match in goodsItems is logged as deleted. Items
            // without an id never match, so they cannot hide a deletion.
            salesOrder?.products?.let {
                for (product in it) {
                    var isExit = false
                    for (goodsItem in goodsItems) {
                        if (!TextUtils.isEmpty(goodsItem.id) && goodsItem.id == product.id) {
                            isExit = true
                            break
                        }
                    }
                    if (!isExit) {
                        deleteList.add(product.name ?: "")
                    }
                }
            }

            // For example, two deleted goods give 删除商品【A】，【B】; and every section ends with ";".
            if (deleteList.isNotEmpty()) {
                stringBuilder.append("删除商品")
                for (i in deleteList.indices) {
                    stringBuilder.append(String.format("【%s】", deleteList[i]))
                    if (i != deleteList.size - 1) {
                        stringBuilder.append("，")
                    } else {
                        stringBuilder.append(";")
                    }
                }
            }
            //新增的goodsItems
            val addTitleList = ArrayList<String>()
            //修改的goodsItems
            val modifyTitleList = ArrayList<GoodsItem>()
            for (goodsItem in goodsItems) {
                // Items without an id are new lines. Items with an id are compared field by field
                // against the original order.
                if (TextUtils.isEmpty(goodsItem.id)) {
                    addTitleList.add(goodsItem.name ?: "")
                } else {
                    modifyTitleList.add(goodsItem)
                }
            }
            //新增
            if (addTitleList.isNotEmpty()) {
                stringBuilder.append("新增商品")
                for (i in addTitleList.indices) {
                    stringBuilder.append(String.format("【%s】", addTitleList[i]))
                    if (i != addTitleList.size - 1) {
                        stringBuilder.append("，")
                    } else {
                        stringBuilder.append(";")
                    }
                }
            }
            //修改
            if (modifyTitleList.isNotEmpty()) {
                val modifyList = ArrayList<String>()
                for (goodsItem in modifyTitleList) {
                    salesOrder?.products?.let {
                        for (item in it) {
                            val sb = StringBuilder()
                            // Only the first original product with the same id is compared,
                            // because of the break below.
                            if (goodsItem.id == item.id) {
                                var unit = "件"
                                var price = ""
                                //单价所用的单位
                                var weightUnit = ""
                                // Fixed multi-unit goods with a unit list log the raw before_price
                                // against goodsItem.unit_name (default 件). Other fixed goods use
                                // the converted price per 件. Non-fixed goods use the system weight
                                // unit.
                                if (goodsItem.isFixed || TransformUtil.isFixedMultiUnit(goodsItem.ifFixed)) {
                                    if (TransformUtil.isFixedMultiUnit(goodsItem.ifFixed) && goodsItem.unit_list.size > 0) {
                                        price = item.before_price
                                        if (!android.text.TextUtils.isEmpty(goodsItem.unit_name)) {
                                            unit = goodsItem.unit_name
                                        }
                                    } else {
                                        price = UnitUtils2.getPriceWithUnit(true, item.before_price)
                                    }
                                    weightUnit = unit

                                } else {
                                    price = UnitUtils2.getPriceWithUnit(false, item.before_price)
                                    weightUnit = SystemSetting.getWeightUnit()
                                }
                                // A field is logged only when its change flag is "1" and the
                                // numeric value differs. The text records the original order's
                                // value, not the new one.
                                if ("1" == goodsItem.isPackageChange && NumberUtils.toDouble(goodsItem.packageValue) != NumberUtils.toDouble(item.packageValue)) {
                                    sb.append("数量：")
                                    sb.append(String.format("%s%s", NumberUtils.toStringDecimal(item.packageValue), unit))
                                }
                                if ("1" == goodsItem.isWeightChange && NumberUtils.toDouble(goodsItem.weight) != NumberUtils.toDouble(item.weight)) {
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append(",")
                                    }
                                    sb.append("重量：")
                                    sb.append(String.format("%s%s", NumberUtils.toStringDecimal(item.weightWithUnit), SystemSetting.getWeightUnit()))
                                }
                                if ("1" == goodsItem.isTareChange && NumberUtils.toDouble(goodsItem.tare) != NumberUtils.toDouble(item.tare)) {
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append(",")
                                    }
                                    sb.append("去皮：")
                                    sb.append(String.format("%s%s", NumberUtils.toStringDecimal(item.tareWithUnit), SystemSetting.getWeightUnit()))
                                }
                                if ("1" == goodsItem.isPriceChange && NumberUtils.toDouble(goodsItem.before_price) != NumberUtils.toDouble(item.before_price)) {
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append(",")
                                    }
                                    sb.append("单价：")
                                    sb.append(String.format("%s元/%s", NumberUtils.toStringDecimal(price), weightUnit))
                                }
                                if ("1" == goodsItem.isAmountChange && NumberUtils.toDouble(goodsItem.amount) != NumberUtils.toDouble(item.amount)) {
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append(",")
                                    }
                                    sb.append("小计：")
                                    sb.append(String.format("%s元", NumberUtils.toStringDecimal(item.amount)))
                                }
                                if (!TextUtils.isEmpty(sb)) {
                                    // For example: 修改商品【A】，原数据：数量：2件,单价：5元/件;
                                    modifyList.add(String.format("修改商品【%s】，原数据：%s;", item.name, sb))
                                }
                                break
                            }
                        }

                    }
                }
                if (modifyList.isNotEmpty()) {
                    for (i in modifyList.indices) {
                        stringBuilder.append(modifyList[i])
                    }
                }

            }
            //抹零
            if (NumberUtils.toDouble(mFloorAmount) != NumberUtils.toDouble(salesOrder?.floor_amount)) {
                stringBuilder.append(String.format("修改【抹零】，原数据：抹零：%s;", NumberUtils.toStringDecimal(salesOrder?.floor_amount)))
            }
            //结算账户
            var isEditAccount = false

            // Both sides multi-account: unchanged only if every original entry has an account with
            // the same id and numeric amount and both lists are the same size. An empty original
            // list leaves isSame false and counts as an edit.
            if ("1" == salesOrder?.moreAccountFlag && isMultipleAccount) {
                if (salesOrder?.chooseList != null) {
                    var isSame = false
                    for (choose in salesOrder?.chooseList!!) {
                        for (account in accountList) {
                            if (choose.account_id == account.account_id && NumberUtils.toDouble(choose.price) == NumberUtils.toDouble(account.amount)) {
                                isSame = true
                                break
                            }
                            // Reset after each non-matching account, so isSame ends true only when
                            // this entry found a match before the inner loop ended.
                            isSame = false
                        }
                        if (!isSame) {
                            break
                        }

                    }
                    if (!isSame || accountList.size != salesOrder!!.chooseList.size) {
                        isEditAccount = true
                    }
                }

            } else {
                // A switch between single and multiple accounts, in either direction, is always
                // logged as an account edit.
                if (!("1" == salesOrder?.moreAccountFlag) && !isMultipleAccount) {
                    if (accountId != salesOrder?.account_id) {
                        isEditAccount = true
                    }
                } else {
                    isEditAccount = true
                }
            }

            if (isEditAccount) {
                stringBuilder.append("修改【结算账户】，原数据：")
                // With no accounts, the original single account is logged, and account_id "0" is
                // written as 赊账. Otherwise each original entry is written as name then amount with
                // no separator, joined by "，" and ended by ";".
                if (accountList.isEmpty()) {
                    stringBuilder.append(if ("0" == salesOrder?.account_id) "赊账" else salesOrder?.account_name)
                } else {
                    if (salesOrder?.chooseList != null) {
                        var i = 0
                        for (choose in salesOrder?.chooseList!!) {
                            stringBuilder.append(choose.account_name)
                            stringBuilder.append(NumberUtils.toStringDecimal(choose.price))
                            if (i != salesOrder?.chooseList!!.size - 1) {
                                stringBuilder.append("，")
                            } else {
                                stringBuilder.append(";")
                            }
                            i++
                        }
                    }

                }
            }
            // modify_order_content stays unset when nothing differs from the original order.
            if (!TextUtils.isEmpty(stringBuilder)) {
                params.modify_order_content = stringBuilder.toString()
            }

        }
        return params
    }
}
