/*
 * Holds one nullable CityCarNewEntity in vehicle, null until set.
 */
package com.solsarex.saas.entity

class VehicleRecommendEntity {
    var vehicle: CityCarNewEntity? = null
}
