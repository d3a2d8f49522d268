package com.solsarex.saas.entity

/**
 * loopj result of agent_sell_agent_check_agent: which order kinds can be picked.
 */
data class AgentCustomSettledCheckOrderEvent(
    var code: Int = 0,
    var msg: String? = null,
    var data: AgentCustomSettledCheckOrderEntity? = null,
    var type: Int = 0
)
