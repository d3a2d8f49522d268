package com.solsarex.saas.entity

import java.io.Serializable

/**
 * 叫车地址: an address-book entry, a search hit or one stop of an order.
 * type "1" default loading address, "2" default unloading address. lat_lon is filled on the
 * device from lat / lon where a combined value is needed.
 */
class CarServiceDeliverAddressEntity : Serializable {
    var id: String = ""
    var name: String? = null
    var addr: String? = null
    var city_id: String? = null
    var city_name: String? = null
    var district_name: String? = null
    var house_number: String? = null
    var contacts_name: String? = null
    var contacts_phone_no: String? = null
    var lat: String? = null
    var lon: String? = null
    var lat_lon: LatLonEntity? = null
    var type: String? = null
    var is_shop_set: Boolean? = null
}
