package com.solsarex.saas.entity

/**
 * loopj result of agent_sell_agent_un_settle_data: the products of a batch for 自定义结算.
 */
data class AgentCustomSettledEvent(
    var code: Int = 0,
    var msg: String? = null,
    var data: ListData<AgentCustomSettledEntity>? = null,
    var type: Int = 0
)
