/*
 * Holds the low and high stock warning limits for one warehouse; both unit ids and both unit names
 * start from the same defaults.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class ProductStockWarnEntity : Serializable {
    var warehouse_id: String? = null
    var warehouse_name: String? = null
    var warn_number_low: String? = null
    var warn_low_unit: String? = "12"
    var low_unit_name: String? = "件"
    var warn_number_top: String? = null
    var warn_top_unit: String? = "12"
    var top_unit_name: String? = "件"
}
