/*
 * Holds one wallet transaction line as nullable strings; amount-like fields such as tran_amt
 * arrive as text, so arithmetic needs parsing first.
 */
package com.solsarex.saas.entity

class WalletDetailEntity {
    var amntcd: String? = null
    var scene: String? = null
    var deal_type_id: String? = null
    var bill_date: String? = null
    var deal_id: String? = null
    var deal_user_name: String? = null
    var amnt_desc: String? = null
    var bill_month: String? = null
    var tran_amt: String? = null
    var tranbl: String? = null
    var pretranbl: String? = null
}
