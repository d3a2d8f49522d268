/*
 * Id and name pair for one payment type, both nullable Strings.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class AgentCustomSettledPaymentTypeEntity : Serializable {

    var payment_type_id: String? = null
    var payment_type_name: String? = null
}
