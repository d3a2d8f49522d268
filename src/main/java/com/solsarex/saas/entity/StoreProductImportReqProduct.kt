/*
 * One import entry that pairs a product id with a store category id, both nullable.
 */
package com.solsarex.saas.entity

data class StoreProductImportReqProduct(
    var product_id: String? = null,
    var store_category_id: String? = null
)
