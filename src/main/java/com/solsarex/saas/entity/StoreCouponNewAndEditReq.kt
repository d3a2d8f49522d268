package com.solsarex.saas.entity

/**
 * Body of the store coupon save (id set when editing); the fields are those of StoreCouponEntity,
 * plus for_first "1" for coupons for new customers.
 */
class StoreCouponNewAndEditReq {
    var id: String? = null
    var title: String? = null
    var amount: String? = null
    var use_amount: String? = null
    var coupon_type: String? = null
    var for_first: String? = null
    var get_type: String? = null
    var status: String? = null
    var total_count: String? = null
    var pick_max: String? = null
    var pick_start_time: String? = null
    var pick_end_time: String? = null
    var expire_type: String? = null
    var expire_day: String? = null
    var use_start_time: String? = null
    var use_end_time: String? = null
    var custom_list: MutableList<StoreCouponEntityCustom>? = null
}
