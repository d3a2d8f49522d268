package com.solsarex.saas.entity

/**
 * Turns a store after-sale (after_id) into a sale return into warehouse_id, paid back from
 * account_id.
 */
class StoreAfterSaleTransSellReturnReq {
    var after_id: String? = null
    var warehouse_id: String? = null
    var return_tdate: String? = null
    var custom_id: String? = null
    var account_id: String? = null
    var sell_user_id: String? = null
    var products: List<StoreAfterSaleTransSellReturnReqProduct>? = null
}
