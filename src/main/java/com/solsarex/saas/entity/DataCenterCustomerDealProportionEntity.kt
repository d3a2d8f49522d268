/*
 * Customer deal share: overall totals plus amount and count breakdowns that share one entity type.
 */
package com.solsarex.saas.entity

/**
 * 销售分析 客户占比
 */
class DataCenterCustomerDealProportionEntity {
    var total_amount: String? = null
    var total_num: String? = null
    var amount_data: CustomerDealAmountEntity? = null // 客户成交额占比
    var num_data: CustomerDealAmountEntity? = null // 客户成交笔数占比
}
