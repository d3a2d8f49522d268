package com.solsarex.saas.entity

/**
 * The key of one stock line, sent to refresh its stock: goods, warehouse, batch or container (of
 * agent goods) and board.
 */
class StockSimple {
    var product_id: String? = null
    var warehouse_id: String? = null
    var agent_sell_id: String? = null
    var batch_number: String? = null
    var container_no: String? = null
    var board_id: String? = null
}
