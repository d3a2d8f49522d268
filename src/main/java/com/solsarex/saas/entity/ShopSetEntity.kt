/*
 * Serializable shop settings in which every flag is a String, and the helpers treat only "1" as
 * on. Three reverse methods flip display flags in place, isCancelBatchStock reads the batch-cancel
 * flag, and same-named functions expose the five is-prefixed flags whose getters are renamed.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class ShopSetEntity : Serializable {
    var shop_id: String? = null
    var is_show_owed_amount: String? = null
    var is_show_risk_amount: String? = null
    var is_show_rebate: String? = null
    var is_show_sell_history: String? = null
    var is_only_seller_history: String? = null
    /**
     * Without this JvmName the getter of an is-prefixed property takes the property's own name and
     * would clash on the JVM with the same-named function below.
     */
    @get:JvmName("getIs_multiple_tare")
    var is_multiple_tare: String? = null
    @get:JvmName("getIs_tare")
    var is_tare: String? = null
    var is_show_payment_days: String? = null
    @get:JvmName("getIs_fee_can_change")
    var is_fee_can_change: String? = null
    var no_batch_cancel_stock: String? = null
    var is_hides_non_batch_product: String? = null
    var fee_type: String? = null
    @get:JvmName("getIs_show_sell_fee")
    var is_show_sell_fee: String? = null
    @get:JvmName("getIs_net_weight")
    var is_net_weight: String? = null
    var is_sell_open_pay_other: String? = null
    var is_sell_open_agent_other: String? = null

    /**
     * Toggles in place: "1" becomes "0", and any other value, null included, becomes "1".
     */
    fun reverseRiskAmount() {
        is_show_risk_amount = if (is_show_risk_amount.equals("1")) "0" else "1"
    }

    fun reversePaymentDays() {
        is_show_payment_days = if (is_show_payment_days.equals("1")) "0" else "1"
    }

    fun reverseOwedAmount() {
        is_show_owed_amount = if (is_show_owed_amount.equals("1")) "0" else "1"
    }

    /**
     * True only for exactly "1"; null or any other value reads as false.
     */
    fun isCancelBatchStock(): Boolean {
        return no_batch_cancel_stock.equals("1")
    }

    /**
     * These return the raw String, so null stays null.
     */
    fun is_tare() = is_tare
    fun is_net_weight() = is_net_weight
    fun is_multiple_tare() = is_multiple_tare
    fun is_show_sell_fee() = is_show_sell_fee
    fun is_fee_can_change() = is_fee_can_change
}
