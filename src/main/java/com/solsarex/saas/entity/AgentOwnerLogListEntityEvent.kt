package com.solsarex.saas.entity

/**
 * loopj result of log_owner_comfirm_index (货主账务确认流水): a page of agent log rows.
 * tag carries the request's "tag" parameter so a subscriber can match its own request.
 */
data class AgentOwnerLogListEntityEvent(
    var code: Int = 0,
    var msg: String? = null,
    var data: ListData<AgentLogListEntity>? = null,
    var type: Int = 0,
    var tag: Any? = null
)
