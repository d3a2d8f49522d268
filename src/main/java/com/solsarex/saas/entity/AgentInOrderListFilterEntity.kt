package com.solsarex.saas.entity

import java.io.Serializable

/**
 * 待入库订单 / 收货历史 filter: the delivery date range.
 */
class AgentInOrderListFilterEntity : Serializable {
    var start_date: String? = null
    var end_eate: String? = null
}
