/*
 * Customer debt ranking that extends ListData with one extra totals object.
 */
package com.solsarex.saas.entity

/**
 * 资金分析 顾客欠款排行榜
 */
class DataCenterOwedRankEntity : ListData<DataCenterOwedRankListEntity>() {
    var total: DataCenterCustomDealRankTotalEntity? = null
}
