package com.solsarex.saas.entity

/**
 * Body of the store category save; without category_id a new category is made.
 */
class StoreCategoryReq {
    var category_id: String? = null
    var name: String? = null
    var img_url: String? = null
    var display_order: String? = null
    var state: String? = null
}
