/*
 * Mutable holder for a refresh flag plus an optional market name, id and jump type.
 */
package com.solsarex.saas.event

class MarketBindJumpEvent {
    var isRefresh: Boolean = false
    var marketName: String? = null
    var jumpType: Int? = null
    var marketId: String? = null
}
