package com.solsarex.saas.entity

/**
 * One goods line of SellProductHistoryReq; lineId is the agent sale line of agent goods.
 */
data class SellProductHistoryReqProduct(
    var lineId: String? = null,
    var batch_number: String? = null,
    var board_id: String? = null,
    var container_no: String? = null,
    var product_id: String? = null,
    var warehouse_id: String? = null
)
