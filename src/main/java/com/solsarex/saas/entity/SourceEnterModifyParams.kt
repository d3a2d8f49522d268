/*
 * Carries the fields of a single entry record as nullable properties. Vehicle, driver, stall and
 * market fields sit beside the product fields, and there are three image lists of
 * ImageUpdateEvent.Data plus a list of SourceEnterProductTicketParams.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import com.solsarex.saas.event.ImageUpdateEvent

class SourceEnterModifyParams {
    var area_id : String? = null
    var attachment_urls : List<ImageUpdateEvent.Data>? = null
    var car_number : String? = null
    var driver_name : String? = null
    var driver_tel : String? = null
    var id : String? = null
    var inspection_certificate_urls : List<ImageUpdateEvent.Data>? = null
    var ledger_id : String? = null
    /**
     * Kotlin forbids package as a property name, so the annotation makes Gson use that JSON key
     * for number.
     */
    @SerializedName("package")
    var number : String? = null
    var origin_certificate_urls : List<ImageUpdateEvent.Data>? = null
    var price : String? = null
    var product_id : String? = null
    var stall_id : String? = null
    var supplier_id : String? = null
    var supplier_name : String? = null
    var supplier_phone : String? = null
    var tdate : String? = null
    var ticket_list : List<SourceEnterProductTicketParams>? = null
    var unit_id : String? = null
    var weight : String? = null
    var zsy_market_id : String? = null
}
