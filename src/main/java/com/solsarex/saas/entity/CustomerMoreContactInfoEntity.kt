package com.solsarex.saas.entity

import java.io.Serializable

/**
 * 联系人: one more contact of a customer.
 */
class CustomerMoreContactInfoEntity : Serializable {
    var name: String? = null
    var phone: String? = null
    var tel: String? = null
    var email: String? = null
    var area_id: String? = null
    var area_name: String? = null
    var address: String? = null
}
