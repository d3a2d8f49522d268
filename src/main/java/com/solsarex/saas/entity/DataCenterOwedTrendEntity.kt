package com.solsarex.saas.entity

/**
 * 资金分析 欠款趋势预测数据类
 */
class DataCenterOwedTrendEntity {
    /**
     * One trend point. date and both amounts stay unparsed strings.
     */
    var date: String? = null // 日期
    var owed_amount: String? = null // 欠款总金额
    var payback_amount: String? = null // 还款总金额
}
