package com.solsarex.saas.entity

/**
 * Number of price differences per state for the tabs of the difference list.
 */
data class StoreDiffTotalDataResult(
    var total: String? = null,
    var total_wait_operate: String? = null,
    var total_finish: String? = null,
    var total_revoke: String? = null
)
