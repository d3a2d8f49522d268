/*
 * Serializable filter for advance payment searches that holds operator, counterparty and account
 * selections, with a date range prefilled from TimeUtil.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.util.TimeUtil

import java.io.Serializable

class AdvancePaymentSearchEntity : Serializable {
    var operator_id: String? = null
    var operator_name: String? = null
    var deal_user_type: String? = null
    var deal_user_id: String? = null
    var deal_user_name: String? = null
    var deal_user_type_name: String? = null
    /**
     * Non-null Int starting at 0, while the other filters start null.
     */
    var objectSelectIndex = 0
    var start_date: String? = TimeUtil.getPastDate(29)
    var end_date: String? = TimeUtil.getDate()
    var accountId: String? = null
    var accountName: String? = null
}
