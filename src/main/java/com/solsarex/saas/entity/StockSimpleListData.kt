package com.solsarex.saas.entity

/**
 * Body of stock/updateStockList: the stock lines to refresh, for a customer when custom_id is set.
 */
class StockSimpleListData {
    var custom_id: String? = null
    var products: MutableList<StockSimple>? = null
}
