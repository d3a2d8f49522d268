package com.solsarex.saas.entity

import java.io.Serializable

/**
 * Filter of the store's price difference list.
 */
class StoreDiffManageSearchEntity : Serializable {
    var custom_user_id: String? = null
    var custom_user_name: String? = null
    var start_date_new: String? = null
    var end_date_new: String? = null
    var pay_type: String? = null
}
