package com.solsarex.saas.entity

/**
 * How far the store is set up: the number of goods on sale and of pick-up points.
 */
class StoreBasicDataResult {
    var product_count: String? = null
    var mention_count: String? = null
}
