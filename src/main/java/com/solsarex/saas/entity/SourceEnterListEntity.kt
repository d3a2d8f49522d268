/*
 * Holds one entry row read by Gson. Every field is a nullable string except unit_list, which holds
 * ProductBean.Unit values.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import com.solsarex.saas.bean.ProductBean

class SourceEnterListEntity {
    var area_id: String? = null
    var area_name: String? = null
    var buy_id: String? = null
    var car_number: String? = null
    var category_id: String? = null
    var category_name: String? = null
    var company_id: String? = null
    var id: String? = null
    var is_complete: String? = null
    var is_fixed: String? = null
    var ledger_id: String? = null
    var left_quantity_text: String? = null
    /**
     * The JSON key package is a Kotlin keyword, so Gson maps it onto number through this
     * annotation.
     */
    @SerializedName("package")
    var number: String? = null
    /**
     * Amounts such as price and weight stay strings, so any arithmetic must parse them first and
     * cope with null or non-numeric text.
     */
    var price: String? = null
    var price_text: String? = null
    var product_id: String? = null
    var product_name: String? = null
    var quantity_text: String? = null
    var sell_weight_unit: String? = null
    var source: String? = null
    var source_code: String? = null
    var state: String? = null
    var state_text: String? = null
    var supplier_id: String? = null
    var supplier_name: String? = null
    var tdate: String? = null
    var total_out_package: String? = null
    var total_out_weight: String? = null
    var unit_id: String? = null
    var unit_level: String? = null
    var unit_list: List<ProductBean.Unit>? = null
    var unit_name: String? = null
    var weight: String? = null
}
