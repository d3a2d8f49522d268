package com.solsarex.saas.entity

import java.io.Serializable

/**
 * One goods line of a price difference: the store line with its batch and board, and the weight
 * and amount that differ. Open: the difference screen adds display fields to it.
 */
open class StoreSetDiffReqProduct : Serializable {
    var custom_product_id: String? = null
    var agent_sell_id: String? = null
    var batch_number: String? = null
    var board_id: String? = null
    var diff_weight: String? = null
    var diff_amount: String? = null
}
