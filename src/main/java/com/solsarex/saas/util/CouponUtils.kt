/*
 * Chooses which coupons to apply to an order and works out how much money they take off.
 * getBestCoupons splits coupons by type ("0" is a fixed reduction, anything else a discount) and
 * by is_overlying ("0" means not stackable). It scores one candidate set per group and returns the
 * set with the largest saving. getDiscountAmount prices a chosen list by the type and stackability
 * of its first coupon. Discount values count tenths of the price paid: value 8 means 80% is paid
 * and 20% saved.
 */
package com.solsarex.saas.util

import com.solsarex.saas.entity.ServiceCoupon

object CouponUtils {
    /**
     * @int_type 类型0满减券1折扣券
     */
    fun getBestCoupons(orderAmount: Double, couponList: List<ServiceCoupon>): List<ServiceCoupon> {
        // Orders of 0.01 or less get no coupons.
        if (couponList.isNullOrEmpty() || orderAmount <= 0.01) {
            return ArrayList<ServiceCoupon>()
        }
        val fullReductionCoupons = ArrayList<ServiceCoupon>()
        val overlyingFullReductionCoupons = ArrayList<ServiceCoupon>()
        val discountCoupons = ArrayList<ServiceCoupon>()
        val overlyingDiscountCoupons = ArrayList<ServiceCoupon>()

        couponList.forEach {
            if (it.type == "0") {
                if (it.is_overlying == "0") {
                    fullReductionCoupons.add(it)
                } else {
                    overlyingFullReductionCoupons.add(it)
                }
            } else {
                if (it.is_overlying == "0") {
                    discountCoupons.add(it)
                } else {
                    overlyingDiscountCoupons.add(it)
                }
            }
        }

        var bestFullReductionCoupons: ServiceCoupon? = null

        // Among non-stackable reductions the first coupon starts as best. A later one replaces it
        // if the best is below the order and the new one is larger, or if the best is above the
        // order and the new one still reaches the order but is smaller. With order 100 and values
        // 30, 150, 110, the pick goes 30, then 150, then 110.
        fullReductionCoupons.forEach {
            bestFullReductionCoupons?.let { best ->
                val value = NumberUtil.toDouble(it.value)
                val bestValue = NumberUtil.toDouble(best.value)
                if ((bestValue < orderAmount && value > bestValue) || (bestValue > orderAmount && value >= orderAmount && value < bestValue)) {
                    bestFullReductionCoupons = it
                }
            }?:run {
                bestFullReductionCoupons = it
            }

        }

        // Stackable reductions are taken smallest first until the running total passes the order,
        // and the coupon that crosses it is kept. With order 100 and values 40, 30, 50, the sort
        // gives 30, 40, 50 and all three are taken, total 120.
        val overlyingFullReductionCouponList = overlyingFullReductionCoupons.sortedBy {
            NumberUtil.toDouble(
                it.value
            )
        }

        var bestOverlyingFullReductionCoupons = ArrayList<ServiceCoupon>()
        var bestAmountT: Double = 0.0
        for (coupon in overlyingFullReductionCouponList) {
            bestOverlyingFullReductionCoupons.add(coupon)
            bestAmountT = bestAmountT + NumberUtil.toDouble(coupon.value)
            if (bestAmountT > orderAmount) {
                break
            }

        }

        var bestDiscountCoupons: ServiceCoupon? = null
        discountCoupons.forEach {
            bestDiscountCoupons?.let { best ->
                val value = NumberUtil.toDouble(it.value)
                val bestValue = NumberUtil.toDouble(best.value)
                // The smallest discount value means the lowest share paid, so it is the deepest
                // cut. On a tie the earlier coupon stays.
                if (value < bestValue) {
                    bestDiscountCoupons = it
                }
            }?:run {
                bestDiscountCoupons = it
            }

        }

        val bestAmount1 = NumberUtil.toDouble(bestFullReductionCoupons?.value)
        var bestAmount2 = 0.0
        for (coupon in bestOverlyingFullReductionCoupons) {
            bestAmount2 = bestAmount2 + NumberUtil.toDouble(coupon.value)
        }
        var bestAmount3 = 0.0
        bestDiscountCoupons?.let {
            val d1: Double = 1.0
            // Saving is order × (1 − value/10): value 8 on an order of 200 saves 40.
            bestAmount3 = d1 - NumberUtil.toDouble(it.value) / 10.0
            bestAmount3 *= orderAmount
        }

        var bestAmount4 = 0.0
        if (!overlyingDiscountCoupons.isNullOrEmpty()) {
            var d1: Double = 1.0
            for (overlyingDiscountCoupon in overlyingDiscountCoupons) {
                // All stackable discounts are used, and their paid shares multiply: 9 and 8 give
                // 0.72, so 28% of the order is saved.
                d1 *= (NumberUtil.toDouble(overlyingDiscountCoupon.value) / 10)
            }
            bestAmount4 = orderAmount * (1 - d1)
        }


        // A later group wins only with a strictly larger saving, so ties favour groups in the
        // order 1 to 4.
        var type =1
        var bestAmount = bestAmount1
        if (bestAmount2 > bestAmount) {
            bestAmount = bestAmount2
            type = 2
        }
        if (bestAmount3 > bestAmount) {
            bestAmount = bestAmount3
            type = 3
        }
        if (bestAmount4 > bestAmount) {
            bestAmount = bestAmount4
            type = 4
        }
        val list: ArrayList<ServiceCoupon> = ArrayList()
        when (type) {
            1 -> {
                bestFullReductionCoupons?.let {
                    list.add(bestFullReductionCoupons!!)
                }
            }
            2 -> {
                list.addAll(bestOverlyingFullReductionCoupons)
            }
            3 -> {
                bestDiscountCoupons?.let {
                    list.add(bestDiscountCoupons!!)
                }
            }
            4 -> {
                list.addAll(overlyingDiscountCoupons)
            }
        }
        return list
    }

    /**
     * @[orderAmount]订单总金额
     */
    fun getDiscountAmount(orderAmount: Double, couponList: List<ServiceCoupon>): Double {
        var discountAmount: Double
        if (couponList.isNullOrEmpty() || orderAmount <= 0.01) {
            return 0.0
        } else {
            // Only the first coupon chooses the branch. Non-stackable branches use only that
            // coupon, while stackable ones combine the whole list the same way as getBestCoupons.
            val coupon = couponList[0]
            if (coupon.type == "0") {
                //满减券
                if (coupon.is_overlying == "0") {
                    discountAmount = NumberUtil.toDouble(coupon.value)
                } else {
                    discountAmount = 0.0
                    for (item in couponList) {
                        val value = NumberUtil.toDouble(item.value)
                        discountAmount += value
                    }
                }
            } else {
                if (coupon.is_overlying == "0") {
                    val d1: Double = 1.0
                    val dd = d1 - NumberUtil.toDouble(coupon.value) / 10.0
                    val amount: Double = orderAmount
                    discountAmount = amount * dd
                } else  {
                    val dd = orderAmount
                    var d1: Double = 1.0
                    for (item in couponList) {
                        d1 *= (NumberUtil.toDouble(item.value) / 10)
                    }
                    val d2: Double = 1.0
                    discountAmount = dd * (d2 - d1)
                }
            }
        }
        // The discount is capped so at least 0.01 stays payable: an order of 50 with a 60
        // reduction gives 49.99.
        discountAmount = if ((orderAmount - discountAmount) > 0.01)
            discountAmount else orderAmount - 0.01
        return discountAmount
    }

}
