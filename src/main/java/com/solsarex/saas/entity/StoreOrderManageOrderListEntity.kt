package com.solsarex.saas.entity

/**
 * One order of the store's order list. order_type "1" delivery, else pickup; actions holds what
 * can be done with it (CANCEL, TAKE, SEND).
 */
data class StoreOrderManageOrderListEntity(
    var order_id: String? = null,
    var custom_user_name: String? = null,
    var face: String? = null,
    var state: String? = null,
    var order_type: String? = null,
    var payable_amount: String? = null,
    var actions: List<String>? = null,
    var product_list: List<StoreOrderManageOrderListEntityProduct>? = null
)
