package com.solsarex.saas.entity

/**
 * A top region (tab) of a market and its child regions.
 */
class RegionTop {
    var regionId: String? = null
    var regionName: String? = null
    var list: List<Region>? = null
}
