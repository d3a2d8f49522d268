package com.solsarex.saas.entity

/**
 * loopj result of get_agent_detail: the settlement detail of an agent batch. tag carries the
 * request's "tag" parameter so a screen can tell its own reply.
 */
data class AgentLogDetailsEntityEvent(
    var code: Int = 0,
    var msg: String? = null,
    var data: AgentLogDetails? = null,
    var type: Int = 0,
    var tag: String? = null
)
