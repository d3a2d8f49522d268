package com.solsarex.saas.entity

import com.solsarex.saas.event.ImageUpdateEvent

/**
 * 水产销售批次 save body: owner, car number, remark and images of one batch.
 */
class AquaticBatchSaveParams {
    var batch_id: String? = null
    var owner: String? = null
    var car_number: String? = null
    var remark: String? = null
    var imgs: MutableList<ImageUpdateEvent.Data>? = null
}
