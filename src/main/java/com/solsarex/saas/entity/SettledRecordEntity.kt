/*
 * Serializable record of one settlement with its sold, rebate, commission and settled amounts as
 * Strings.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class SettledRecordEntity : Serializable {
    var tdate: String? = null
    var create_user_id: String? = null
    var create_user_name: String? = null
    var order_no: String? = null
    var sold_amount: String? = null
    var agent_rebate_amount: String? = null
    var received_reduce: String? = null
    var other_amount: String? = null
    var owner_commission: String? = null
    var settled_amount: String? = null
    /**
     * This is the only Boolean field, false unless set.
     */
    var isIs_revoke = false
    var settle_id: String? = null
    var note: String? = null
    var detail_url: String? = null
}
