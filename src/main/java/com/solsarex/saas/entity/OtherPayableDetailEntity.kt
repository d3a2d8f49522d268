package com.solsarex.saas.entity

/**
 * An other payable/receivable order (其他应付/应收), as its detail screen shows it.
 */
class OtherPayableDetailEntity {
    var order_no: String? = null
    var deal_user_name: String? = null
    var amount: String? = null
    var create_user_name: String? = null
    var tdate: String? = null
    var shop_name: String? = null
    var note: String? = null
    //7: revoked
    var state: String? = null
}
