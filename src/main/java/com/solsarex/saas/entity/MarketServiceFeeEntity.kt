package com.solsarex.saas.entity

/**
 * A sales order on which the market charged a service fee.
 */
class MarketServiceFeeEntity {
    var order_id: String? = null
    var order_no: String? = null
    //7: the order was revoked
    var state: String? = null
    var service_amount: String? = null

    //whether the row is shown in the collapsed list; local state, not sent by the server
    var show: Boolean = false

    val isShow: Boolean
        get() = show
}
