/*
 * Describes one recharge order and derives display values from it. pay_amount falls back to
 * total_amount, and the status and type codes map to text.
 */
package com.solsarex.saas.entity.recharges

import java.io.Serializable

class RechargeRecordBean : Serializable {
    var order_id: String? = null
    /**
     * Defaults to a fixed non-null value, unlike the other fields.
     */
    var order_sn = "CZ398403848038490"
    var user_id: String? = null
    var user_service_idid: String? = null
    var certification_num: String? = null
    var sign_num: String? = null
    var total_amount: String? = null
    var pay_id: String? = null
    var pay_amount: String? = null
        get() = if (field == null) {
            total_amount
        } else field
    var pay_type: String? = null
    var pay_client: String? = null
    var pay_status: String? = null
    var pay_time: String? = null
    var update_time: String? = null
    var create_time: String? = null


    val pay_state_text: String
        get() = if (pay_status == "1") "已支付" else "支付失败"

    val isPayed: Boolean
        get() = pay_status == "1"

    val pay_type_text: String
        get() = if (pay_type == "2") "微信" else if (pay_type == "1") "支付宝" else ""
}
