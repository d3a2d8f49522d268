package com.solsarex.saas.entity

/**
 * The approved amount and count of one goods line of a store after-sale.
 */
data class StoreAfterSalesOperateReqProduct(
    var approve_amount: String,
    var approve_package: String,
    var custom_product_id: String,
    var id: String
)
