package com.solsarex.saas.entity

/**
 * Sale price history of one goods line: its prices (suggested, average and cost;
 * is_cost_and_profit "0" hides cost) and the past sales in history_list.
 */
class SellProductHistoryResult {
    var name: String? = null
    var container_no: String? = null
    var batch_number: String? = null
    var owner_name: String? = null
    var board_number: String? = null
    var package_unit_name: String? = null
    var suggest_price: String? = null
    var avg_price: String? = null
    var cost_price: String? = null
    var is_cost_and_profit: String? = null
    var history_list: List<History>? = null
}
