/*
 * Holds one adjustment history record. Every field is a nullable String defaulting to null, so
 * amounts, weights and package counts stay as text for callers to parse.
 */
package com.solsarex.saas.entity

class AdjustHistoryEntity {
    var create_time: String? = null
    var create_user_id: String? = null
    var create_user_name: String? = null
    var custom_name: String? = null
    var deal_user_id: String? = null
    var deal_user_name: String? = null
    var deal_user_type: String? = null
    var number: String? = null
    var order_no: String? = null
    var other_id: String? = null
    var owner_name: String? = null
    var product_name: String? = null
    var rid: String? = null
    /**
     * state, state_name and state_type are separate strings, and none of them is derived from
     * another here.
     */
    var state: String? = null
    var state_name: String? = null
    var state_type: String? = null
    var tdate: String? = null
    var total_amount: String? = null
    var total_weight: String? = null
    var total_package: String? = null
    var type_id: String? = null
    var type_name: String? = null
    var update_time: String? = null
    var warehouse_id: String? = null
    var warehouse_name: String? = null


}
