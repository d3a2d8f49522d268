/*
 * Holds one coupon's fields as nullable strings, and implements Serializable so it can go through
 * Java object serialization.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class CouponSelectEntity : Serializable {
    /**
     * Starts as true in each new instance, while every other field here starts as null.
     */
    var is_open: Boolean = true
    var coupon_id: String? = null
    var business_type: String? = null
    var valid_date: String? = null
    var reach_fen: String? = null
    var discount_amount: String? = null
    var discount_type: String? = null
    /**
     * 优惠券状态
     */
    var status: String? = null
    var order_vehicles_str: String? = null
    var ext_remark: String? = null
    var packet_name: String? = null
}
