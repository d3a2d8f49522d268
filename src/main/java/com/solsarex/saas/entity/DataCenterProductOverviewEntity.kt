package com.solsarex.saas.entity

/**
 * 仓库分析 商品概览
 */
class DataCenterProductOverviewEntity {
    var sell_product_num: String? = null // 滞销件数
    var new_product_num: String? = null // 新品件数
    var all_product_num: String? = null // 进货件数

    /**
     * The last_ fields hold the previous day's counts. There are no diff_ ratios, so any change is
     * computed by the reader.
     */
    var last_sell_product_num: String? = null // 昨日 滞销件数
    var last_new_product_num: String? = null // 昨日 新品件数
    var last_all_product_num: String? = null // 昨日 进货件数
    var start_date: String? = null
    var end_date: String? = null
}
