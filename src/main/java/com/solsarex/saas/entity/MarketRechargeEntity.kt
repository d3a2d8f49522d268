package com.solsarex.saas.entity

import java.io.Serializable

/**
 * Implements Serializable, so every field type must stay serializable for the whole object to be
 * written.
 */
class MarketRechargeEntity : Serializable {
    /**
     *
     * "name":"660",										string	#【预存款信息】attr 004  名称
     * "usableMoney":"water",								string	#【预存款信息】attr 001  余额
     * "deviceType":"136732",								string	#【预存款信息】attr 002  模式
     * "deviceCode":"EW-12-AC",							    string	#【预存款信息】attr 003  是否联网
     * "doorNo":"13673204",								    string	#【预存款信息】attr 006  商铺号
     * "deviceTypeName":"5",								string	#【预存款信息】attr 005  商城id / 商铺所属商城id
     * "amount":"2",										string	#【预存款信息】本次充值金额
     * "tenantId":"1", 									    string  #【预存款信息】租户id
     * "market":"2"										    string	#【预存款信息】商城id
     * "paymentChannels":[                                    array	支付方式
     * {bank_Channel: "ALIPAY", bank_Name: "支付宝支付"},
     * {bank_Channel: "WECHATPAY", bank_Name: "微信支付"},
     * {bank_Channel: "NETSILVER", bank_Name: "网银支付"},
     * {bank_Channel: "CASH", bank_Name: "现金"}
     * ]
     */
    var market: String? = null
    var regionName: String? = null
    var name: String? = null
    var tenantId: String? = null
    var usableMoney: String? = null
    var deviceCode: String? = null
    var paymentChannels: List<Map<String, String>>? = null
    var doorNo: String? = null
    var deviceTypeName: String? = null
    var deviceType: String? = null
    /**
     * The top-up for this payment, separate from the balance in usableMoney. Both are Strings, so
     * parse them as decimals before comparing.
     */
    var amount: String? = null
}
