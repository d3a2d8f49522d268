package com.solsarex.saas.entity

/**
 * Reply of the settled-records request (agent/getSettledData), posted on EventBus.
 */
data class SettledRecordEntityEvent(
    var code: Int = 0,
    var msg: String? = null,
    var type: Int = 0,
    var data: MutableList<SettledRecordEntity>? = null
)
