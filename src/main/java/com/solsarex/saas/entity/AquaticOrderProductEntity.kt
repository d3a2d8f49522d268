/*
 * Describes one product line of an order, with weights, price, amount and service fee kept as
 * strings.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

class AquaticOrderProductEntity {
    var name: String? = null
    /**
     * "package" is a Kotlin keyword, so Gson maps the JSON key onto packageValue.
     */
    @SerializedName(value = "package")
    var packageValue: String? = null
    var tare_weight: String? = null
    var gross_weight: String? = null
    var net_weight: String? = null
    /**
     * Gson reads the is_fixed key into ifFixed.
     */
    @SerializedName(value = "is_fixed")
    var ifFixed: String? = null
    var price: String? = null
    var amount: String? = null
    var service_amount: String? = null
}
