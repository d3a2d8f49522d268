/*
 * Describes one batch as a summary row: vehicle, owner, batch and card numbers, item count, and
 * total amount and weight with a unit label, all as nullable strings.
 */
package com.solsarex.saas.entity

class AquaticBatchSummaryEntity {
    var batch_id: String? = null
    var car_no: String? = null
    var car_number: String? = null
    var owner: String? = null
    var batch_no: String? = null
    var count: String? = null
    var total_amount: String? = null
    var total_weight: String? = null
    var weight_unit_str: String? = null
    var card_no: String? = null
}
