package com.solsarex.saas.entity

/**
 * 常用账户: an account with its visibility (state 0 hidden, else shown) and whether it is the
 * default (is_default "1"). isChecked is the selection while picking the default.
 */
class CommonAccountSettingEntity {
    var account_id: String = ""
    var name: String? = null
    var state: Int = 0
    var is_default: String? = null
    var isChecked: Boolean = false
}
