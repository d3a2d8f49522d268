package com.solsarex.saas.entity

/**
 * The price differences of one store order, with their totals.
 */
data class StoreDiffByOrderResult(
    var total: Total = Total(),
    var list: List<StoreDiffByOrderResultItem>? = null
) {
    data class Total(
        var total_diff_weight: String? = null,
        var total_diff_amount: String? = null
    )
}
