package com.solsarex.saas.entity

import java.io.Serializable

/**
 * A customer document in the statement / bill lists (sales, return, receipt, box, loan, other
 * receivable; or the opening row built on the device). start is the index of the last product
 * shown while the product list is folded. isChecked, showAlProduct and showDetail are screen
 * state.
 */
class CustomerDoc : Serializable {
    var id: String? = null
    var deal_id: String? = null
    var deal_order_no: String? = null
    var deal_type_id: String? = null
    var deal_type_name: String? = null
    var receipt_id: String? = null
    var receipt_user_name: String? = null
    var custom_id: String? = null
    var custom_name: String? = null
    var create_user_name: String? = null
    var tdate: String? = null
    var expire_time: String? = null
    var state: String? = null
    var pay_type: String? = null
    var pay_status: String? = null
    var pay_state: String? = null
    var pay_state_id: String? = null
    var is_online_order: String? = null
    var amount_receivable: String? = null
    var amount_received: String? = null
    var discount_amount: String? = null
    var owed_amount: String? = null
    var selling_amount: String? = null
    var deposit_amount: String? = null
    var other_amount: String? = null
    var prepare_receipt_amount: String? = null
    var start: String? = null
    var products: ArrayList<CustomerDocProductEntity>? = null
    /** 收款方式明细 of a receipt document. */
    var child: ArrayList<Child>? = null

    var isChecked: Boolean = false
    var showAlProduct: Boolean = false
    var showDetail: Boolean = false

    class Child : Serializable {
        var payment_type_name: String? = null
        var amount: String? = null
    }
}
