package com.solsarex.saas.entity

/**
 * One goods line of a stock change; quantity "0" changes only the cost price.
 */
class StockChangeProductParams {
    var product_id: String? = null
    var warehouse_id: String? = null
    var quantity: String? = null
    var cost_price: String? = null
}
