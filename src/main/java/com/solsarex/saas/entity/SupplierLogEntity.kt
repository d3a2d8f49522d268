package com.solsarex.saas.entity

import com.solsarex.saas.event.Supplier

/**
 * The supplier ledger list (supplier_new); its rows are the same suppliers that the loopj list
 * (SupplierLogCoverList) carries.
 */
class SupplierLogEntity : ListData<Supplier>() {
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
