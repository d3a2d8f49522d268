package com.solsarex.saas.entity

/**
 * One goods line of a price difference in the difference list.
 */
data class StoreDiffManageOrderListEntityProduct(
    var name: String? = null,
    var image: String? = null,
    var diff_weight: String? = null,
    var diff_amount: String? = null
)
