package com.solsarex.saas.entity

/**
 * 资金分析 顾客欠款排行榜
 */
class DataCenterOwedRankListEntity {
    var custom_id: String? = null // 顾客id
    var name: String? = null // 顾客名称
    var owed_amount: String? = null // 欠款金额
    /**
     * radio holds the percentage as text. Parse it before sorting or comparing.
     */
    var radio: String? = null // 百分比
}
