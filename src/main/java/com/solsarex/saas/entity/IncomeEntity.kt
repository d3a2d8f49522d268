package com.solsarex.saas.entity

/**
 * One income record of the user's wallet in a month.
 */
class IncomeEntity {
    var title: String? = null
    var amount: String? = null
    var remark: String? = null
    var date: String? = null
}
