package com.solsarex.saas.entity

/**
 * Sales statistics by customer: the rows and the totals of the period.
 */
class SalesStatisticsCustomListEntity : ListData<SalesStatisticsCustomEntity>() {
    var total: Total? = null

    class Total {
        var total_amount: String? = null
        var total_sell_text: String? = null
        var custom_count: String? = null
    }
}
