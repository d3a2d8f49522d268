/*
 * Carries a subset of BuyReturnBody's fields, with images as a mutable ArrayList.
 */
package com.solsarex.saas.entity

class BuyReturnDetailReq {

    var return_id: String? = null
    var account_id: String? = null
    var received_amount: String? = null
    var images: ArrayList<UploadImageParams>? = null
}
