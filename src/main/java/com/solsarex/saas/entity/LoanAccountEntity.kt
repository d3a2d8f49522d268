package com.solsarex.saas.entity

import java.io.Serializable

/**
 * One settlement-account row of an advance receipt, advance payment or loan: the account and the
 * amount booked on it, with a remark.
 */
class LoanAccountEntity : Serializable {
    var account_name: String? = null
    var amount: String? = null
    var remark: String? = null
}
