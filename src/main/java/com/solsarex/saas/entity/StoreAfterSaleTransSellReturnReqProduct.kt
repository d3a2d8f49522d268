package com.solsarex.saas.entity

/**
 * One goods line of a store after-sale turned into a sale return: the store line
 * (custom_product_id), the linked goods and batch, and the returned count ("package"), weight
 * and amount.
 */
class StoreAfterSaleTransSellReturnReqProduct {
    var id: String? = null
    var custom_product_id: String? = null
    var product_id: String? = null
    var agent_sell_id: String? = null
    var batch_number: String? = null
    var is_fixed: String? = null
    var `package`: String? = null
    var weight: String? = null
    var amount: String? = null
    var unit_id: String? = null
}
