package com.solsarex.saas.entity

/**
 * One price difference of a store order.
 */
data class StoreDiffByOrderResultItem(
    var diff_id: String? = null,
    var order_sn: String? = null,
    var tdate: String? = null,
    var state_text: String? = null,
    var total_diff_weight: String? = null,
    var total_diff_amount: String? = null
)
