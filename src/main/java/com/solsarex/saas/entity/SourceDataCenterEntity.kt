package com.solsarex.saas.entity

/**
 * One row of the source data center: the amount of a period (date, or quarter/year) or of an
 * account (account_id, account_name, account_type_id).
 */
class SourceDataCenterEntity {
    var date: String? = null
    var quarter: String? = null
    var year: String? = null
    var amount: String? = null
    var account_id: String? = null
    var account_name: String? = null
    var account_type_id: String? = null
}
