/*
 * Mutable serializable record of one purchase charge, with payment, account, date, remark and
 * voucher image fields.
 */
package cn.solsarex.android.saas.sales.entity

import com.solsarex.saas.entity.UploadImageEntity
import java.io.Serializable

/**
 * All parameters default to null, so a no-argument instance exists; amounts and flags are strings,
 * and Java serialization also needs each list element serializable.
 */
data class PurchaseChargeEntity(var id: String? = null,
                                var payment_type: String? = null,
                                var payment_type_name: String? = null,
                                var amount: String? = null,
                                var account_id: String? = null,
                                var account_name: String? = null,
                                var tdate: String? = null,
                                var is_pay: String? = null,
                                var deal_company: String? = null,
                                var remark: String? = null,
                                var voucher_image: ArrayList<UploadImageEntity>? = null) : Serializable
