/*
 * Serializable row of an advance payment list that keeps the total, unused and amount values as
 * separate nullable strings.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class AdvancePaymentListEntity : Serializable {
    var id: String? = null
    var deal_user_id: String? = null
    var deal_user_name: String? = null
    var deal_user_type: String? = null
    var deal_user_type_name: String? = null
    var total_amount: String? = null
    var un_used_amount: String? = null
    var amount: String? = null
    var tdate: String? = null
    var order_no: String? = null
    var state: String? = null
    var state_text: String? = null
    var prepare_user_name: String? = null
    var is_all_used: String? = null
    var used_state: String? = null
    var account_name: String? = null


    /**
     * The only non-String field; it starts false on each new instance and is not tied to any
     * status string here.
     */
    var isChecked: Boolean = false
}
