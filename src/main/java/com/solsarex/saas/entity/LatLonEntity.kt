package com.solsarex.saas.entity

import java.io.Serializable

/**
 * A map position: latitude and longitude.
 */
class LatLonEntity : Serializable {
    var lat: String? = null
    var lon: String? = null
}
