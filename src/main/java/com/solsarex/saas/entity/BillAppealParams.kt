package com.solsarex.saas.entity

/**
 * 叫车订单费用申诉 body: the order id, the appeal type, the reason and the disputed fee items.
 */
class BillAppealParams {
    var id: String? = null
    var type: String? = null
    var desc: String? = null
    var appeal_items: ArrayList<CalculatePriceInfoEntity>? = null
}
