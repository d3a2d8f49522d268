package com.solsarex.saas.entity

import java.io.Serializable

/**
 * A store coupon in detail. coupon_type "0" for everyone, "1" for new customers only, other types
 * for the customers in custom_list. get_type "0" picked by hand, "1" handed out. expire_type "2"
 * valid from use_start_time to use_end_time, else expire_day days from pickup. status "0" not
 * published.
 */
class StoreCouponEntity : Serializable {
    var id: String? = null
    var title: String? = null
    var amount: String? = null
    var use_amount: String? = null
    var coupon_type: String? = null
    var get_type: String? = null
    var status: String? = null
    var is_expire: String? = null
    var total_count: String? = null
    var picked_count: String? = null
    var used_count: String? = null
    var pick_max: String? = null
    var pick_start_time: String? = null
    var pick_end_time: String? = null
    var expire_type: String? = null
    var expire_day: String? = null
    var use_start_time: String? = null
    var use_end_time: String? = null
    var custom_list: MutableList<StoreCouponEntityCustom> = ArrayList()
}
