package com.solsarex.saas.event.voucher_center

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.recharges.RechargeRecordBean

/**
 * One page of the bought e-sign service records.
 */
data class RechargeRecordEvent(var code: Int, var msg: String, var type: Int, var data: ListData<RechargeRecordBean>? = null)
