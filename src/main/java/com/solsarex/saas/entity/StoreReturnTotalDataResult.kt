package com.solsarex.saas.entity

/**
 * Number of store after-sales per state for the tabs of the return list.
 */
data class StoreReturnTotalDataResult(
    var total: String? = null,
    var total_wait_operate: String? = null,
    var total_reject: String? = null,
    var total_agree: String? = null
)
