package com.solsarex.saas.entity

/**
 * Sets the price and stock of several store goods at once.
 */
class StoreProductAdjustPriceAndStockReq {
    var products: List<StoreProductAdjustPriceAndStockReqProduct>? = null
}
