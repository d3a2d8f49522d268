/*
 * Product sales ranking that holds one dataset for each sort criterion.
 */
package com.solsarex.saas.entity

class DataCenterProductSellRankEntity {
    /**
     * All five fields share one type, so each one carries every total and its own top-ten list.
     */
    var amount_data: DataCenterProductSellRankDataEntity? = null // 按销售金额排序
    var weight_data: DataCenterProductSellRankDataEntity? = null // 按销售数量排序
    var package_data: DataCenterProductSellRankDataEntity? = null // 按销售包装排序
    var profit_data: DataCenterProductSellRankDataEntity? = null // 按盈利排序
    var loss_data: DataCenterProductSellRankDataEntity? = null // 按亏损排序
}
