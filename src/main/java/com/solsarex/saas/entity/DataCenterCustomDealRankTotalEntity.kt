/*
 * Header totals for the rank list: an overall sum, a top-ten sum and their share, all kept as
 * strings.
 */
package com.solsarex.saas.entity

class DataCenterCustomDealRankTotalEntity {

    /**
     * 总合计(头部对象追加总合计字段)
     */
    var total_sum: String? = null

    /**
     * 前十合计
     */
    var top_ten: String? = null

    /**
     * 合计占比 前客户占所有客户的百分比
     */
    var top_radio: String? = null
}
