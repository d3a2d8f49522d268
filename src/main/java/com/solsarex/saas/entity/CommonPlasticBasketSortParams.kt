package com.solsarex.saas.entity

/**
 * New order of the basket types: orders holds the metarial ids in display order.
 */
class CommonPlasticBasketSortParams {
    var type: Int? = null
    var orders: ArrayList<String>? = null
}
