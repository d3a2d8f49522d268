package com.solsarex.saas.entity

/**
 * An online payment channel open to the company, with its fee rate.
 */
class OnlinePayTypeEntity {
    //1 支付宝 2 微信 12 ... 14 企业支付 15 平安 17 拉卡拉 18 建行
    var pay_type: String? = null
    var fee: String? = null
}
