/*
 * Extends ListData of MarketPaymentEntity with an other block that holds the bill count, total
 * amount and overdue count.
 */
package com.solsarex.saas.entity

class MarketPaymentListEntity : ListData<MarketPaymentEntity>() {
    class MarketPaymentOtherEntity {
        /**
         * "billCount":"1",                            string	#【缴费信息】
         * "amountTotal":"12.00",                      string	#【缴费信息】
         * "billOverdueCount":"0",                     string	#【缴费信息】
         */
        var billCount: String? = null
        var amountTotal: String? = null
        var billOverdueCount: String? = null
        /**
         * Holds MarketPaymentEntity items, the same type as the list's own rows.
         */
        var billsGroupByCostTypeList: List<MarketPaymentEntity>? = null
    }

    var other: MarketPaymentOtherEntity? = null
}
