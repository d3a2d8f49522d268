package com.solsarex.saas.entity

import java.io.Serializable

/**
 * Filter of the sales statistics detail; Serializable, it travels to the filter screen and back.
 */
class SalesStatisticsProductDetailSearchEntity : Serializable {
    var product_id: String? = null
    var product_name: String? = null
    var custom_id: String? = null
    var custom_name: String? = null
    var cat_id: String? = null
    var cat_name: String? = null
    var create_user_id: String? = null
    var create_user_name: String? = null
    var sell_type_id: String? = null
    var sell_type_name: String? = null
    var order_no: String? = null
}
