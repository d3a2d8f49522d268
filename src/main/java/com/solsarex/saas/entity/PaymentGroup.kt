package com.solsarex.saas.entity

/**
 * The payment records of one business date.
 */
class PaymentGroup {
    var tdate: String? = null
    var list: List<PaymentListEntity> = ArrayList()
}
