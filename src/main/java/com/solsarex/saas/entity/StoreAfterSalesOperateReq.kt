package com.solsarex.saas.entity

/**
 * Approves (state "1", with the approved lines) or rejects (with approve_content as the reason) a
 * store after-sale.
 */
data class StoreAfterSalesOperateReq(
    var after_id: String?,
    var approve_content: String?,
    var products: MutableList<StoreAfterSalesOperateReqProduct>?,
    var state: String?
)
