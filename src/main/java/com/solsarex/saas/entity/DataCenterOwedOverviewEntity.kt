package com.solsarex.saas.entity

/**
 * 资金分析 欠款概览预测
 */
class DataCenterOwedOverviewEntity {
    /**
     * Each figure pairs with a diff_ change ratio. All are nullable strings, so parse them before
     * comparing.
     */
    var custom_owed_amount: String? = null // 顾客欠款总金额
    var diff_custom_owed_amount: String? = null // 欠款总金额 变化比例
    var custom_owed_num: String? = null // 顾客欠款总户数
    var diff_custom_owed_num: String? = null // 欠款总户数 变化比例
    var payback_amount: String? = null // 还款总金额
    var diff_payback_amount: String? = null // 还款总金额 变化比例
    var payback_custom_num: String? = null // 还款总户数
    var diff_payback_custom_num: String? = null // 还款总户数 变化比例

}
