package com.solsarex.saas.entity

/**
 * One price difference of the store's difference list. state "0" to pay, "1" done, "2" revoked.
 */
data class StoreDiffManageOrderListEntityItem(
    var diff_id: String? = null,
    var custom_user_name: String? = null,
    var face: String? = null,
    var state: String? = null,
    var total_diff_weight: String? = null,
    var total_diff_amount: String? = null,
    var products: List<StoreDiffManageOrderListEntityProduct>? = null
)
