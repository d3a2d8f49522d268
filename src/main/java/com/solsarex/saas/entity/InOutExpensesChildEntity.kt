package com.solsarex.saas.entity

/**
 * One share of an income/expense or customer-deal breakdown: its amount (or count, num) and its
 * rate in percent.
 */
class InOutExpensesChildEntity {
    var name: String? = null
    var amount: String? = null
    var num: String? = null
    var rate: String? = null
}
