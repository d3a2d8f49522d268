package com.solsarex.saas.entity

/**
 * The withdrawals of one month (date) with their total.
 */
class WalletWithdrawRecordListEntity : ListData<WalletWithdrawRecordEntity>() {
    var date: String? = null
    var withdrawal_total_amount: String? = null
}
