/*
 * Current stock statistics; every field, including the time, is held as a nullable string.
 */
package com.solsarex.saas.entity

/**
 * 仓库分析 当前库存统计
 */
class DataCenterProductNowStockEntity {
    var stock_amount: String? = null // 当前库存总额
    var product_num: String? = null
    var stock_weight: String? = null
    var stock_package: String? = null
    var time: String? = null
    var weight_unit: String? = null // 称重单位
}
