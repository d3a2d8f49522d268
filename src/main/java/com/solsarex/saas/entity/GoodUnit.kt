package com.solsarex.saas.entity

/**
 * A goods unit of the market's list, offered when entering a product.
 */
class GoodUnit {
    var id: String? = null
    var name: String? = null
    var value: String? = null
}
