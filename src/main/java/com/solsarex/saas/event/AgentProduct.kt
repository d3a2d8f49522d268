/*
 * Serializable holder of one product's totals and average prices, all as nullable strings, nesting
 * AgentProductLevelDetail rows in list.
 */
package com.solsarex.saas.event

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AgentProduct : Serializable {
    var custom_id: String? = null
    var first_number: String? = null
    var id: String? = null
    var is_fixed: String? = null
    @JvmField var list: List<AgentProductLevelDetail>? = null
    /**
     * Maps the JSON key package, a Kotlin keyword, onto packageX.
     */
    @SerializedName("package")
    var packageX: String? = null
    var package_unit_name: String? = null
    var product_name: String? = null
    var second_number: String? = null
    var sell_avg_price: String? = null
    var sell_id: String? = null
    var settle_avg_price: String? = null
    var tdate: String? = null
    var total_sell_amount: String? = null
    var total_sell_text: String? = null
    var total_settle_amount: String? = null
    var total_settle_text: String? = null
    var unit_name: String? = null
    var weight: String? = null
    var weight_unit_name: String? = null

    fun getList() = list
}
