/*
 * Parameters for creating an advance payment, carrying receipt and payment account lists as
 * LoanAccountEntity lists alongside counterparty and date.
 */
package com.solsarex.saas.entity

class AdvancePaymentParams {
    var deal_user_type: String? = null
    var deal_user_id: String? = null
    var prepare_user_id: String? = null
    var tdate: String? = null
    var remark: String? = null
    var shop_id: String? = null
    var prepareReceipts: List<LoanAccountEntity>? = null
    var preparePays: List<LoanAccountEntity>? = null
}
