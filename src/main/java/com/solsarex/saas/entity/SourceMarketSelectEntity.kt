/*
 * Pairs a market's ids and name with a stall's id and name for one selection choice.
 */
package com.solsarex.saas.entity

class SourceMarketSelectEntity {

    var id: String? = null
    var zsy_market_id: String? = null
    var market_name: String? = null
    var stall_id: String? = null
    var stall_name: String? = null
}
