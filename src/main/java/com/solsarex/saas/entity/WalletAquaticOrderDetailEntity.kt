/*
 * Holds one market's fee record as nullable strings, plus a mutable list of MarketServiceFeeEntity
 * items that callers may edit in place.
 */
package com.solsarex.saas.entity

class WalletAquaticOrderDetailEntity {

    var company_id: String? = null
    var zsy_market_id: String? = null
    var tdate: String? = null
    var market_name: String? = null
    var products_count: String? = null
    var service_amount: String? = null
    var scene: String? = null
    var service_id: String? = null
    var create_time: String? = null
    var products: MutableList<MarketServiceFeeEntity>? = null
}
