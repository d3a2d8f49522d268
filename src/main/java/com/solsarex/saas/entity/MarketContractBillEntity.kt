package com.solsarex.saas.entity

/**
 * A bill of a market contract, to be paid by a due date.
 */
class MarketContractBillEntity {
    var billNo: String? = null
    var billDate: String? = null
    var marketName: String? = null
    var payableAmount: String? = null
    var costDeadlineDate: String? = null
    //0 待缴费 1 部分缴费 2 已缴费
    var state: String? = null
    var stateName: String? = null
    var overdueDays: String? = null
    //ticked for payment; local state, not sent by the server
    var isChecked: Boolean = false
}
