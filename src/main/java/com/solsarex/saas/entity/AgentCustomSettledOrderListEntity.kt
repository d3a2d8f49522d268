/*
 * One settled order row: order identity, product and batch, settlement price and amount, owner
 * commission, sale price and quantities, and unit and weight data. Every value, numbers included,
 * is a nullable String, so callers must parse it before doing arithmetic.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AgentCustomSettledOrderListEntity : Serializable {
    /**
     * The only non-String field and not snake_case; it defaults to false, so a deserialized row
     * starts unchecked unless the payload has an isChecked key.
     */
    var isChecked: Boolean = false
    var id: String? = null
    var tdate: String? = null
    var custom_id: String? = null
    var custom_name: String? = null
    var shop_id: String? = null
    var shop_name: String? = null
    var order_no: String? = null
    var order_type: String? = null
    var sell_id: String? = null
    var product_level_id: String? = null// 产品编号
    var product_level_name: String? = null// 产品名称
    var batch_number: String? = null// 批次号
    var settle_id: String? = null
    var settle_price: String? = null// 结算单价
    var settle_amount: String? = null// 结算金额
    var owner_commission_unit: String? = null
    var owner_commission_price: String? = null// 利润单价
    var owner_commission: String? = null// 利润金额
    var sold_price: String? = null
    var price: String? = null// 单价(售价)
    var product_return_amount: String? = null // 销售退货数量
    var quantity: String? = null// 销售数量
    var sell_amount: String? = null// 销售金额
    var is_fixed: String? = null
    var sell_text: String? = null
    var old_quantity: String? = null
    var unit_id: String? = null
    var agent_rebate_amount: String? = null
    var unit_name: String? = null
    var unit_level: String? = null
    /**
     * Package is a Kotlin keyword, so the JSON key "package" is mapped onto packageValue through
     * Gson's SerializedName.
     */
    @SerializedName("package")
    var packageValue: String? = null// 包装(七级单位=包/箱/件)
    var weight: String? = null//(七级单位=重量)
    var weight_all: String? = null
    var weight_tare: String? = null//(七级单位=皮重)
    var package_unit_name: String? = null//二级单位
}
