/*
 * One product row in a top-ten sales ranking list.
 */
package com.solsarex.saas.entity

class DataCenterProductSellRankTopTenEntity {
    // 商品id
    var product_id: String? = null
    var total_amount: String? = null // 成交总金额
    var total_weight: String? = null // 成交总重量
    var total_package: String? = null // 成交包装量
    var profit_amount: String? = null // 盈利金额
    var total_loss_amount: String? = null // 亏损金额
    /**
     * Held as a string, so it must be parsed before any arithmetic or sorting.
     */
    var rate: String? = null // 占成交总额份额
    var product_name: String? = null // 商品名称
}
