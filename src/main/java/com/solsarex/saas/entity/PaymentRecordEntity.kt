package com.solsarex.saas.entity

/**
 * One payment made on a market bill.
 */
class PaymentRecordEntity {
    var createTime: String? = null
    var amount: String? = null
    var payTypeName: String? = null
}
