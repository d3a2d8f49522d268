/*
 * Pairs an optional sell id with an optional order number.
 */
package com.solsarex.saas.event

data class LogSellDetailOrderList(
    var sell_id: String? = null,
    var order_no: String? = null
)
