/*
 * Holds one source product record, adding market, stall, ledger, supplier, company, driver and QR
 * code details, plus its ticket list, to the product fields. Amounts stay strings, and because the
 * object is Serializable, nested list elements must be serializable as well.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import com.solsarex.saas.bean.ProductBean
import java.io.Serializable

class SourceProductEntity : Serializable {

    var product_id: String? = null
    var product_name: String? = null
    /**
     * Gson reads and writes this value under the JSON key "package".
     */
    @SerializedName("package")
    var number: String? = null
    var package_text: String? = null
    var weight: String? = null
    var weight_text: String? = null
    var unit_id: String? = null
    var unit_name: String? = null
    var price: String? = null
    var amount: String? = null
    var area_id: String? = null
    var area_name: String? = null
    var market_id: String? = null
    var market_name: String? = null
    var stall_id: String? = null
    var stall_name: String? = null
    var ledger_id: String? = null
    var supplier_id: String? = null
    var supplier_name: String? = null
    var supplier_phone: String? = null
    var company_name: String? = null
    var company_phone: String? = null
    var car_number: String? = null
    var driver_name: String? = null
    var driver_tel: String? = null
    var create_time: String? = null
    var id: String? = null
    var qr_code: String? = null
    /**
     * Each ticket entry keeps its own images, separate from the product-level image lists below.
     */
    var ticket_list: List<SourceProductConfigDetailEntity>? = null
    var attachment_urls: List<UploadImageEntity>? = null
    var unit_level: String? = null
    var unit_list: List<ProductBean.Unit>? = null
    var origin_certificate_urls: List<UploadImageEntity>? = null
    var inspection_certificate_urls: List<UploadImageEntity>? = null
    var is_fixed: String? = null  // 是否称重
    var tdate: String? = null
}
