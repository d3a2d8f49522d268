/*
 * Extends the inherited list of AquaticOrderEntity rows with number, total_amount and
 * total_received_amount strings that cover the whole list.
 */
package com.solsarex.saas.entity

class AquaticOrderListEntity : ListData<AquaticOrderEntity>() {
    var number: String? = null
    var total_amount: String? = null
    var total_received_amount: String? = null
}
