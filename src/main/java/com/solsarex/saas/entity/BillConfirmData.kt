/*
 * Holds the totals of a bill confirmation and the bills they cover; all fields are nullable.
 */
package com.solsarex.saas.entity

class BillConfirmData {
    var actualAmountTotal: String? = null
    var billList: List<MarketPaymentEntity>? = null
    var discountAmountTotal: String? = null
    var amountTotal: String? = null
}
