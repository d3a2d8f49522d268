/*
 * Holds one sale log's details as optional strings, plus an optional mutable list of order
 * references.
 */
package com.solsarex.saas.event

data class LogSellDetailBean(
    var amount: String? = null,
    var deal_user_type: String? = null,
    var tdate: String? = null,
    val payment_type_name: String? = null,
    var account_name: String? = null,
    var deal_user_name: String? = null,
    var order_list: MutableList<LogSellDetailOrderList>? = null

)
