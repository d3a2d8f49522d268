package com.solsarex.saas.entity

/**
 * What the market already knows of the company, shown before applying to bind to it.
 */
class MarketBindApplyMsgEntity {
    var market_name: String? = null
    var company_name: String? = null
    var phone: String? = null
}
