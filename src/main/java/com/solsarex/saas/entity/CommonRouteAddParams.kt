package com.solsarex.saas.entity

/**
 * 保存/修改常用路线 body: the route's name, stops and vehicle (id is empty for a new route).
 * The screen that fills it is not in the sources; the fields follow CommonRouteEntity.
 */
class CommonRouteAddParams {
    var id: String? = null
    var way_name: String? = null
    var address: MutableList<CarServiceDeliverAddressEntity>? = null
    var vehicle_std: List<String>? = null
    var order_vehicle_id: String? = null
}
