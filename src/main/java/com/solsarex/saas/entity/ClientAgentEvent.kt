package com.solsarex.saas.entity

/**
 * loopj result of client_agent_list: the 委外 clients (代卖商) to pick from.
 */
data class ClientAgentEvent(
    var code: Int = 0,
    var msg: String? = null,
    var data: ListData<Client>? = null,
    var type: Int? = null
) {
    class Client {
        var client_id: String? = null
        var name: String? = null
    }
}
