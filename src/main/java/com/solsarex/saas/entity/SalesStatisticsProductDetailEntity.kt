package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

/**
 * One sale (sell_id set) or return (return_id set) line of the sales statistics detail.
 */
class SalesStatisticsProductDetailEntity {
    var sell_id: String? = null
    var return_id: String? = null
    var tdate: String? = null
    var order_no: String? = null
    var custom_name: String? = null
    var define_name: String? = null
    var is_fixed: String? = null
    var have_return: String? = null
    @SerializedName("package")
    var packageValue: String? = null
    var unit_name: String? = null
    var weight: String? = null
    var weight_unit_name: String? = null
    var price: String? = null
    var amount: String? = null
}
