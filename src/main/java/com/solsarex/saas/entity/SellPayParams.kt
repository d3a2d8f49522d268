package com.solsarex.saas.entity

/**
 * Asks for a pay code for a saved sale; pay_type "3" or "10" by the sale's account type.
 */
class SellPayParams {
    var sell_id: String? = null
    var pay_type: String? = null
}
