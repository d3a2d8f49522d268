/*
 * Holds settled, unsettled and unpaid totals as amount and count strings, plus the unsettled
 * commission.
 */
package com.solsarex.saas.entity

data class OwnerAgentTotalEntity(
    var settled_amount: String? = null,
    var settled_count: String? = null,
    var un_settled_amount: String? = null,
    var un_settled_commission: String? = null,
    var un_settled_count: String? = null,
    var unpay_amount: String? = null,
    var unpay_count: String? = null
)
