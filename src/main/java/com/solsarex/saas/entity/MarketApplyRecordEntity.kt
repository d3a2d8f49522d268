package com.solsarex.saas.entity

/**
 * One of the company's applications to bind to a market.
 */
class MarketApplyRecordEntity {
    var id: String? = null
    var apply_market_name: String? = null
    var apply_user_name: String? = null
    var create_time: String? = null
    //1 待审核 2 审核通过 3 审核失败
    var status: String? = null
    var zmd_phone: String? = null
    var marketPhone: String? = null
}
