package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

/**
 * One customer row of the sales statistics: quantity (package count and weight with their units),
 * amount, number of sales, average price and share of the sales (sell_rate, in percent).
 */
class SalesStatisticsCustomEntity {
    var custom_id: String? = null
    var custom_name: String? = null
    var have_return: String? = null
    @SerializedName("package")
    var packageValue: String? = null
    var package_unit_name: String? = null
    var weight: String? = null
    var weight_unit_name: String? = null
    var amount: String? = null
    var sell_count: String? = null
    var avg_price: String? = null
    var sell_rate: String? = null
}
