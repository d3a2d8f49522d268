package com.solsarex.saas.entity

/**
 * A shop of the company with its service period (renewal / upgrade / free-shop screens).
 * renew_rule "1" can be renewed, "2" cannot; attribute "0" is a free shop; expired "1"/"2" show
 * the expiry text. select and show are screen state: picked, and shown while the list is folded.
 */
class CompanyShopListEntity {
    var id: String = ""
    var shop_id: String? = null
    var shop_name: String = ""
    var attribute: String? = null
    var renew_rule: String? = null
    var renew_amount: String? = null
    var renew_text: String? = null
    var left_day: String? = null
    var left_days: String? = null
    var left_value: String? = null
    var valid_time: String? = null
    var valid_end_time: String? = null
    var expired: String? = null
    var show_tip: Boolean = false
    var select: Boolean = false
    var show: Boolean = true

    val isShow: Boolean
        get() = show
}
