package com.solsarex.saas.bean

/**
 * One page of the collection (payment) details: the counts of collections and refunds and the
 * rows.
 */
class PaymentDetailEntity {
    var code: Int = 0
    var msg: String? = null
    var data: Data? = null

    class Data {
        var total: Total? = null
        var list: List<PaymentDetail>? = null
    }

    class Total {
        var collect_count: String? = null
        var refund_count: String? = null
    }
}
