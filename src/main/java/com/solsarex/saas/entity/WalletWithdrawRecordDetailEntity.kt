/*
 * Holds one withdrawal record's details as nullable strings, so amounts, fees, states and times
 * all stay as text and any field may be missing.
 */
package com.solsarex.saas.entity

class WalletWithdrawRecordDetailEntity {
    var id: String? = null
    var company_id: String? = null
    var user_id: String? = null
    var state: String? = null //交易状态
    var org_no: String? = null
    var merchant_no: String? = null
    /**
     * Amounts such as draw_amt, draw_fee and receivable_amount are text, so they must be parsed
     * before any arithmetic.
     */
    var draw_amt: String? = null
    var draw_mode: String? = null  //提现方式
    var pay_no: String? = null
    var pay_type: String? = null
    var remark: String? = null
    var draw_jnl: String? = null
    var draw_fee: String? = null
    var batch_no: String? = null
    var acct_no: String? = null  //对方银行账号
    var acct_name: String? = null
    var nbk_name: String? = null  //对方银行名称
    /**
     * Kept apart from state and draw_state.
     */
    var status: String? = null
    var draw_state: String? = null  //提现状态
    var memo: String? = null
    var create_time: String? = null
    var update_time: String? = null
    var complete_time: String? = null
    var return_msg: String? = null
    var receivable_amount: String? = null
}
