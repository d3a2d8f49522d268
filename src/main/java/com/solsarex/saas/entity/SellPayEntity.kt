package com.solsarex.saas.entity

/**
 * A pay code for a sale: pay_id to poll with, and pay_data.code_url to show as a QR code.
 */
class SellPayEntity {
    var pay_id: String? = null
    var pay_data: PayData? = null

    class PayData {
        var code_url: String? = null
    }
}
