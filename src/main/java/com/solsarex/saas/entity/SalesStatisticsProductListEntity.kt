package com.solsarex.saas.entity

/**
 * Sales statistics by product: the rows and the totals of the period.
 */
class SalesStatisticsProductListEntity : ListData<SalesStatisticsProductEntity>() {
    var total: Total? = null

    class Total {
        var total_amount: String? = null
        var total_sell_text: String? = null
        var product_count: String? = null
    }
}
