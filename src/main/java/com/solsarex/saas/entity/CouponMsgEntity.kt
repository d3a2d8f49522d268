package com.solsarex.saas.entity

/**
 * 优惠券提示: a coupon that can be taken (to_get) or one already taken and usable (to_use).
 */
class CouponMsgEntity {
    var to_get: Coupon? = null
    var to_use: Coupon? = null

    class Coupon {
        var code_id: String? = null
        var title: String? = null
        var subtitle: String? = null
        var image_url: String? = null
    }
}
