/*
 * Data class for a diff request: both lists and all strings are nullable and default to null.
 */
package com.solsarex.saas.entity

import java.util.ArrayList

data class StoreSetDiffReq(
    var images: ArrayList<StoreSetDiffReqImage>? = null,
    var note: String? = null,
    var order_id: String? = null,
    var products: ArrayList<StoreSetDiffReqProduct>? = null,
    var tdate: String? = null
)
