package com.solsarex.saas.entity

/**
 * A market the company is bound to. Its name (market) and id (tenantId) also serve as the
 * label/value pair of small pick lists.
 */
class MarketMyEntity(var market: String = "", var tenantId: String = "") {
    var principals: String? = null
    var phone: String? = null
}
