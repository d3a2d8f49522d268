package com.solsarex.saas.entity

/**
 * A store customer in detail: the customer with the figures of the period (orders, refunds and
 * price differences) and a page of the customer's orders.
 */
class StoreCustomerEntity {
    var data: Data? = null
    var custom_order_list: List<CustomOrder>? = null

    class Data {
        var view_id: String? = null
        var name: String? = null
        var phone: String? = null
        var face: String? = null
        var remark: String? = null
        var link_custom_name: String? = null
        var total_amount: String? = null
        var order_num: String? = null
        var coupon_amount: String? = null
        var total_package: String? = null
        var total_weight: String? = null
        var refund_num: String? = null
        var total_refund_amount: String? = null
        var total_approve_package: String? = null
        var total_approve_weight: String? = null
        var diff_num: String? = null
        var total_diff_amount: String? = null
        var total_diff_weight: String? = null
    }
}
