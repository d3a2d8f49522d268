package com.solsarex.saas.entity

/**
 * loopj result of agent_sell_agent_payment_list: the unsettled charges with their total.
 */
data class AgentCustomSettleOtherListEvent(
    var code: Int = 0,
    var msg: String? = null,
    var data: Data? = null,
    var type: Int = 0
) {
    class Data : ListData<AgentCustomSettleOtherEntity>() {
        var total: Total? = null
    }

    class Total {
        var amount: String? = null
    }
}
