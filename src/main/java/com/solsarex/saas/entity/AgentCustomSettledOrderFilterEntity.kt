/*
 * Filter for settled agent orders: customer, shop and client each come as an id/name String pair,
 * plus product level name and batch values.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class AgentCustomSettledOrderFilterEntity : Serializable {
    var customer_id: String? = null
    var customer_name: String? = null
    var shop_id: String? = null
    var shop_name: String? = null
    var product_level_name: String? = null
    var client_id: String? = null
    var client_name: String? = null
    var client_batch: String? = null
    var convert_batchs: String? = null
}
