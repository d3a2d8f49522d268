package com.solsarex.saas.entity

/**
 * One stock loss order of the loss list. state "0" done, "1" to approve, "3" draft, "7" revoked;
 * is_auto_loss "1" marks a loss the system made itself.
 */
open class StockLoss {
    var loss_id: String? = null
    var order_no: String? = null
    var tdate: String? = null
    var state: String? = null
    var is_auto_loss: String? = null
    var product_name: String? = null
    var warehouse_name: String? = null
    var total_package: String? = null
    var total_weight: String? = null
    var create_user_name: String? = null
}
