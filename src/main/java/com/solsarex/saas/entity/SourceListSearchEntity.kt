/*
 * Holds filter values for a source list search, with a preset date type and date range and every
 * other filter unset.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.util.TimeUtil
import java.io.Serializable

class SourceListSearchEntity : Serializable {

    var date_type: String? = "3"
    /**
     * Both dates come from TimeUtil when each instance is built, not once per class.
     */
    var begin_date: String? = TimeUtil.getPastDate(29)
    var end_date: String? = TimeUtil.getDate()
    var supplier_id: String? = null
    var supplier_name: String? = null
    var account_id: String? = null
    var account_name: String? = null
    var custom_id: String? = null
    var custom_name: String? = null
    var custom_phone: String? = null
    var pay_state: String? = null
    var pay_state_name: String? = null
    var products_name: String? = null
    var products: List<SourceProductEntity>? = null
}
