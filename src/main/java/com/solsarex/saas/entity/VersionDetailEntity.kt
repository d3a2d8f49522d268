/*
 * Carries company and service details as nullable strings, including flag-like and count-like
 * values that callers must parse themselves.
 */
package com.solsarex.saas.entity

class VersionDetailEntity {
    var company_name: String? = null
    var company_id: String? = null
    var company_type: String? = null
    var service_id: String? = null
    var is_qualify: String? = null
    var probation_days: String? = null
    var is_probation: String? = null
    var shop_number: String? = null
    var user_number: String? = null
    var valid_end_time: String? = null
    var account: String? = null
    /**
     * A nullable list of CompanyShopListEntity, null until assigned.
     */
    var companyShopList: List<CompanyShopListEntity>? = null

}
