/*
 * Carries a driver's name and phone as Strings, plus three images, each held as UploadImageParams.
 */
package com.solsarex.saas.entity

/**
 * @description 车辆参观人员详细信息
 */
class VehiclePersonInfoParams {
    var driver: String? = null

    var driver_tel: String? = null

    var health_code: UploadImageParams? = null

    var itinerary_code: UploadImageParams? = null

    var nucleic_acid_code_one: UploadImageParams? = null
}
