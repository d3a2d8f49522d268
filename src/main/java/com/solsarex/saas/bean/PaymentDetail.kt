/*
 * Holds one payment entry: the deal it settles, type, amount, date, payer, shop and pay method,
 * plus related orders, all serializable so the entry can be passed whole.
 */
package com.solsarex.saas.bean

import java.io.Serializable

class PaymentDetail : Serializable {
    var deal_id: String? = null
    var deal_type: String? = null
    var deal_type_name: String? = null
    var type: String? = null
    var amount: String? = null
    var tdate: String? = null

    var deal_order_no: String? = null
    var deal_user_name: String? = null
    var shop_name: String? = null
    var pay_type: String? = null
    var pay_type_name: String? = null
    var pay_id: String? = null
    /**
     * Starts as "0" rather than null when the server leaves it out.
     */
    var is_custom_order: String? = "0"
    var order: List<Order>? = null
    var transaction_id: String? = null


    class Order : Serializable {
        var deal_id: String? = null
        var deal_order_no: String? = null

    }
}
