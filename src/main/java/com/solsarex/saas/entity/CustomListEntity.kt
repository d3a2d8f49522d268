package com.solsarex.saas.entity

import com.solsarex.saas.event.custom.Custom

/**
 * 客户 list (custom_index): one page of customers.
 */
class CustomListEntity : ListData<Custom>() {
    /** How many customers match in all, as text (the multiple search shows at most 3). */
    var count: String? = null
}
