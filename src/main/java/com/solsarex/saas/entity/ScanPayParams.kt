package com.solsarex.saas.entity

/**
 * Body of the online-pay requests: the order (sell_id, deal_id or receipt_id, by order type), the
 * pay channel (pay_type), how the customer pays (pay_method) with the scanned auth_code, and the
 * amounts.
 */
class ScanPayParams {
    var sell_id: String? = null
    var deal_id: String? = null
    var receipt_id: String? = null
    var pay_type: String? = null
    var pay_method: String? = null
    var auth_code: String? = null
    var total_amount: String? = null
    var total_service_amount: String? = null
}
