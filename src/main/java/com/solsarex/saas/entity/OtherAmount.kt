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
    @JvmField var payment_type_name: String? = null
    var shop_id: String? = null
    var shop_name: String? = null
    var account_id: String? = null
    var account_name: String? = null
    var tdate: String? = null
    var tdate2: String? = null
    var remark: String? = null
    var before_amount: String? = null
    var adjust_amount: String? = null
    var amount: String? = null
    /** "1" paid out, "0" not yet. */
    var is_pay: String? = null
    var voucher_image: ArrayList<UploadImageEntity>? = null

    fun getPayment_type_name() = payment_type_name
}
