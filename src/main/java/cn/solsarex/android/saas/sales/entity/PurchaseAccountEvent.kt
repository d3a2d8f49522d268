/*
 * Carries a result code, message, nullable account list and optional type.
 */
package cn.solsarex.android.saas.sales.entity

import com.solsarex.saas.event.account.Account

data class PurchaseAccountEvent(var code: Int = 0, var msg: String? = null, var data: List<Account>? = null, var type: Int? = null)
