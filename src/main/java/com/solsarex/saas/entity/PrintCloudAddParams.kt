package com.solsarex.saas.entity

/**
 * Body that adds or edits a cloud printer; id is null when adding.
 */
class PrintCloudAddParams {
    var id: String? = null
    var name: String? = null
    var shop_id: String? = null
    //2: cloud printer
    var type: String? = null
    //6, 7, 8: the printer models E, D, G
    var model_type: String? = null
    var device_no: String? = null
}
