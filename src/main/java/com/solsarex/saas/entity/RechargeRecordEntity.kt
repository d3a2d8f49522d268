package com.solsarex.saas.entity

/**
 * One recharge of a market water/power meter.
 */
class RechargeRecordEntity {
    var date: String? = null
    var time: String? = null
    var money: String? = null
    var typeName: String? = null
}
