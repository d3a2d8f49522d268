package com.solsarex.saas.entity

/**
 * Documents of one customer to print on a statement (对账单) receipt.
 */
class CustomerLogPrintEntity {
    var custom_id: String? = null
    var custom_name: String? = null
    var customerDocList: ArrayList<CustomerDoc>? = null
}
