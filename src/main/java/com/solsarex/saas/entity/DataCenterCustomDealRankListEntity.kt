/*
 * Holds one customer's ranked deal figures, all nullable strings that start as null.
 */
package com.solsarex.saas.entity

class DataCenterCustomDealRankListEntity {

    var name: String? = null

    var custom_id: String? = null

    /**
     * Profit, like the other figures, is text and needs parsing before sorting or summing.
     */
    var total_profit: String? = null

    var total_package: String? = null
    /**
     * 总数量
     */
    var total_weight: String? = null

    var total_amount: String? = null

    /**
     * 占比
     */
    var radio: String? = null
}
