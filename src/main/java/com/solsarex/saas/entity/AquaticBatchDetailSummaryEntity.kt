/*
 * One row of a batch detail summary, with batch, owner, order, customer and product identifiers
 * plus quantity and money values. Every field is a nullable string, and the class is Serializable
 * so a row can be passed whole.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AquaticBatchDetailSummaryEntity : Serializable{

    var batch_id: String? = null
    var batch_no: String? = null
    var create_time: String? = null
    var owner: String? = null
    var owner_name: String? = null
    var order_id: String? = null
    var custom_name: String? = null
    var product_id: String? = null
    var name: String? = null
    var short_date: String? = null
    var owner_commission: String? = null
    var weight_unit_str: String? = null

    /**
     * Gson fills this from the JSON key "package", which is reserved in Kotlin.
     */
    @SerializedName("package")
    var number: String? = null

    var net_weight: String? = null
    var price: String? = null
    var amount: String? = null
    var owner_commission_price: String? = null
    var trace_no: String? = null
    var settle_amount: String? = null
    var settle_price: String? = null
    var create_time_text: String? = null
}
