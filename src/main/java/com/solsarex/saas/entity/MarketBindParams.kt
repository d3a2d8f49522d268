package com.solsarex.saas.entity

/**
 * Body of an application to bind the company to a market.
 */
class MarketBindParams {
    var zsy_market_id: String? = null
    var market_name: String? = null
    var manager_name: String? = null
    var company_name: String? = null
    //档口号
    var company_number: String? = null
    var phone: String? = null
    //短信验证码
    var code: String? = null
}
