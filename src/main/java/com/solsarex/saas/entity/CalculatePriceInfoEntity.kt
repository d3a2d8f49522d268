/*
 * Carries one named price entry as nullable strings. It is Serializable, so it can go where Java
 * serialization is required.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class CalculatePriceInfoEntity : Serializable {

    var type: String? = null
    var name: String? = null
    var amount: String? = null
    var pay_status_name: String? = null
    var bill_type: String? = null
    var bill_type_name: String? = null
    var amount_fen: String? = null
    var return_amount: String? = null
    var tax_value: String? = null
}
