package com.solsarex.saas.entity

import java.io.Serializable

/**
 * A product line of an entry appointment: the product, its quantity and unit, its package type,
 * and the certificates the market asks for.
 */
class ProductCatInfo : Serializable {
    var productId: String? = null
    var productName: String? = null
    var tName: String? = null
    var packages: String? = null
    var unit: String? = null
    var unitId: String? = null
    var unitValue: String? = null
    var packTypeId: String? = null
    var packTypeName: String? = null
    //装载率
    var loadingRate: String? = null
    //检疫证明
    var quarantine_certificate: UploadImageEntity? = null
    //报关单
    var customs_declaration: UploadImageEntity? = null
    //核酸证明
    var nucleic_acid_proof_thing: UploadImageEntity? = null
    //消毒证明
    var disinfecting_certificate: UploadImageEntity? = null
}
