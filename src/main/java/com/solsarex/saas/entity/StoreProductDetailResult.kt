package com.solsarex.saas.entity

import java.io.Serializable

/**
 * A store goods in detail, with its sales figures (customers, amount, repeat-buy share, count of
 * the month). The fields are those of StoreProductDetailReq; content is the detail as JSON.
 * Serializable, it is passed to the form to copy a goods.
 */
class StoreProductDetailResult : Serializable {
    var custom_product_id: String? = null
    var shop_product_name: String? = null
    var image: String? = null
    var img_url: List<UploadImageEntity>? = null
    var video_url: String? = null
    var descript: String? = null
    var tags: List<String>? = null
    var price_unit: String? = null
    var price: String? = null
    var package_weight: String? = null
    var spec: String? = null
    var stock: String? = null
    var is_limit_stock: String? = null
    var store_category_id: String? = null
    var store_category_name: String? = null
    var content: String? = null
    var status: String? = null
    var sort: String? = null
    var custom_product_count: String? = null
    var custom_product_amount: String? = null
    var custom_product_price: String? = null
    var custom_buy_again_per: String? = null
    var month_product_count: String? = null
}
