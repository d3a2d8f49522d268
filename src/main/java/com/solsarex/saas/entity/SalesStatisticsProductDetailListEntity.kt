package com.solsarex.saas.entity

/**
 * Sales statistics detail of one product or customer (title), with the totals of the period.
 */
class SalesStatisticsProductDetailListEntity : ListData<SalesStatisticsProductDetailEntity>() {
    var title: String? = null
    var total: Total? = null

    class Total {
        var total_amount: String? = null
        var total_sell_text: String? = null
        var sell_count: String? = null
    }
}
