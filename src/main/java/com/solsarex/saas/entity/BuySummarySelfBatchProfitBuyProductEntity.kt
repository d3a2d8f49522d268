/*
 * Describes one product line of a purchase, holding buy-side and sell-side price, weight, package
 * and amount values side by side as nullable strings. buy_id carries the same field name as the
 * purchase header.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

class BuySummarySelfBatchProfitBuyProductEntity {

    var buy_id: String? = null
    var product_id: String? = null
    var product_name: String? = null
    var system_package_name: String? = null
    var system_weight_unit_name: String? = null
    var commission: String? = null
    var quantity: String? = null
    /**
     * Gson maps the JSON key package onto this property in both directions. package is a Kotlin
     * keyword, so the property uses another name and this annotation restores the key.
     */
    @SerializedName("package")
    var packageValue: String? = null
    var is_fixed: String? = null
    var price: String? = null
    var buy_price_unit_name: String? = null
    var sell_price: String? = null
    var sell_price_unit_name: String? = null
    var amount: String? = null
    var discount_amount: String? = null
    var weight: String? = null
    var sell_weight: String? = null
    var price_unit: String? = null
    var unit_id: String? = null
    var unit_level: String? = null
    var sell_amount: String? = null
    var sell_package: String? = null
    var source_code: String? = null

}
