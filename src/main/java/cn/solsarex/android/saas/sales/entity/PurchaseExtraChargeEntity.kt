package cn.solsarex.android.saas.sales.entity

import java.io.Serializable

/**
 * An extra charge (other amount) of a purchase order: its payment type, amount, date and remark.
 */
data class PurchaseExtraChargeEntity(var id: String? = null,
                                     var payment_type: String? = null,
                                     var payment_type_name: String? = null,
                                     var amount: String? = null,
                                     var tdate: String? = null,
                                     var remark: String? = null) : Serializable
