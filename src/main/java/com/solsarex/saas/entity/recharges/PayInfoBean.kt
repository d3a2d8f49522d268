/*
 * Reports a payment's status and ids; wx_pay_data is structured PayData, while ali_pay_data is one
 * string.
 */
package com.solsarex.saas.entity.recharges

class PayInfoBean {
    var pay_status: String? = null
    var pay_type: String? = null
    var order_id: String? = null
    var pay_id: String? = null
    var wx_pay_data: PayData? = null
    var ali_pay_data: String? = null

}
