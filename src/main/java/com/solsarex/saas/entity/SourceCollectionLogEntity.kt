package com.solsarex.saas.entity

/**
 * One collection of a source (origin) sale: who paid how much, into which account and when.
 * For pay_type "0" the receipt state is shown (receipt_status "0" not received yet).
 */
class SourceCollectionLogEntity {
    var id: String? = null
    var custom_name: String? = null
    var amount: String? = null
    var tdate: String? = null
    var pay_time: String? = null
    var pay_type: String? = null
    var account_name: String? = null
    var receipt_status: String? = null
    var receipt_status_text: String? = null
}
