package com.solsarex.saas.entity

/**
 * State of a sale's pay code; pay_status "1" is paid.
 */
class SellPayQueryEntity {
    var pay_status: String? = null
}
