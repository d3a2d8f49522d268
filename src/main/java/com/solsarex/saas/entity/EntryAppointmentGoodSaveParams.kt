/*
 * Describes one goods row sent when an entry appointment is saved, with snake_case property names
 * and five optional certificate uploads, each an UploadImageParams.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

/**
 * Element type of EntryAppointmentSaveParams.products; because package is a Kotlin keyword, the
 * box count is held in packageValue and mapped to the key package by Gson.
 */
class EntryAppointmentGoodSaveParams {

    // 属性id
    var product_id: String? = null

    // 属性名称
    var product_name: String? = null

    // 计量单位id
    var unit_id:String?=null

    // 计量单位
    var unit: String? = null

    // 包装id
    var pack_type_id: String? = null

    // 包装
    var pack_type_name: String?=null

    // 箱数
    @SerializedName("package")
    var packageValue: String? = null

    // 熏蒸证明
    var disinfecting_certificate: UploadImageParams? = null

    // 核酸证明
    var nucleic_acid_proof_thing: UploadImageParams? = null

    // 检疫证明
    var quarantine_certificate: UploadImageParams? = null

    // 合格证明
    var compliance_certificate: UploadImageParams? = null

    // 报关单
    var customs_declaration: UploadImageParams? = null


}
