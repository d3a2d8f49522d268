package com.solsarex.saas.entity

/**
 * Body of a sale return entered without picking a sale order (sell_id "0"): the returned goods,
 * the returned boxes, the voucher images and the amount paid back from account_id.
 */
class SalesOrderReturnParams {
    var sell_id: String? = null
    var warehouse_id: String? = null
    var custom_id: String? = null
    var account_id: String? = null
    var paid_amount: String? = null
    var note: String? = null
    var state: String? = null
    var tdate: String? = null
    var products: List<GoodsReturnItem>? = null
    var materials: List<PlasticBoxParams>? = null
    var images: List<UploadImageParams>? = null
}
