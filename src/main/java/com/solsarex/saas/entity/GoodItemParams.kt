/*
 * Holds one goods line for a request, with snake_case fields and Gson renames for the JSON keys
 * is_fixed, is_sell and package. init copies each field from a GoodsItem and picks the commission
 * fields by a rule. When the sell template setting is "2" and TransformUtil.isCalibration accepts
 * the item's ifFixed, both commissions are zeroed and the sales fields are copied. Otherwise the
 * item's commissions are kept and sales commission is switched off. A fresh instance holds nulls
 * except is_batch_sell, which starts at "0".
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.util.TransformUtil

import java.io.Serializable

class GoodItemParams : Serializable {

    var id: String? = null// 商品明细ID
    var product_id: String? = null// 商品ID
    var name: String? = null// 商品名称
    var agent_sell_id: String? = null// 关联代销单ID
    var batch_number: String? = null// 每头编号
    @SerializedName("is_fixed")
    var ifFixed: String? = null// 是否定比模式：0不定比 1定比
    var fixed_weight: String? = null// 定比重量
    @SerializedName("is_sell")
    var ifSell: String? = null// 0:已更改 1:已上架 2:已下架 3:已售出
    /**
     * package is a Kotlin keyword, so the property takes another name and Gson maps it back to the
     * JSON key.
     */
    @SerializedName("package")
    var packageValue: String? = null// 袋数
    var weight: String? = null// 重量(kg)
    var tare: String? = null// 皮重(kg)
    var price: String? = null// 价格(元/1000kg)
    var amount: String? = null// 金额(元)
    var custom_commission_unit: String? = null// 客户佣金单位:1-元/公斤 2-元/头 3-元/袋 4-元/单 5-元/吨
    var custom_commission_unit_price: String? = null// 客户佣金单价(元)
    var settle_price: String? = null// 每头结算扣费(元)
    var remark: String? = null// 备注
    var unit_id: String? = null// 单位id
    var product_level_id: String? = null// 等级id
    var owner_id: String? = null// 货主id
    var board_id: String? = null// 筋对
    var custom_commission: String? = null// 客户佣金
    var sell_commission: String? = null// 预设佣金(元/单)
    var tax: String? = null// 代扣税(元)
    var is_batch_sell: String = "0"// 是否批量代销单 0:不是 1：是
    /*销售提成*/
    var is_need_sales: String? = null//启用销售提成  0:不使用 1：使用
    var compute_price_unit_id: String? = null//计价单位
    var sales_number: String? = null//计价单位数（件数）
    var sales_price: String? = null//人次（单价）
    var rebate_price: String? = null//子返金额（元）

    /**
     * Overwrites this object's fields from item one by one, with the commission fields chosen by
     * the branch below.
     */
    fun init(item: GoodsItem) {
        id = item.id
        product_id = item.product_id
        name = item.name
        agent_sell_id = item.agent_sell_id
        batch_number = item.batch_number
        ifFixed = item.ifFixed
        fixed_weight = item.fixed_weight
        is_batch_sell = item.is_batch_sell
        ifSell = item.ifSell
        packageValue = item.packageValue
        weight = item.weight
        tare = item.tare
        price = item.price
        amount = item.amount
        custom_commission_unit = item.custom_commission_unit
        custom_commission_unit_price = item.custom_commission_unit_price
        settle_price = item.settle_price
        remark = item.remark
        unit_id = item.unit_id
        product_level_id = item.product_level_id
        board_id = item.board_id
        owner_id = item.owner_id
        // Example: template "2" with a calibrated item sends custom_commission "0",
        // sell_commission "0", is_need_sales "1" and the item's sales fields.
        if (("2" == SystemSetting.getSellTemplateId()) && TransformUtil.isCalibration(item.ifFixed)) {
            custom_commission = "0"
            sell_commission = "0"
            is_need_sales = "1"//启用销售提成  0:不使用 1：使用
            compute_price_unit_id = item.compute_price_unit_id
            sales_number = item.sales_number
            sales_price = item.sales_price
        } else {
            custom_commission = item.custom_commission
            sell_commission = item.sell_commission
            is_need_sales = "0"
        }
        // tax and rebate_price are copied in both branches.
        tax = item.tax
        rebate_price = item.rebate_price
    }

}
