/*
 * Carries a customer's receivable amount and unused advance-payment amount as strings.
 */
package com.solsarex.saas.entity

class CustomAdvancePaymentBalanceEntity {
    /**
     * 应收款
     */
    var amount_receivable: String? = null
    /**
     * Pins the JVM getter name so it does not clash with the is_have_prepare() function below.
     */
    @get:JvmName("getIs_have_prepare")
    var is_have_prepare: String? = null
    /**
     * 未使用预收款
     */
    var un_used_prepare_amount: String? = null

    fun is_have_prepare() = is_have_prepare
}
