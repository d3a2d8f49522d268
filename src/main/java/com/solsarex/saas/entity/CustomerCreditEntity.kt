/*
 * Serializable holder for a customer's payment days, risk amount and owed amount, all as strings.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class CustomerCreditEntity : Serializable {

    var payment_days: String? = null
    var risk_amount: String? = null
    var owed_amount: String? = null
}
