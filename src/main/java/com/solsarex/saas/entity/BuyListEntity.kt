package com.solsarex.saas.entity

/**
 * 采购单 list (buy_index): one page of purchase orders. state is not in the response; the
 * business copies the requested state filter onto it so each tab keeps only its own answers.
 */
class BuyListEntity : ListData<PurchaseHistoryOrder>() {
    @JvmField
    var state: String? = null
}
