/*
 * Describes one entry of SourceEnterParams.products. It holds area, price, unit, weight, supplier
 * details, three image lists and a ticket list, all nullable.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import com.solsarex.saas.event.ImageUpdateEvent

class SourceEnterProductParams {
    var area_id : String? = null
    var attachment_urls : List<ImageUpdateEvent.Data>? = null
    var inspection_certificate_urls : List<ImageUpdateEvent.Data>? = null
    /**
     * The JSON key package maps onto number here, as in SourceEnterModifyParams.
     */
    @SerializedName("package")
    var number : String? = null
    var origin_certificate_urls : List<ImageUpdateEvent.Data>? = null
    var price : String? = null
    var product_id : String? = null
    var supplier_id : String? = null
    var supplier_name : String? = null
    var supplier_phone : String? = null
    var ticket_list : List<SourceEnterProductTicketParams>? = null
    var unit_id : String? = null
    var weight : String? = null
}
