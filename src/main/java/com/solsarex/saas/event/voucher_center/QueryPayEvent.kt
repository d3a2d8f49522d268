/*
 * Event carrying a code, message, type and optional RechargeRecordBean payload.
 */
package com.solsarex.saas.event.voucher_center

import com.solsarex.saas.entity.recharges.RechargeRecordBean

data class  QueryPayEvent(var code: Int, var msg: String, var type: Int, var data: RechargeRecordBean? = null)
