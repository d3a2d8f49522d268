/*
 * Holds a saved route as mutable properties. Only id is non-null, starting as an empty string, so
 * it can be passed on without a null check; every other property starts as null.
 */
package com.solsarex.saas.entity

/**
 * 常用路线: a saved route with its stops and vehicle.
 */
class CommonRouteEntity {
    var id: String = ""
    var way_name: String? = null
    var address: MutableList<CarServiceDeliverAddressEntity>? = null
    var vehicle_std: List<String>? = null
    var order_vehicle_id: String? = null
    var order_vehicle_name: String? = null
    var order_vehicle_img: String? = null
    var load: String? = null
    var is_hll_vehicle: String? = null
    var is_ymm_vehicle: String? = null
    var is_goods_required: String? = null
    var followers: String? = null
}
