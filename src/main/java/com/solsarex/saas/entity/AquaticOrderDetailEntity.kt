/*
 * Holds the full detail of one order: shipper and receiver with their cards, scale number, package
 * and weight totals, sale and service amounts, payment and settlement flags, and its product lines
 * and logs. The status flags (is_online_pay, pay_status, service_settlement_status, state) are 0/1
 * codes stored as strings, so checks must compare text such as "1" rather than numbers.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.event.account.Account

class AquaticOrderDetailEntity {
    var order_id: String? = null
    var order_no: String? = null
    var remark: String? = null
    var tdate: String? = null
    var create_time: String? = null
    /** 发货人  */
    var seller_name: String? = null
    /**
     * Card number and card name for the shipper; the buyer_card fields below hold the same pair
     * for the receiver.
     */
    var seller_card_no: String? = null
    var seller_card_name: String? = null
    /** 收货人  */
    var name: String? = null
    var buyer_card_no: String? = null
    var buyer_card_name: String? = null
    /** 轻机号  */
    var weight_scale_no: String? = null
    /**
     * Totals are kept as strings, so any sum or comparison needs parsing first.
     */
    var total_package: String? = null
    var total_tare_weight: String? = null
    var total_gross_weight: String? = null
    var total_net_weight: String? = null
    /** 销售货款  */
    var selling_amount: String? = null
    /** 跟车服务费　 */
    var service_amount: String? = null
    /** 已付款  */
    var received_amount: String? = null
    /** 是否线上支付 0：否   1：是  */
    var is_online_pay: String? = null
    /** 账户名称  */
    var account_name: String? = null
    /** 还欠    */
    var owed_service_amount: String? = null
    /** 是否锁单(0：未锁   1：已锁)  */
    var pay_status: String? = null
    /** 结算状态    0：未结算 1：已结算   */
    var service_settlement_status: String? = null
    var trace_no: String? = null
    var share_num: String? = null
    /** 0：正常单   1：作废单  */
    var state: String? = null
    /**
     * One entry per product line, each with its own weights, price, amount and service fee.
     */
    var products: List<AquaticOrderProductEntity>? = null
    /**
     * Account entries attached to the order; null until set.
     */
    var logs: List<Account>? = null
}
