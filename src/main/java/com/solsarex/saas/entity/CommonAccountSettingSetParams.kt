package com.solsarex.saas.entity

/**
 * Show ("1") or hide ("0") the given accounts in the common account list.
 */
class CommonAccountSettingSetParams {
    var state: String? = null
    var account_ids: ArrayList<String>? = null
}
