package com.solsarex.saas.entity

/**
 * Body that files or edits a repair order; repair_id is null for a new one.
 */
class RepairSaveParams {
    var repair_id: String? = null
    var zsy_market_id: String? = null
    var region_id: String? = null
    var region_name: String? = null
    var property_id: String? = null
    var address: String? = null
    var content: String? = null
    var name: String? = null
    var phone: String? = null
    var repair_urls: List<UploadImageParams>? = null
}
