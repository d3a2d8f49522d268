package com.solsarex.saas.entity

/**
 * Body of the store goods save (custom_product_id set when editing). price_unit "1" priced by
 * weight, "2" by piece; status "0" on sale; is_limit_stock "1" when stock is limited; content is
 * the detail (text and images) as JSON.
 */
class StoreProductDetailReq {
    var custom_product_id: String? = null
    var shop_product_name: String? = null
    var img_url: List<UploadImageParams>? = null
    var video_url: String? = null
    var descript: String? = null
    var tags: List<String>? = null
    var price_unit: String? = null
    var price: String? = null
    var package_weight: String? = null
    var weight_unit: String? = null
    var spec: String? = null
    var stock: String? = null
    var is_limit_stock: String? = null
    var store_category_id: String? = null
    var content: String? = null
    var status: String? = null
    var sort: String? = null
}
