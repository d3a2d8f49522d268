/*
 * Holds the payment-list filter. The two dates start empty rather than null, and the other three
 * fields start null.
 */
package com.solsarex.saas.entity

import java.io.Serializable

/**
 * Filter of the payment list.
 */
class PaymentListSearchEntity : Serializable {
    var beginDate: String = ""
    var endDate: String = ""
    var payment_type_id: String? = null
    var payment_type_name: String? = null
    var batch_number: String? = null
}
