/*
 * Event carrying a code, message, type and optional CenterDataEntity payload.
 */
package com.solsarex.saas.event.voucher_center

import com.solsarex.saas.entity.recharges.CenterDataEntity

data class CenterDataEvent(var code: Int, var msg: String, var type: Int, var data: CenterDataEntity? = null)
