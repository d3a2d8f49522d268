/*
 * Pairs water and power discount info, each nullable and held as MarketPaymentEntity.
 */
package com.solsarex.saas.entity

class WaterPowerDiscount {
    var waterDiscountInfo: MarketPaymentEntity? = null
    var powerDiscountInfo: MarketPaymentEntity? = null
}
