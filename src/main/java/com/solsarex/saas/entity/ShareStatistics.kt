/*
 * Share totals for stock, buy, sell and use counts as Strings, plus detail rows.
 */
package com.solsarex.saas.entity

class ShareStatistics {
    var stock_num : String? = null
    var buy_num : String? = null
    var sell_num : String? = null
    var use_num : String? = null
    var detail_list : MutableList<ShareStatisticsDetails>? = null
}
