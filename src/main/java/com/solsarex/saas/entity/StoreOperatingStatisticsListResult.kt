package com.solsarex.saas.entity

/**
 * One document of the store's operating statistics: deal_type "1" an order, "2" an after-sale, "3"
 * a price difference, order_id its id; the other fields are the columns the list can show.
 */
class StoreOperatingStatisticsListResult {
    var order_id: String? = null
    var deal_type: String? = null
    var create_time: String? = null
    var custom_name: String? = null
    var product_name: String? = null
    var total_package: String? = null
    var total_amount: String? = null
    var coupon_amount: String? = null
    var note: String? = null
}
