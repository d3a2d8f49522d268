package com.solsarex.saas.entity

/**
 * Body of stock/saveStockChange; the sale screens post it to adjust the cost price of goods
 * before saving a sale.
 */
class StockChangeSaveParams {
    var tdate: String? = null
    var state: String? = null
    var products: MutableList<StockChangeProductParams> = ArrayList()
}
