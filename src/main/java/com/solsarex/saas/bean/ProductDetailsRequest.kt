/*
 * Identifies one stock item to look up by product, batch, warehouse, container and agent sale.
 */
package com.solsarex.saas.bean

class ProductDetailsRequest {

    var batch_number: String? = null
    var product_id: String? = null
    var warehouse_id: String? = null
    var container_no: String? = null
    var agent_sell_id: String? = null

}
