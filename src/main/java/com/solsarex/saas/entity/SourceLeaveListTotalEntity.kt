package com.solsarex.saas.entity

/**
 * Totals over the whole query (not one page): order count, amount, quantity and weight, as text.
 */
class SourceLeaveListTotalEntity {
    var count: String? = null
    var total_amount: String? = null
    var number: String? = null
    var weight: String? = null
}
