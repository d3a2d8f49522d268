/*
 * Holds totals for one pay type as strings: sale and refund amounts and counts, the same for
 * merged sales, and an overall total.
 */
package com.solsarex.saas.bean

class PaymentSummary {
    var pay_type: String? = null
    var sell_amount: String? = null
    var sell_count: String? = null
    var sell_refund_amount: String? = null
    var sell_refund_count: String? = null
    var total_amount: String? = null
    var merge_sell_amount: String? = null
    var merge_sell_count: String? = null
    var merge_sell_refund_amount: String? = null
    var merge_sell_refund_count: String? = null
}
