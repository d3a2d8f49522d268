/*
 * Carries one product of a source record as Gson maps it to and from JSON, with identifiers,
 * display texts, certificates and attached image lists. Quantities, weights and prices are kept as
 * strings, so callers must parse them before doing any arithmetic. The class is Serializable, so
 * its image and unit lists only serialize if their element types do too.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import com.solsarex.saas.bean.ProductBean
import java.io.Serializable

class SourceProduct : Serializable {
    /**
     * A local selection flag that stays false when the JSON has no such key.
     */
    var select: Boolean = false
    var driverName: String? = null
    var driverTel: String? = null
    var product_id: String? = null
    var product_name: String? = null
    /**
     * Gson maps the JSON key "package" to this field.
     */
    @SerializedName("package")
    var number: String? = null
    var category_id: String? = null
    var category_name: String? = null
    var area_id: String? = null
    var area_name: String? = null
    var package_text: String? = null
    var weight: String? = null
    var weight_text: String? = null
    var unit_id: String? = null
    var unit_name: String? = null
    var price: String? = null
    var price_text: String? = null
    var amount: String? = null
    var tdate: String? = null
    var sell_id: String? = null
    var sell_product_id: String? = null
    var supplier_id: String? = null
    var supplier_name: String? = null
    var custom_id: String? = null
    var custom_name: String? = null
    var code: String? = null
    var trace_no: String? = null// 溯原码
    var source_code: String? = null // 来源码
    var id: String? = null
    var detail_id: String? = null
    var name: String? = null
    var company_id: String? = null
    var category: String? = null
    var total_out_package: String? = null
    var total_out_weight: String? = null
    var quantity_text: String? = null
    var attachment_urls: List<UploadImageEntity>? = null
    var unit_level: String? = null
    var unit_list: List<ProductBean.Unit>? = null
    var origin_certificate_urls: List<UploadImageEntity>? = null
    var inspection_certificate_urls: List<UploadImageEntity>? = null
    var total_amount: String? = null
    var is_fixed: String? = null  // 是否称重
}
