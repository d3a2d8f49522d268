/*
 * Serializable detail of an advance payment record with counterparty, preparer and state fields.
 * It also carries two optional LoanAccountEntity lists, one for receipts and one for payments,
 * each paired with its own id field.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class AdvancePaymentDetailEntity : Serializable {
    var remark: String? = null
    var deal_user_type: String? = null
    var deal_user_type_name: String? = null
    var deal_user_id: String? = null
    var deal_user_name: String? = null
    var tdate: String? = null
    var order_no: String? = null
    var total_amount: String? = null
    var prepare_user_id: String? = null
    var prepare_user_name: String? = null
    var state: String? = null
    var state_text: String? = null
    var receipt_id: String? = null
    var receipt_order_no: String? = null
    var prepareReceiptId: String? = null
    var prepareReceipts: List<LoanAccountEntity>? = null
    var preparePayId: String? = null
    var preparePays: List<LoanAccountEntity>? = null
}
