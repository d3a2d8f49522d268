package com.solsarex.saas.entity.wallet

import java.io.Serializable

/**
 * One wallet bill (income or expense). bizType 1 is a receipt, 2 a payment, 3/4 transfers out/in,
 * 7 a refund; isRefund is 1 when the bill was refunded. Serializable: it is passed to the repay
 * screen as an Intent extra.
 */
class IncomeExpandRecord : Serializable {
    var orderNo: String? = null
    var amount: String? = null
    var receivedMoney: String? = null
    var bizName: String? = null
    var bizType: Int = 0
    var bizStatus: String? = null
    var tradeStatus: String? = null
    var isRefund: Int = 0
    var content: String? = null
    var createTime: String? = null
    var tradeUserId: String? = null
    var tradeUserName: String? = null
}
