package com.solsarex.saas.entity

/**
 * A category of the market's product catalogue with its products (vos). isCat marks a category
 * whose products are listed directly.
 */
class ProductCategory {
    var id: String? = null
    var name: String? = null
    var isCat: Boolean = false
    var vos: List<Product>? = null
}
