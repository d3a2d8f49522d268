package com.solsarex.saas.entity

/**
 * One past sale of a product, for its price history.
 */
class History {
    var tdate: String? = null
    var custom_name: String? = null
    var sell_user_name: String? = null
    var is_fixed: String? = null
    var `package`: String? = null
    var package_name: String? = null
    var weight: String? = null
    var weight_name: String? = null
    var price: String? = null
    var price_unit_name: String? = null
}
