/*
 * Data record for one agent charge-fee entry: every scalar is a nullable String, voucher images
 * are a list, and it is Serializable so Java serialization can carry it.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class AgentChargeFeeEntity : Serializable {

    var id: String? = null
    var tdate: String? = null
    var account_name: String? = null
    var amount: String? = null
    var remark: String? = null
    var shop_name: String? = null
    var payment_type_name: String? = null
    var account_id: String? = null
    var payment_type: String? = null
    var shop_id: String? = null
    var deal_company: String? = null
    var is_pay: String? = null
    /**
     * Serializing this object succeeds only if UploadImageEntity is Serializable as well, because
     * ArrayList writes each element.
     */
    var voucher_image: ArrayList<UploadImageEntity>? = null
    var financial_log_id: String? = null
}
