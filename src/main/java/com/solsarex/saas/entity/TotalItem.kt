package com.solsarex.saas.entity

/**
 *
 *@description 期初余额和 期初库存
 * @param total_diff_weight 重量差异
 * @param total_diff_amount 金额差异
 */
data class TotalItem(
    var total_diff_amount: String? = null,
    var total_diff_weight: String? = null
)
