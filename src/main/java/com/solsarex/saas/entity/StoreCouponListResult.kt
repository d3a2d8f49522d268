/*
 * A list row of a store coupon, holding a subset of StoreCouponEntity's fields (no expiry, pick
 * limit or customer list), all as nullable text.
 */
package com.solsarex.saas.entity

/**
 * One coupon of the store's coupon list.
 */
class StoreCouponListResult {
    var id: String? = null
    var title: String? = null
    var amount: String? = null
    var use_amount: String? = null
    var coupon_type: String? = null
    /**
     * As in StoreCouponEntity, "0" means not published.
     */
    var status: String? = null
    var is_expire: String? = null
    var total_count: String? = null
    var picked_count: String? = null
    var pick_start_time: String? = null
    var pick_end_time: String? = null
}
