/*
 * Extends ListData with SupplierLogDetail rows and adds a Stat block of summary figures, each held
 * as a nullable string. The explicit get methods give Java callers getter access to the @JvmField
 * properties.
 */
package com.solsarex.saas.entity

class SupplierLogDetailEntity : ListData<SupplierLogDetail>() {
    @JvmField var stat: Stat? = null

    /**
     * A nested class rather than an inner one, so a Stat can be created without an enclosing
     * entity.
     */
    class Stat {
        @JvmField var total_count: String? = null
        var amount_payable: String? = null//应付账款
        @JvmField var amount_paid: String? = null//已付账款
        @JvmField var amount_topay: String? = null//未付账款
        @JvmField var total_amount_topay: String? = null//未付总计
        @JvmField var discount_amount: String? = null//折让金额
        @JvmField var init_amount: String? = null//期初金额
        var buy_return_deposit: String? = null
        var buy_deposit: String? = null
        @JvmField var un_used_prepare_amount: String? = null//可用预收
        @JvmField var un_used_prepare_count: String? = null//可用预收单据数

        fun getAmount_topay() = amount_topay
        fun getTotal_count() = total_count
        fun getUn_used_prepare_amount() = un_used_prepare_amount
        fun getUn_used_prepare_count() = un_used_prepare_count
        fun getInit_amount() = init_amount
        fun getAmount_paid() = amount_paid
        fun getDiscount_amount() = discount_amount
        fun getTotal_amount_topay() = total_amount_topay
    }

    fun getStat() = stat
}
