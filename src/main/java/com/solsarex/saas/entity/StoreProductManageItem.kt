/*
 * One editable store product row. Every server field is a nullable String, including price, stock
 * and the limit flag, so any number parsing is left to callers.
 */
package com.solsarex.saas.entity

import java.io.Serializable

/**
 * Because isChecked is a constructor property, it counts in equals and hashCode. Two rows that
 * differ only by selection are not equal.
 */
data class StoreProductManageItem(
    var custom_product_id: String?,
    var descript: String?,
    var image: String?,
    var is_limit_stock: String?,
    var price: String?,
    var price_unit: String?,
    var shop_product_name: String?,
    var sold_package: String?,
    var spec: String?,
    var status: String?,
    var stock: String?,
    var store_category_id: String?,
    var store_category_name: String?,
    var product_id: String?,
    var isChecked: Boolean = false
) : Serializable
