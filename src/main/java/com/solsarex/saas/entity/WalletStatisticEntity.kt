/*
 * Groups wallet totals as paired count and amount strings, such as sell_count with sell_amount and
 * refund_count with refund_amount; every value is a nullable string, so sums or comparisons need
 * parsing first.
 */
package com.solsarex.saas.entity

class WalletStatisticEntity {

    var sell_count: String? = null
    var total_out_amount: String? = null
    var deal_count: String? = null
    var total_amount: String? = null
    var qr_amount: String? = null
    var total_fee: String? = null
    var withdraw_amount: String? = null
    var qr_count: String? = null
    var refund_count: String? = null
    var service_amount: String? = null
    var refund_amount: String? = null
    var receipt_amount: String? = null
    var receipt_count: String? = null
    var sell_amount: String? = null
    var withdraw_count: String? = null
    var draw_fee: String? = null
}
