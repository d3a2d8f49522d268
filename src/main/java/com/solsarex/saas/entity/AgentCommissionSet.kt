/*
 * Holds two nullable AgentSet values, one owner and one custom.
 */
package com.solsarex.saas.entity

class AgentCommissionSet {
    var owner_agent_set: AgentSet? = null
    var custom_agent_set: AgentSet? = null
}
