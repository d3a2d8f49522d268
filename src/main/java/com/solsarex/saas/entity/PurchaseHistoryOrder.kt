package com.solsarex.saas.entity

/**
 * A purchase order of the purchase history list.
 */
class PurchaseHistoryOrder {
    var buy_id: String? = null
    var supplier_name: String? = null
    var product_name: String? = null
    var batch_number: String? = null
    var total_package: String? = null
    var total_weight: String? = null
    var total_amount: String? = null
    var tdate: String? = null
    //3 草稿 7 已作废
    var state: String? = null
    //1 已付 2 部分付 3 未付
    var pay_state: String? = null
    //1: sold out
    var is_finish: String? = null
    //number of returns of the order
    var return_log: String? = null
}
