package com.solsarex.saas.entity

/**
 * 销售分析 顾客产出概览
 */
class DataCenterCustomOverviewEntity {
    /**
     * Every value is a nullable string, so callers must null-check and parse before doing
     * arithmetic.
     */
    var deal_custom_num: String? = null // 成交总户数
    var diff_deal_custom_num: String? = null // 成交总户数 变化比例
    var new_deal_custom_num: String? = null // 新户成交数
    var diff_new_deal_custom_num: String? = null // 新户成交数 变化比例
    var old_deal_custom_num: String? = null // 老户成交数
    var diff_old_deal_custom_num: String? = null // 老户成交数 变化比例
    var total_deal_custom_num: String? = null // 历史成交总户数
    var diff_total_deal_custom_num: String? = null // 历史成交总户数 变化比例
    /**
     * This count has no label. Each count is paired with a diff_ change ratio.
     */
    var create_custom_num: String? = null
    var diff_create_custom_num: String? = null
    var total_custom_num: String? = null // 当前总顾客数
    var diff_total_custom_num: String? = null // 当前总顾客数 变化比例
}
