package com.solsarex.saas.entity

/**
 * 配送分析 进项固定、变动费用对比
 */
class DataCenterInOutExpensesEntity {
    var in_amount: String? = null // 今日 进项费用总额
    var out_amount: String? = null // 今日 销项费用总额
    var in_data: InExpensesEntity? = null // 今日 进项费用部分
    var out_data: OutExpensesEntity? = null // 今日 销项费用部分
    /**
     * Only yesterday's totals are carried, not a diff_ ratio, so any change must be computed by
     * the reader.
     */
    var last_in_amount: String? = null // 昨日 进项费用总额
    var last_out_amount: String? = null // 昨日 销项费用总额
    var start_date: String? = null
    var end_date: String? = null
}
