/*
 * Holds one purchase-detail record as the server returns it. Every field is a nullable var that
 * starts as null, so a key missing from the JSON stays null. Under Gson's default naming, each
 * field reads the JSON key of its own snake_case name. Weights, prices, dates and flags are kept
 * as strings and are never parsed here.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import com.solsarex.saas.bean.ProductBean

/**
 * 进货明细实体
 */

class ProductEnterDetailEntity {
    /**
     * Image lists such as this one stay null when the key is absent, and become empty lists when
     * the JSON holds an empty array.
     */
    var attachment_urls: List<UploadImageEntity>? = null
    var ledger_id: String? = null
    var buy_id: String? = null
    var car_number: String? = null
    var buy_order_no: String? = null
    var buy_source_type: String? = null
    var create_time: String? = null
    var zsy_market_id: String? = null
    var area_id: String? = null
    var area_name: String? = null
    /**
     * The JSON key "package" is a Kotlin keyword, so this annotation binds it to number instead.
     * ProductEntryDetailModifyParams maps the key the same way.
     */
    @SerializedName("package")
    var number: String? = null
    var price_text: String? = null
    var company_id: String? = null
    var id: String? = null
    var stall_name: String? = null
    var fixed_weight: String? = null
    var category_id: String? = null
    var weight: String? = null
    var is_edit_limit: String? = null
    var origin_certificate_urls: List<UploadImageEntity>? = null
    var driver_name: String? = null
    var is_check: String? = null
    var market_stall: String? = null
    var batch_number: String? = null
    var source: String? = null
    var quantity_text: String? = null
    var stall_id: String? = null
    var product_name: String? = null
    var is_fixed: String? = null
    var unit_id: String? = null
    var ticket_list: List<SourceProductConfigDetailEntity>? = null
    /**
     * Holds the unit choices from ProductBean, alongside the single unit_id and unit_name chosen
     * for this record.
     */
    var unit_list: List<ProductBean.Unit>? = null
    var supplier_phone: String? = null
    var category_name: String? = null
    var inspection_certificate_urls: List<UploadImageEntity>? = null
    var sgs_result: String? = null
    var total_out_weight: String? = null
    var state: String? = null
    var sgs_date: String? = null
    var price: String? = null
    var supplier_id: String? = null
    var product_id: String? = null
    var sgs_sample: String? = null
    var sgs_project: String? = null
    var source_code: String? = null
    var unit_name: String? = null
    var sgs_attachment_urls: List<UploadImageEntity>? = null
    var driver_tel: String? = null
    var total_out_package: String? = null
    var market_name: String? = null
    var unit_level: String? = null
    var supplier_name: String? = null
    var tdate: String? = null
    var source_text: String? = null
    var weight_text: String? = null
    var package_text: String? = null
    var update_time: String? = null


}
