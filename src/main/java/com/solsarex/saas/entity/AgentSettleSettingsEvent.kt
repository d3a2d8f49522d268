package com.solsarex.saas.entity

/**
 * loopj result of system_agent_settle_set (代结算充值设置).
 */
data class AgentSettleSettingsEvent(
    var code: Int = 0,
    var msg: String? = null,
    var data: AgentSettleSettingsEntity? = null,
    var type: Int = 0
)
