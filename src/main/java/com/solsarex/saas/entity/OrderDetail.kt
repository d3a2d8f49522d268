/*
 * Holds order summary values such as amounts, counts and the validity end time, all as nullable
 * strings defaulting to null.
 */
package com.solsarex.saas.entity

class OrderDetail {
    var title: String? = null
    var amount: String? = null
    var service_amount: String? = null
    var renew_amount: String? = null
    var shop_count: String? = null
    var date_text: String? = null
    var renew_count: String? = null
    var user_number: String? = null
    var account_price: String? = null
    var valid_end_time: String? = null
}
