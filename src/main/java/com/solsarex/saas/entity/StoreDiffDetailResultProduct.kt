package com.solsarex.saas.entity

/**
 * One goods line of a price difference: the weight that differs and the amount of it.
 */
data class StoreDiffDetailResultProduct(
    var name: String? = null,
    var image: String? = null,
    var diff_weight: String? = null,
    var diff_amount: String? = null
)
