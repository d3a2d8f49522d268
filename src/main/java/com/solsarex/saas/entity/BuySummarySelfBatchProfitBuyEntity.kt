/*
 * Holds one purchase header for a batch profit view, with every amount, weight, package count and
 * name kept as a nullable string. Callers must parse the numbers themselves, and any key missing
 * from the source stays null.
 */
package com.solsarex.saas.entity

class BuySummarySelfBatchProfitBuyEntity {

    var buy_id: String? = null
    var tdate: String? = null
    var total_buy_amount: String? = null
    var floor_amount: String? = null
    var purchase_fee: String? = null
    var purchase_advance: String? = null
    var batch_number: String? = null
    var total_rebate_amount: String? = null
    var total_commission: String? = null
    var total_buy_weight: String? = null
    var weight_unit_name: String? = null
    var total_buy_package: String? = null
    var package_name: String? = null
    var car_number: String? = null
    var total_sell_amount: String? = null
    var batch_gross_profit: String? = null
    var total_sell_weight: String? = null
    var supplier_name: String? = null
    var supplier_id: String? = null
    var total_sell_package: String? = null
    /**
     * This field and otherAmount are both lists of AgentChargeFeeEntity. They are filled
     * separately, and nothing here links one to the other.
     */
    var buy_others: List<AgentChargeFeeEntity>? = null

    var otherAmount: List<AgentChargeFeeEntity>? = null

}
