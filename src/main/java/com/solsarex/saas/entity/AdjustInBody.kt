/*
 * Request body for an adjustment. It holds header fields such as warehouse, type and counterparty,
 * plus nested Product lines and uploaded image params, with every value nullable and defaulting to
 * null.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

class AdjustInBody {
    var agent_sell_id: String? = null
    var deal_user_id: String? = null
    var deal_user_type: String? = null
    var images : ArrayList<UploadImageParams>?=null
    var note: String? = null
    var products: List<Product>? = null
    var rid: String? = null
    var salesman_id: String? = null
    var state: String? = null
    var tdate: String? = null
    var type_id: String? = null
    var warehouse_id: String? = null

    class Product {
        var agent_sell_id: String? = null
        var batch_number: String? = null
        var board_id: String? = null
        /**
         * Maps the JSON key package to packageValue, because package is a reserved word in Kotlin.
         */
        @SerializedName("package")
        var packageValue: String? = null
        var cost_price: String? = null
        var product_id: String? = null
        var total_amount: String? = null
        var unit_id: String? = null
        var weight: String? = null
    }

}
