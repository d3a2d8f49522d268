/*
 * Holds a driver's name and phone plus image uploads, kept as single UploadImageEntity fields and
 * six nullable lists; it is Serializable, so Java serialization can carry it.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VehiclePersonnelInfoEntity : Serializable {
    var driver: String? = null

    /**
     * Gson reads and writes this field under the JSON key driverTel, not its Kotlin name.
     */
    @SerializedName("driverTel")
    var driver_tel: String? = null
    var itineraryCode: UploadImageEntity? = null
    var healthCode: UploadImageEntity? = null
    var nucleicAcidProofOne: UploadImageEntity? = null
    var imgs1: List<UploadImageEntity>? = null
    var imgs2: List<UploadImageEntity>? = null
    var imgs3: List<UploadImageEntity>? = null
    var imgs4: List<UploadImageEntity>? = null
    var imgs5: List<UploadImageEntity>? = null
    var imgs6: List<UploadImageEntity>? = null
}
