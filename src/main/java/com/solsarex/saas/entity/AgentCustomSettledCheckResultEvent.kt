package com.solsarex.saas.entity

/**
 * loopj result of agent_sell_agent_settle_check: the key under which the settlement is packed.
 */
data class AgentCustomSettledCheckResultEvent(
    var code: Int = 0,
    var msg: String? = null,
    var data: Data? = null,
    var type: Int = 0
) {
    class Data {
        var key: String? = null
    }
}
