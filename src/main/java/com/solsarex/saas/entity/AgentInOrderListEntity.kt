package com.solsarex.saas.entity

/**
 * 代卖发货单 sent by an owner: a row of the 待入库 / 收货历史 list and the detail.
 * state "4" is received; agent_sell_id / agent_order_no then name the agent order it became.
 */
class AgentInOrderListEntity {
    var agent_deliver_id: String? = null
    var agent_sell_id: String? = null
    var agent_order_no: String? = null
    var order_no: String? = null
    var state: String? = null
    var tdate: String? = null
    var received_time: String? = null
    var owner_id: String? = null
    var owner_name: String? = null
    var container_no: String? = null
    var owner_commission_compute_type: String? = null
    var container_owner_commission: String? = null
    var total_package: String? = null
    var total_weight: String? = null
    var total_received_package: String? = null
    var total_received_weight: String? = null
    var products: ArrayList<AgentInOrderProductEntity>? = null
}
