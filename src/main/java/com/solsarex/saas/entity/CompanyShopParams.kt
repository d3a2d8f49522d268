package com.solsarex.saas.entity

import java.io.Serializable

/**
 * A shop in a service order (renewal / upgrade) with what its renewal costs.
 */
class CompanyShopParams : Serializable {
    var id: String? = null
    var shop_id: String? = null
    var shop_name: String? = null
    var renew_amount: String? = null
    var renew_text: String? = null
}
