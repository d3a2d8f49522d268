/*
 * Serializable row under an AgentProduct that holds quantities, weights, prices, amounts and
 * rounding settings as nullable strings, with no behavior of its own.
 */
package com.solsarex.saas.event

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property defaults to null, which gives the class a no-argument constructor; when Gson
 * fills it, keys missing from the JSON stay null.
 */
class AgentProductLevelDetail : Serializable {
    var batch_number: String? = null
    var custom_id: String? = null
    var custom_name: String? = null
    var id: String? = null
    var is_fixed: String? = null
    var old_quantity: String? = null
    var order_type: String? = null
    var owner_commission: String? = null
    /**
     * The JSON key package lands in packageX because package is a reserved word in Kotlin.
     */
    @SerializedName("package")
    var packageX: String? = null
    var package_unit_name: String? = null
    var precision: String? = null
    var price: String? = null
    var product_id: String? = null
    var product_name: String? = null
    var product_return_amount: String? = null
    var quantity: String? = null
    var remark: String? = null
    var rounding_method: String? = null
    var rounding_type: String? = null
    var sell_amount: String? = null
    var sell_id: String? = null
    var sell_text: String? = null
    var settle_amount: String? = null
    var settle_id: String? = null
    //成交单价
    var settle_price: String? = null
    var settle_text: String? = null
    var settle_weight: String? = null
    var shop_id: String? = null
    var shop_name: String? = null
    //售卖单价
    var sold_price: String? = null
    var tdate: String? = null
    var tdate2: String? = null
    var unit_id: String? = null
    var unit_name: String? = null
    var url: String? = null
    var weight: String? = null

}
