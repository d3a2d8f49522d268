package com.solsarex.saas.entity

/**
 * Whether the company has online payment turned on.
 */
class ScanPayOpenEntity {
    var is_open_online_pay: String? = null
}
