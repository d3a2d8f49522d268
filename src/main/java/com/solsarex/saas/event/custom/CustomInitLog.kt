package com.solsarex.saas.event.custom

import java.io.Serializable

/**
 * One change of an opening balance (customer, supplier or owner): the amount before and after,
 * the shop, who changed it, when, and the note.
 */
class CustomInitLog : Serializable {
    var id: String? = null
    var shop_name: String? = null
    var before_init_amount: String? = null
    var init_amount: String? = null
    var create_user_name: String? = null
    var create_time: String? = null
    var note: String? = null
}
