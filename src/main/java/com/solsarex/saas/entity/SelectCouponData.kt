package com.solsarex.saas.entity

/**
 * The coupons of the user for one order amount, split into usable and unusable ones.
 */
class SelectCouponData {
    var usable_list: List<ServiceCoupon>? = null
    var unusable_list: List<ServiceCoupon>? = null
}
