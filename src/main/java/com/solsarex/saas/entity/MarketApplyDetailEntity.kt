package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

/**
 * A company's application to bind to a wholesale market, with its review state and what the
 * market opens to the company once bound.
 */
class MarketApplyDetailEntity {
    var zsy_market_id: String? = null
    var market_name: String? = null
    var type: String? = null
    //1 待审核 2 审核通过 3 审核失败
    var status: String? = null
    //0 等待市场同意 1 已同意 2 已拒绝
    var state: String? = null
    var remark: String? = null
    var bind_text: String? = null
    var company_name: String? = null
    var phone: String? = null
    var createTime: String? = null
    var zmd_phone: String? = null
    var marketPhone: String? = null

    @SerializedName("is_open_in_out_fee")
    private var isOpenInOutFee: String? = null

    @SerializedName("is_open_market_fee")
    private var isOpenMarketFee: String? = null

    //1: the market charges entry/exit fees
    fun is_open_in_out_fee(): String? = isOpenInOutFee

    //1: the market charges market fees
    fun is_open_market_fee(): String? = isOpenMarketFee
}
