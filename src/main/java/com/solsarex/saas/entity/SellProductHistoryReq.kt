package com.solsarex.saas.entity

/**
 * Asks for the sale price history of goods: for one customer (custom_id, blank for all), one
 * owner (from) and sell_agent as the screen was opened with.
 */
data class SellProductHistoryReq(
    var custom_id: String? = null,
    var from: String? = null,
    var products: List<SellProductHistoryReqProduct>? = null,
    var sell_agent: String? = null
)
