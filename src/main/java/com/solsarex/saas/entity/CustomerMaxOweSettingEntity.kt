package com.solsarex.saas.entity

import java.io.Serializable

/**
 * 多店累欠设置: the owed limit (risk_amount) of a customer in one shop, with a note.
 */
class CustomerMaxOweSettingEntity : Serializable {
    var shop_id: String? = null
    var name: String? = null
    var risk_amount: String? = null
    var note: String? = null
}
