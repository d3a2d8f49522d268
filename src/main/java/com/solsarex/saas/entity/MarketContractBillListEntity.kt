package com.solsarex.saas.entity

class MarketContractBillListEntity : ListData<MarketContractBillEntity>() {
    /**
     * Amounts are decimal strings such as "3812.38", and the two bill counts are Strings as well.
     * Parse them before doing arithmetic.
     */
    class MarketContractBillTotalEntity {
        /**
         * total_payable_amount": "3812.38",            string	#【商户信息】累计应缴总额
         * total_actual_amount": "1329.28",             string	#【商户信息】累计已缴总额
         * total_treat_amount": "1482.28",              string	#【商户信息】累计待处理总额
         * treat_bill_count": 10,                       number	#【商户信息】待处理账单数
         * overdue_bill_count": 5,                      number	#【商户信息】逾期账单数
         * overdue_treat_amount": "5291.62"             string	#【商户信息】逾期待处理总额
         */
        var total_payable_amount: String? = null
        var total_actual_amount: String? = null
        var total_treat_amount: String? = null
        var treat_bill_count: String? = null
        var overdue_bill_count: String? = null
        var overdue_treat_amount: String? = null
    }

    /**
     * Aggregate totals for the merchant, kept apart from the paged bill rows.
     */
    var total: MarketContractBillTotalEntity? = null
}
