package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

/**
 * One product row of the sales statistics; is_fixed tells which of package count and weight is
 * shown.
 */
class SalesStatisticsProductEntity {
    var product_id: String? = null
    var define_name: String? = null
    var have_return: String? = null
    var is_fixed: String? = null
    @SerializedName("package")
    var packageValue: String? = null
    var package_unit_name: String? = null
    var weight: String? = null
    var weight_unit_name: String? = null
    var avg_price: String? = null
    var amount: String? = null
    var sell_rate: String? = null
}
