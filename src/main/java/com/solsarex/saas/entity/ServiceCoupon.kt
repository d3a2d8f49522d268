package com.solsarex.saas.entity

import java.io.Serializable

/**
 * A coupon of the user. type "0" takes value off the amount (full reduction); any other type is a
 * discount of value tenths (8 is 80%). is_overlying "0" means it cannot be stacked with other
 * coupons of its kind. canUse and select are set by the coupon picker, showDetail
 * by the lists that expand a coupon's rules. Serializable: the picked
 * coupons go back as an Intent extra.
 */
class ServiceCoupon : Serializable {
    var id: String? = null
    var zsy_coupon_user_id: String? = null
    var type: String? = null
    var is_overlying: String? = null
    var value: String? = null
    var state: String? = null
    var canUse: Boolean = false
    var select: Boolean = false
    var showDetail: Boolean = false
}
