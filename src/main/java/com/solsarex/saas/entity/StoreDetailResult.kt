package com.solsarex.saas.entity

import java.io.Serializable

/**
 * The store (the online shop for buyers): its details, the mini-program QR code, the default
 * warehouse of its orders ("0" or empty for none) and counts of goods and notices. Serializable,
 * it is passed to the page setup screen.
 */
class StoreDetailResult : Serializable {
    var id: String? = null
    var name: String? = null
    var img: UploadImageEntity? = null
    var person: String? = null
    var phone: String? = null
    var descript: String? = null
    var homepage_style: String? = null
    var xcx_qrcode_url: String? = null
    var create_time: String? = null
    var up_product_count: String? = null
    var down_product_count: String? = null
    var notice_count: String? = null
    var warehouse_id: String? = null
    var warehouse_name: String? = null
}
