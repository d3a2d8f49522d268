package com.solsarex.saas.entity.sales

/**
 * Body of sell/saveSettlePrice: the settle prices of the products of one order.
 */
class SettlePriceSaveReq {
    var sell_id: String? = null
    var order_type: String? = null
    var products: MutableList<Product>? = null

    class Product {
        var id: String? = null
        var product_id: String? = null
        var agent_sell_id: String? = null
        var batch_number: String? = null
        var settle_price: String? = null
        var sold_price: String? = null
        var settle_weight: String? = null
        var order_type: String? = null
    }
}
