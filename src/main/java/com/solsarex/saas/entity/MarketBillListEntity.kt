/*
 * Extends ListData of MarketBillEntity with an other block that holds income and disbursement
 * totals as strings.
 */
package com.solsarex.saas.entity

class MarketBillListEntity : ListData<MarketBillEntity>() {
    class MarketBillOtherEntity {
        /**
         * "income":"123.00",                            string	#【收入信息】
         * "disburse":"24660.38",                        string	#【支出信息】
         */
        var income: String? = null
        var disburse: String? = null
    }

    /**
     * Stays null until it is assigned.
     */
    var other: MarketBillOtherEntity? = null
}
