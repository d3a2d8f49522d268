package com.solsarex.saas.entity

class SupplierLogDetailEntity : ListData<SupplierLogDetail>() {
    /**
     * May be null, so check it before reading totals.
     */
    var stat: Stat? = null

    /**
     * Totals are strings like the row fields and must be parsed before use.
     */
    class Stat {
        var total_count: String? = null
        var amount_payable: String? = null//应付账款
        var amount_paid: String? = null//已付账款
        var amount_topay: String? = null//未付账款
        var total_amount_topay: String? = null//未付总计
        var discount_amount: String? = null//折让金额
        var init_amount: String? = null//期初金额
        var buy_return_deposit: String? = null
        var buy_deposit: String? = null
        var un_used_prepare_amount: String? = null//可用预收
        var un_used_prepare_count: String? = null//可用预收单据数
    }
}
