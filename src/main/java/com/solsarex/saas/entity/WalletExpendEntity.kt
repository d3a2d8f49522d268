/*
 * Holds one wallet payment record as nullable strings with a nullable PaymentDetail list; Java
 * serialization of it also needs PaymentDetail to be serializable.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.bean.PaymentDetail

import java.io.Serializable

class WalletExpendEntity : Serializable {
    var pay_id: String? = null
    var deal_order_no: String? = null
    var status: String? = null
    var amount: String? = null
    var scene: String? = null
    var remark: String? = null
    var create_time: String? = null
    var id: String? = null
    var type: String? = null
    var deal_type_id: String? = null
    var deal_id: String? = null
    var amntcd: String? = null
    var receivable_amount: String? = null
    var fees: String? = null
    var deal_user_name: String? = null
    var trade_fee: String? = null
    var order_type: String? = null
    /**
     * Unlike every other field this starts as "0" rather than null, so a record where it was never
     * set still reads 0.
     */
    var is_custom_order: String? = "0"
    var order_list: List<PaymentDetail>? = null


}
