package com.solsarex.saas.entity

/**
 * Body of saveAgentOwnerAmount (owner_amount, is_share_owner_amount) and saveAgentOtherAmount
 * (other_amount, is_share_agent_amount) for one agent batch.
 */
class AgentOwnerAmountSaveParams {
    var agent_sell_id: String? = null
    var is_share_owner_amount: String? = null
    var owner_amount: MutableList<AgentChargeFeeEntity>? = null
    var is_share_agent_amount: String? = null
    var other_amount: MutableList<AgentChargeFeeEntity>? = null
}
