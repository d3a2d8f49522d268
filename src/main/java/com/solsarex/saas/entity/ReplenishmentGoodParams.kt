/*
 * Describes one goods line in a replenishment request; Gson writes packageValue under the key
 * package, which is a Kotlin keyword.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

/**
 * With all defaults, it builds from no arguments and compares by value.
 */
data class ReplenishmentGoodParams(
    //批号
    var batch_number: String? = null,
    //规格
    @SerializedName("package")
    var packageValue: String? = null,
    //重量
    var weight: String? = null,
    //商品ID
    var product_id: String? = null,
    //货品ID
    var agent_sell_id: String? = null,
    //单品ID
    var board_id: String? = null
)
