/*
 * Groups one batch profit view: the purchase header, its product lines, sell detail rows, other
 * entries and their total, each null until filled.
 */
package com.solsarex.saas.entity

class BuySummarySelfBatchProfitEntity {

    var buy: BuySummarySelfBatchProfitBuyEntity? = null
    var buyProductList: List<BuySummarySelfBatchProfitBuyProductEntity>? = null
    /**
     * 码单条数
     * */
    var detail_count: String? = null
    var detail_list: List<BuySummarySelfBatchProfitSellDetailEntity>? = null
    var otherList: List<BuySummarySelfBatchProfitOtherEntity>? = null
    var total_other: BuySummarySelfBatchProfitOtherEntity? = null
}
