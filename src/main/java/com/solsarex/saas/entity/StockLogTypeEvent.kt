package com.solsarex.saas.entity

/**
 * The kinds of stock log documents (loopj stock_log_type_list).
 */
class StockLogTypeEvent {
    var list: MutableList<StockLogTypeEntity>? = null
}
