package com.solsarex.saas.entity

/**
 * One goods line of a store order in the order list; price_unit "1" priced by weight.
 */
data class StoreOrderManageOrderListEntityProduct(
    var name: String? = null,
    var image: String? = null,
    var price_unit: String? = null,
    var `package`: String? = null,
    var amount: String? = null
)
