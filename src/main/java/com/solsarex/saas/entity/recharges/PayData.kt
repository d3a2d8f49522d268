/*
 * Carries the payment parameters that PayInfoBean keeps as wx_pay_data; each value is stored as
 * given, and nothing here builds or checks the sign.
 */
package com.solsarex.saas.entity.recharges

class PayData {
    var appid: String? = null//APP ID
    var partnerid: String? = null//商户号
    var prepayid: String? = null
    var prepaynoncestrid: String? = null//预生成随机串
    var noncestr: String? = null//随机串
    var package_value: String? = null//订单详情
    var timestamp: String? = null
    var sign: String? = null
}
