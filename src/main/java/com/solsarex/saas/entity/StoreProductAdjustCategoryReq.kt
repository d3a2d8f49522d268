package com.solsarex.saas.entity

/**
 * Moves store goods (custom_product_id, comma-joined ids) into one store category.
 */
class StoreProductAdjustCategoryReq {
    var custom_product_id: String? = null
    var store_category_id: String? = null
}
