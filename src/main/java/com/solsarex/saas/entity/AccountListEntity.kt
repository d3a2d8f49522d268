package com.solsarex.saas.entity

import com.solsarex.saas.event.account.Account

/**
 * 账户列表: the accounts plus the summed balance of all of them.
 */
class AccountListEntity : ListData<Account>() {
    var total_amount: String? = null
}
