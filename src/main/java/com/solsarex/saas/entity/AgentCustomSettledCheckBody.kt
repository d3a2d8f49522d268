/*
 * Request body for a settled-check call: an agent sell id, a product date range, per-product
 * selections and extra ids, all nullable.
 */
package com.solsarex.saas.entity

class AgentCustomSettledCheckBody {

    var agent_sell_id: String? = null
    var product_start_date: String? = null
    var product_end_date: String? = null
    var products: List<AgentCustomSettledCheckProductBody>? = null
    var other_ids: List<String>? = null

    class AgentCustomSettledCheckProductBody {
        var product_id: String? = null
        var board_id: String? = null
        var is_all: String? = null
        /**
         * These id fields are single Strings, unlike the other_ids list above, so several ids must
         * be encoded into one string.
         */
        var sell_ids: String? = null
        var sell_return_ids: String? = null
        var client_ids: String? = null
        var convert_ids: String? = null
    }
}
