/*
 * Carries a batch's settlement figures (commission, received and paid amounts with their
 * reductions, remark and date) as nullable strings, with no parsing or arithmetic; being
 * Serializable, an instance can be passed whole.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class AquaticBatchSettleInfoEntity : Serializable {
    var batch_id: String? = null
    var order_no: String? = null
    var total_other_amount: String? = null
    var owner_commission: String? = null
    var received_reduce: String? = null
    var paid_amount: String? = null
    var paid_reduce: String? = null
    var remark: String? = null
    var tdate: String? = null
}
