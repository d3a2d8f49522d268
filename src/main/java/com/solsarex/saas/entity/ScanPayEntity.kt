package com.solsarex.saas.entity

/**
 * A started online payment: its id to poll, and the code to show when the customer scans.
 */
class ScanPayEntity {
    var pay_id: String? = null
    var code_url: String? = null
}
