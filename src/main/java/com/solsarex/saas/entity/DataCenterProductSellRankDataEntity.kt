package com.solsarex.saas.entity

/**
 * 仓库分析 商品销售排行
 */
class DataCenterProductSellRankDataEntity {
    /**
     * Each total_ figure has a top_ten_ counterpart that covers only the ranked products.
     */
    var total_amount: String? = null // 成交总额
    var top_ten_total_amount: String? = null // 前十成交总额
    var total_weight: String? = null // 成交总重量
    var top_ten_total_weight: String? = null // 前十成交总重量
    var total_package: String? = null // 成交总包装
    var top_ten_total_package: String? = null // 前十成交总包装
    var total_profit_amount: String? = null // 盈利总额
    var top_ten_total_profit_amount: String? = null // 前十盈利总额
    var total_loss_amount: String? = null // 亏损总额
    var top_ten_total_loss_amount: String? = null // 前十亏损总额
    /**
     * The top ten's share of the overall transaction amount, as text.
     */
    var top_ten_rate: String? = null // 前十成交总额占总额
    var top_ten_list: List<DataCenterProductSellRankTopTenEntity>? = null // 前十商品列表
}
