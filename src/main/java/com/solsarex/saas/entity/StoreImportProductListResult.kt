package com.solsarex.saas.entity

/**
 * Goods of the shop that can be imported into the store; isChecked is the import screen's
 * selection.
 */
class StoreImportProductListResult {
    var product_id: String? = null
    var define_name: String? = null
    var img_url: String? = null
    var spec: String? = null

    @get:JvmName("getIs_fixed")
    @set:JvmName("setIs_fixed")
    var is_fixed: String? = null

    var isChecked: Boolean = false

    fun is_fixed(): String? = is_fixed
}
