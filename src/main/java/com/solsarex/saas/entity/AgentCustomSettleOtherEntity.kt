package com.solsarex.saas.entity

import java.io.Serializable

/**
 * 自定义结算: one unsettled other charge (支出) of an agent batch.
 */
class AgentCustomSettleOtherEntity : Serializable {
    var isChecked: Boolean = false
    var id: String? = null
    var payment_type_name: String? = null
    var amount: String? = null
    var tdate: String? = null
    var remark: String? = null
    var sell_id: String? = null
    var sell_order_no: String? = null
}
