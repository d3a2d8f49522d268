/*
 * Describes a driver, the vehicle and contact details, with position nested as a LatLonEntity;
 * every field is nullable.
 */
package com.solsarex.saas.entity

class DriverInfoEntity {
    var name: String? = null
    var license_plate: String? = null
    var physics_vehicle_name: String? = null
    var lat_lon: LatLonEntity? = null
    var driver_phone_no: String? = null
    var avatar: String? = null
    var phone_no_type: String? = null
    var user_bind_phone_no: String? = null
}
