/*
 * Event carrying a code, message, type and optional PayInfoBean payload.
 */
package com.solsarex.saas.event.voucher_center

import com.solsarex.saas.entity.recharges.PayInfoBean

data class SaveOrderEvent(var code: Int, var msg: String, var type: Int, var data: PayInfoBean? = null)
