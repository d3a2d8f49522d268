/*
 * Request body for saving an order: header fields plus image and product lists, each product an
 * AllotOrderGoodParams.
 */
package com.solsarex.saas.entity

class AllotOrderSaveBody {
    var account_id: String? = null
    var allot_id: String? = null
    /**
     * The only non-null field: an Int that starts at 0.
     */
    var have_auth = 0
    var can_edit_price: String? = null

    var in_warehouse_id: String? = null
    var out_warehouse_id: String? = null
    var note: String? = null

    var state: String? = null
    var tdate: String? = null

    var images: List<UploadImageParams>? = null

    var sell_weight_unit: String? = null
    var products: List<AllotOrderGoodParams>? = null

}
