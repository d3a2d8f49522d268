/*
 * Extends ListData of AccountDebt with one extra total_amount string.
 */
package com.solsarex.saas.bean

import com.solsarex.saas.entity.AccountDebt
import com.solsarex.saas.entity.ListData

class AccountDebtListData : ListData<AccountDebt>() {
    var total_amount: String? = null


}
