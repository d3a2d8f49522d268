/*
 * Describes one bought product line that can be returned, with its return limits and price as
 * strings mapped from JSON. Flags, weights for display and money values are derived from those
 * strings through the number and unit helpers.
 */
package com.solsarex.saas.bean

import com.google.gson.annotations.SerializedName
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils

class GoodsBuyReturnItem {

    var agent_sell_id: String? = null
    var amount: String? = null
    var batch_number: String? = null
    var board_id: String? = null
    var board_number: String? = null
    var buy_product_id: String? = null
    var commission: String? = null
    var container_no: String? = null
    var fixed_weight: String? = null
    @SerializedName("is_fixed")
    var ifFixed: String? = null
    @SerializedName("is_sell")
    var ifSell: String? = null
    var max_return_amount: String? = null
    var max_return_package: String? = null
    var max_return_weight: String? = null
    var name: String? = null
    /**
     * package is a Kotlin keyword, so the JSON key is mapped to packageValue.
     */
    @SerializedName("package")
    var packageValue: String? = null
    var price: String? = null
    var product_id: String? = null
    var unit_id: String? = null
    var unit_level: String? = null
    var unit_name: String? = null
    var weight: String? = null

    /**
     * True only for the exact string "1"; null or any other value gives false.
     */
    val isSell: Boolean
        get() = ifSell == "1"

    val isFixed: Boolean
        get() = ifFixed == "1"

    fun getMaxReturnWeightWithUnit(): String {
        return UnitUtils.getWeightWithUnit(max_return_weight)
    }

    /**
     * True when agent_sell_id parses to a positive number or the item is flagged as sold.
     */
    fun isAgent(): Boolean {
        return NumberUtil.toInt(agent_sell_id) > 0 || isSell
    }

    fun getWeightWithUnit(): String {
        return UnitUtils.getWeightWithUnit(weight)
    }

    /**
     * Prices by weight in kilograms when the item is neither fixed nor a fixed multi-unit item,
     * otherwise by count; `and` evaluates both sides, so ifFixed must be non-null or `!!` throws.
     */
    fun getProductAmount(weight: String, count: String): Double {
        return when (!isFixed and !TransformUtil.isFixedMultiUnit(ifFixed!!)) {
            true -> NumberUtil.mul(UnitUtils.getWeightSwitchKilogram(weight), NumberUtil.toString(price))
            else -> NumberUtil.mul(count, NumberUtil.toString(price))
        }
    }

    /**
     * Multiplies the count, taken as an integer, by the per-unit commission.
     */
    fun getCommission(count: String): Double {
        return NumberUtil.toInt(count) * NumberUtil.toDouble(commission)
    }


}
