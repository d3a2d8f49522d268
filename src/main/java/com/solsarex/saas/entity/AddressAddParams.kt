package com.solsarex.saas.entity

/**
 * 保存/修改常用地址 body.
 * type: "1" default loading address, "2" default unloading address, "0" no default.
 */
class AddressAddParams {
    /** Set when an address-book entry is updated. */
    var id: String? = null
    var name: String? = null
    var addr: String? = null
    var city_id: String? = null
    var city_name: String? = null
    var contacts_name: String? = null
    var contacts_phone_no: String? = null
    var house_number: String? = null
    var lon: String? = null
    var lat: String? = null
    var type: String? = null
}
