package com.solsarex.saas.entity

import java.io.Serializable

/**
 * A customer of the store (a buyer's user account); isChecked is the customer picker's selection.
 * Serializable: picked customers go back as an Intent extra.
 */
class StoreCustomerListResult : Serializable {
    var custom_user_id: String? = null
    var name: String? = null
    var phone: String? = null
    var face: String? = null
    var remark: String? = null
    var link_custom_name: String? = null
    var latest_buy_time: String? = null
    var isChecked: Boolean = false
}
