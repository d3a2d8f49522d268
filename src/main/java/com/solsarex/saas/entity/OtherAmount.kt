package com.solsarex.saas.entity

import java.io.Serializable

/**
 * An extra amount booked on an agent sale for the owner (a fee or income of some payment type),
 * possibly adjusted after the fact.
 */
class OtherAmount : Serializable {
    var id: String? = null
    var financial_log_id: String? = null
    var sell_id: String? = null
    var sell_order_no: String? = null
    var payment_type: String? = null
    var payment_type_name: String? = null
    var tdate: String? = null
    var remark: String? = null
    var before_amount: String? = null
    var adjust_amount: String? = null
    var amount: String? = null
    var voucher_image: List<UploadImageEntity>? = null
}
