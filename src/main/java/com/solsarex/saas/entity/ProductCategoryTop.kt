package com.solsarex.saas.entity

/**
 * A top category (tab) of the market's product catalogue and its child categories.
 */
class ProductCategoryTop {
    var id: String? = null
    var name: String? = null
    var list: List<ProductCategory>? = null
}
