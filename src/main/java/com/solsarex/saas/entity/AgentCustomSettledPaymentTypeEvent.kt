package com.solsarex.saas.entity

/**
 * loopj result of agent_sell_agent_payment_type: the charge categories to filter by.
 */
data class AgentCustomSettledPaymentTypeEvent(
    var code: Int = 0,
    var msg: String? = null,
    var data: ListData<AgentCustomSettledPaymentTypeEntity>? = null,
    var type: Int = 0
)
