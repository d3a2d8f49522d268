package com.solsarex.saas.entity

/**
 * 购买记录 row: one purchase of a service (version, renewal) by the company.
 */
class BuyRecordEntity {
    var id: String? = null
    var service_name: String? = null
    var buyer: String? = null
    var create_time: String? = null
    var total_amount: String? = null
}
