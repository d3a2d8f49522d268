package com.solsarex.saas.entity

/**
 * A market the company applied to or is bound to.
 * status: 1 待审批, 2/4 已同意, 3 已拒绝.
 */
class CompanyBindMarketListEntity {
    var id: String = ""
    var zsy_market_id: String = ""
    var market_name: String? = null
    var status: String? = null
}
