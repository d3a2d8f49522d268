/*
 * Holds the parameters of one agent goods item as nullable Strings that all default to null, so a
 * caller can set any subset, and Gson uses field names as JSON keys.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes the JSON key "package" through packageValue, because package is a Kotlin
 * keyword and cannot be a plain property name.
 */
data class AgentGoodItemParams (
        var id: String? = null,
        var product_id: String? = null,
        @SerializedName("package") var packageValue: String? = null,
        var weight: String? = null,
        var price: String? = null,
        var custom_commission: String? = null,
        var custom_commission_unit: String? = null,
        var owner_commission: String? = null,
        var owner_commission_unit: String? = null,
        var source_code: String? = null,
        var board_id: String? = null,
        var agent_rebate_commission_unit: String? = null,
        var agent_rebate_commission_price: String? = null,

        var unit_id: String? = null,

        var cost_price: String? = null,

        var total_amount: String? = null,

        var share_fee: String? = null
)
