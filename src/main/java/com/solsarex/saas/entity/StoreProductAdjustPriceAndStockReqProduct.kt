package com.solsarex.saas.entity

/**
 * New price and stock of one store goods; is_limit_stock "0" means unlimited stock.
 */
class StoreProductAdjustPriceAndStockReqProduct {
    var custom_product_id: String? = null
    var price: String? = null
    var stock: String? = null
    var is_limit_stock: String? = null
}
