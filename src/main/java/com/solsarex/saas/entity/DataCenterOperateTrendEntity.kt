package com.solsarex.saas.entity

/**
 * 销售分析 营运趋势预测
 */
class DataCenterOperateTrendEntity {
    /**
     * One point of the trend. tdate stays unparsed text.
     */
    var tdate: String? = null
    var amount: String? = null // 成交总金额
    var custom_num: String? = null // 成交顾客数
    var sell_count: String? = null // 销售份数
    var profit_amount: String? = null // 利润

}
