package com.solsarex.saas.entity

/**
 * One poll of a sale's pay code; times counts the polls that found it unpaid.
 */
class SellPayQueryParams {
    var pay_id: String? = null
    var sell_id: String? = null
    var times: Int = 0
}
