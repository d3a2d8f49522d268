package com.solsarex.saas.entity

class SupplierLogEntity : ListData<SupplierLogHome>() {
    /**
     * May be null, so check it before reading the unpaid figures.
     */
    var stat: Stat? = null

    class Stat {
        var topay_count: String? = null//未付款欠款单数
        var amount_topay: String? = null//未付款金额
        var total_count: String? = null
        var count_topay: String? = null//未付款欠款单数
    }
}
