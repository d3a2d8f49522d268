package com.solsarex.saas.entity

import java.io.Serializable

/**
 * A region (区域) of a market with its stalls. isCat marks a region whose stalls are listed
 * directly.
 */
class Region : Serializable {
    var regionId: String? = null
    var regionName: String? = null
    var isCat: Boolean = false
    var stallsVos: List<Stall>? = null
}
