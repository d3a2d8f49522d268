package com.solsarex.saas.entity

/**
 * One goods line of a store order turned into a sale: the store line, the linked goods and batch,
 * and the count ("package"), weight and amount sold.
 */
class StoreOrderTransSellReqProduct {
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
