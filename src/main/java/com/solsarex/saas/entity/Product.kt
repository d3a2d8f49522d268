package com.solsarex.saas.entity

/**
 * A product of the market's catalogue, picked for an entry appointment; tName is its category.
 */
class Product {
    var id: String? = null
    var name: String? = null
    var tName: String? = null
}
