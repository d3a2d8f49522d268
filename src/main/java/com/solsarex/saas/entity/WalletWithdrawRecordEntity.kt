package com.solsarex.saas.entity

/**
 * One withdrawal from the wallet to a bank account (nbk_name, acct_no).
 */
class WalletWithdrawRecordEntity {
    var id: String? = null
    var nbk_name: String? = null
    var acct_no: String? = null
    var draw_amt: String? = null
    var create_time: String? = null
    var status: String? = null
}
