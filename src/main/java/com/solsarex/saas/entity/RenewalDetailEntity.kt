/*
 * Groups renewal notes, price, service ID and notice with the available packages.
 */
package com.solsarex.saas.entity

class RenewalDetailEntity {

    var user_note: String? = null
    var account_note: String? = null
    var account_price: String? = null
    var shop_note: String? = null
    var service_id: String? = null
    var notice: String? = null
    /**
     * May be null as well as empty, so callers must check both.
     */
    var rules: MutableList<RenewalPackageEntity>? = null

}
