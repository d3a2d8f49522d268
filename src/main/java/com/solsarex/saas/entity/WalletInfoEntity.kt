/*
 * Holds a wallet's summary as nullable strings: identifiers, balance and amount fields, state
 * values and bank account details; numbers arrive as text and need parsing before any arithmetic.
 */
package com.solsarex.saas.entity

class WalletInfoEntity {
    var wallet_id: String? = null
    var cur_balance: String? = null
    var deal_count: String? = null
    var state: String? = null
    var last_order_type: String? = null
    var last_amount: String? = null
    var re_balance: String? = null
    var id: String? = null
    var total_amount: String? = null
    var draw_fee: String? = null
    var bank_branch_name: String? = null
    var bank_account_name: String? = null
    var force_balance: String? = null
    var bank_account_number: String? = null
    var acct_st: String? = null
}
