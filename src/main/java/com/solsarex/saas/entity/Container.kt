package com.solsarex.saas.entity

import java.io.Serializable

/**
 * 批次/柜号 of agent goods (代卖批次): its number, display name and the agent order it belongs to.
 */
class Container(
    var container_no: String? = null,
    var name: String? = null
) : Serializable {
    var agent_sell_id: String? = null
    var shop_id: String? = null
    var count: String? = null
}
