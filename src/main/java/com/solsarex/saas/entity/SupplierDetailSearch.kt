package com.solsarex.saas.entity

import java.io.Serializable

class SupplierDetailSearch : Serializable {
    var shop_id: String? = null
    var shop_name: String? = null
    var deal_type_id: String? = null
    var deal_type_name: String? = null
    /**
     * Starts at -1, which is outside any valid list index.
     */
    var typeIndex: Int = -1
    var start_date: String? = null
    var end_date: String? = null
}
