/*
 * Carries a result code, message, nullable string data and optional type.
 */
package cn.solsarex.android.saas.sales.entity

data class PurchaseBatchRulesEvent(var code: Int = 0, var msg: String? = null, var data: String? = null, var type: Int? = null)
