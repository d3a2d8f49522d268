/*
 * Holds a price calculation result: totals as nullable strings, a chosen coupon and two lists of
 * price entries. Because it is Serializable, a non-null coupon_item must itself be serializable,
 * or serializing this object fails.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class CarCountPriceEntity : Serializable {

    var car_info: String? = null
    var is_price: String? = null
    var is_auth: String? = null
    var total_price: String? = null
    var discount_price: String? = null
    var need_pay_price: String? = null
    var coupon_item: CouponSelectEntity? = null
    var calculate_price_info: List<CalculatePriceInfoEntity>? = null
    var return_amount: String? = null
    var coupon_pay_price: String? = null
    var price_calculate_id: String? = null
    /**
     * Uses the same element type as calculate_price_info but is kept as a separate list.
     */
    var unpay_amount_list: List<CalculatePriceInfoEntity>? = null
    var distance_total: String? = null
}
