/*
 * Holds two switches, each stored as a nullable String.
 */
package com.solsarex.saas.entity

class VehicleAppointIsOpenEntity {

    var is_open_vehicle_entry: String? = null //车辆预约是否开启

    var is_open_audit: String? = null //是否开启车辆审核
}
