/*
 * Carries a purchase return as nullable fields, holding return_id and buy_id together with the
 * returned products and image parameters.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.bean.GoodsBuyReturnItem

class BuyReturnBody {

    var return_id: String? = null
    var account_id: String? = null
    var images: List<UploadImageParams>? = null
    var tdate: String? = null
    var state: String? = null
    var received_amount: String? = null
    var reason_id: String? = null
    var define_reason: String? = null
    var note: String? = null
    var buy_id: String? = null
    var products: List<GoodsBuyReturnItem>? = null
}
