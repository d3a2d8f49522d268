/*
 * Holds one product record with nearly every field kept as a nullable String, so prices, weights,
 * quantities and stock limits arrive as text and callers must parse them before doing arithmetic.
 * The class is Serializable so a whole record can be passed in one piece. The nested unit_list
 * reuses ProductBean.Unit entries rather than a type of its own.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import com.solsarex.saas.bean.ProductBean
import java.io.Serializable

class ProductManager : Serializable {
    var name: String? = null
    var cat_id: String? = null
    var cat_name: String? = null
    var type_id: String? = null
    var sku: String? = null
    var manufacturer_part_number: String? = null
    var purchase_price: String? = null
    var selling_price: String? = null
    var suggest_price: String? = null
    var price_unit: String? = null
    var buy_commission: String? = null
    var sell_commission: String? = null
    var commission: String? = null
    var weight: String? = null
    var unit_id: String? = null
    var unit_name: String? = null
    var package_unit_name: String? = null
    var warn_number_low: String? = null
    var warn_number_top: String? = null
    var define_name: String? = null
    var is_del: String? = null
    var is_sell: String? = null
    var img_url: String? = null
    var area_id: String? = null
    var company_id: String? = null
    var category_id: String? = null
    var description: String? = null
    var is_deleted: String? = null
    var mini_num: String? = null
    var pic_urls: String? = null
    var pinyin: String? = null
    var props: String? = null
    var props_name: String? = null
    var quantity: String? = null
    var stock_package_show: String? = null
    var created_time: String? = null
    var updated_time: String? = null
    var warehouse_id: String? = null
    var category_name: String? = null
    var is_stock_warning: String? = null
    var display_order: String? = null
    var fixed_weight: String? = null
    var is_fixed: String? = null
    var status: String? = null
    var product_id: String? = null
    /**
     * Unlike the string flags around it, this is a real Boolean and starts false for every new
     * instance.
     */
    var is_select: Boolean = false

    var unit_list: List<ProductBean.Unit>? = null

    /**
     * package is a reserved word in Kotlin, so Gson maps the JSON key package onto this property
     * through the annotation instead.
     */
    @SerializedName("package")
    var packageValue: String? = null
}
