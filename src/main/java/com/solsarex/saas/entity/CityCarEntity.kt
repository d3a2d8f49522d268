package com.solsarex.saas.entity

/**
 * 城市下车辆: a vehicle type offered in a city (old car service).
 */
class CityCarEntity {
    var image_url: String? = null
}
