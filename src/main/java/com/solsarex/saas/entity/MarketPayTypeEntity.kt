package com.solsarex.saas.entity

/**
 * Branch on paymentChannel, for example "ALIPAY". paymentChannelName is only display text.
 */
class MarketPayTypeEntity {
    /**
     * "paymentChannel": "ALIPAY",						string	#【支付方式】支付方式编号
     * "paymentChannelName": "支付宝支付",				string 	#【支付方式】支付方式
     */
    var paymentChannel: String? = null
    var paymentChannelName: String? = null
}
