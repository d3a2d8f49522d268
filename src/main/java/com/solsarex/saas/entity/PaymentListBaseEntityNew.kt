/*
 * Paged ListData of nullable PaymentGroup items, plus an optional total amount string.
 */
package com.solsarex.saas.entity

class PaymentListBaseEntityNew : ListData<PaymentGroup?>() {
    var total: TotalBean? = null

    class TotalBean {
        var amount: String? = null
    }
}
