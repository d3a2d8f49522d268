/*
 * Adds receipt count, customer count and receipt amount totals, all strings, to a ListData of
 * Custom entries.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.event.custom.Custom

class CustomTodayListData : ListData<Custom>() {

    var total_receipt_count: String? = null
    var total_custom_count: String? = null
    var total_receipt_amount: String? = null
}
