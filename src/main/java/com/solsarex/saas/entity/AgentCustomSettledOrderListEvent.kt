package com.solsarex.saas.entity

/**
 * loopj result of agent_sell_agent_choose_sale_order / _client_order / _convert_order.
 */
data class AgentCustomSettledOrderListEvent(
    var code: Int = 0,
    var msg: String? = null,
    var data: ListData<AgentCustomSettledOrderListEntity>? = null,
    var type: Int = 0
)
