package com.solsarex.saas.entity

/**
 * 资金分析 实时欠款查询
 */
class DataCenterOwedRealTimeEntity {
    /**
     * update_time is plain text and is not parsed here.
     */
    var update_time: String? = null // 最后更新时间
    var total_owed_amount: String? = null // 欠款总额
    var diff_owed_amount: String? = null // 欠款总额 变化比例
    var total_owed_num: String? = null // 欠款总笔数
    var diff_owed_num: String? = null // 欠款总笔数 变化比例
    var total_owed_custom_num: String? = null // 欠款顾客总数
    var diff_owed_custom_num: String? = null // 欠款顾客总数 变化比例
    /**
     * Warning and overdue values are amounts, not counts. Each diff_ field is a change ratio, also
     * as text.
     */
    var total_warning_amount: String? = null // 预警欠款总数
    var diff_warning_amount: String? = null // 预警欠款总数 变化比例
    var total_overdue_amount: String? = null // 逾期欠款总数
    var diff_overdue_amount: String? = null // 逾期欠款总数 变化比例


}
