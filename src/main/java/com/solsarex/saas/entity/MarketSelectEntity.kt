package com.solsarex.saas.entity

/**
 * A wholesale market to pick.
 */
class MarketSelectEntity {
    var id: String? = null
    var name: String? = null
}
