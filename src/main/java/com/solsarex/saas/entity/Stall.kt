package com.solsarex.saas.entity

import java.io.Serializable

/**
 * A stall of a market region; Serializable, the picked stall goes back as an Intent extra.
 */
class Stall : Serializable {
    var id: String? = null
    var code: String? = null
    var regionId: String? = null
    var regionName: String? = null
}
