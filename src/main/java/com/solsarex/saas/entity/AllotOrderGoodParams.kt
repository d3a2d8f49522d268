/*
 * One product line for a save request, with all fields as nullable strings.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

data class AllotOrderGoodParams(
    var id: String? = null,
    @SerializedName("package") var packageValue: String? = null,
    var weight: String? = null,
    var product_id: String? = null,
    var batch_number: String? = null,
    var agent_sell_id:String? = null,
    var price: String? = null,
    var board_id:String? = null,
    var unit_id: String? = null,
    var tare: String? = null
)
