package com.solsarex.saas.entity

/**
 * A wholesale market the shop can apply to join; state "-1" not applied yet.
 */
class WholesaleMarketSelectEntity {
    var tenantId: String? = null
    var name: String? = null
    var address: String? = null
    var state: String? = null
}
