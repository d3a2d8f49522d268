package com.solsarex.saas.entity

/**
 * An application to join a company. state: 1 waiting, 2 agreed, 3 refused.
 */
class CompanyInviteApplyResultEntity {
    var id: String? = null
    var state: String? = null
    var company_name: String? = null
    var phone: String? = null
    var create_time: String? = null
    var update_time: String? = null
}
