/*
 * Bundles a replenishment document header with its goods lines.
 */
package com.solsarex.saas.entity

/**
 * Every parameter defaults to null, so a no-argument instance is possible, and equality includes
 * the products list.
 */
data class ReplenishmentSaveParams(
    //单据状态
    var state: String? = null,
    //调货时间
    var tdate: String? = null,
    //调入类型
    var deal_user_type: String? = null,
    //调入方
    var deal_user_id: String? = null,
    //调出仓库
    var warehouse_id: String? = null,
    //调货方式
    var type_id: String? = null,
    //调货单详情
    var products: List<ReplenishmentGoodParams>? = null,
    //备注
    var note: String? = null
)
