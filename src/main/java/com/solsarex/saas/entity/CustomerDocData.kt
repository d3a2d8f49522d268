package com.solsarex.saas.entity

/**
 * One page of a customer's documents with the statement totals (statistics), the opening
 * balance (init) and, for the share screen, when it was last shared.
 */
class CustomerDocData : ListData<CustomerDoc>() {
    var amount: String? = null
    var last_share_time: String? = null
    var init: CustomerDoc? = null
    var statistics: Statistics? = null

    class Statistics {
        /** "2": the customer is linked to another one; the related customer column is shown. */
        var link_custom_type: String? = null
        var total_count: String? = null
        var total_amount_owed: String? = null
        var amount_owed: String? = null
        var amount_received: String? = null
        var discount_amount: String? = null
        var total_due_amount: String? = null
        var total_due_count: String? = null
        var total_over_due_amount: String? = null
        var total_over_due_count: String? = null
        var un_used_prepare_amount: String? = null
        var un_used_prepare_count: String? = null
        /** 预收款余额 */
        var amount_prepare: String? = null
    }
}
