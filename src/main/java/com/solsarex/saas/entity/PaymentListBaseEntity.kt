package com.solsarex.saas.entity

/**
 * loopj result of the payment (hang) list: records grouped by date, with the total amount.
 * type is set after parsing (1 for the list, 2 for the batch list).
 */
class PaymentListBaseEntity {
    var code: Int = 0
    var msg: String? = null
    var type: Int = 0
    var data: DataBean? = null

    class DataBean {
        var list: List<PaymentGroup> = ArrayList()
        var total: TotalBean? = null
    }

    class TotalBean {
        var amount: String? = null
    }
}
