/*
 * Holds summary totals such as count, sums and averages, each as a nullable String that must be
 * parsed before any arithmetic.
 */
package com.solsarex.saas.entity

class TotalEntity {
    var count: String? = null
    var total_package: String? = null
    var total_amount: String? = null
    var total_weight: String? = null
    var avg_price: String? = null
    var avg_settle_price: String? = null
    var settle_amount: String? = null
    var weight_unit_str: String? = null
}
