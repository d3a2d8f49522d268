package com.solsarex.saas.entity

/**
 * State of an online payment: pay_status "1" paid, "2" failed or closed; account_name is the
 * account the money went into.
 */
class ScanPayCheckEntity {
    var pay_status: String? = null
    var account_name: String? = null
}
