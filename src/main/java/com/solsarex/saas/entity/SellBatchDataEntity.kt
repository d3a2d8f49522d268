package com.solsarex.saas.entity

/**
 * Sales by batch in figures: number of sales, weight sold (in weight_unit_str) and amount.
 */
class SellBatchDataEntity {
    var count: String? = null
    var total_weight: String? = null
    var weight_unit_str: String? = null
    var total_amount: String? = null
}
