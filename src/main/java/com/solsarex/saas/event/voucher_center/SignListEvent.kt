package com.solsarex.saas.event.voucher_center

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.recharges.PackageUseRecordBean

/**
 * One page of the e-sign use list or of the cert list.
 */
data class SignListEvent(var code: Int, var msg: String, var type: Int, var data: ListData<PackageUseRecordBean>? = null)
