/*
 * Holds one sell detail row of a batch profit view, mostly as nullable strings. Counts, weights,
 * prices and amounts are text, so readers must parse them, and missing keys stay null.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import com.solsarex.saas.bean.ProductBean

class BuySummarySelfBatchProfitSellDetailEntity {

    var sell_id: String? = null
    var order_no: String? = null
    var sell_user_id: String? = null
    var custom_id: String? = null
    var product_id: String? = null
    var sell_user_name: String? = null
    var deal_type_id: String? = null
    var product_name: String? = null
    var custom_name: String? = null
    var quantity: String? = null
    /**
     * Gson reads and writes the JSON key package through this property, since package is a Kotlin
     * keyword.
     */
    @SerializedName("package")
    var packageValue: String? = null
    var net_weight: String? = null
    var tare: String? = null
    var price: String? = null
    var amount: String? = null
    var package_unit_name: String? = null
    var weight_unit_name: String? = null
    var deal_type_name: String? = null
    var rebate_amount: String? = null
    var define_name: String? = null
    var package_unit_id: String? = null
    var unit_id: String? = null
    var unit_level: String? = null
    /**
     * This is a separate field from packageValue, and nothing in this class relates the two
     * values.
     */
    var package_new: String? = null
    var is_fixed: String? = null
    /**
     * Reuses the Unit type nested in ProductBean, so a row carries unit entries in the same form a
     * product bean does.
     */
    var unit_list: List<ProductBean.Unit>? = null
    var unit_relation_master: String? = null
    var unit_name: String? = null
    var tdate: String? = null
    var weight: String? = null

    var product_remark: String? = null
}
