/*
 * Describes one stored-value deposit record: its balance, validity period, expiry and usage. Every
 * value, including amounts and day counts, is a nullable string, so numbers arrive as text.
 */
package com.solsarex.saas.entity

class DiscountDepositInfoEntity {
    /**
     * 剩余金额
     */
    var amount: String? = null
    var company_id: String? = null
    var create_time: String? = null
    /**
     * 有效期
     */
    var days: String? = null
    /**
     * 过期时间
     */
    var expire_time: String? = null
    var is_deleted: String? = null
    /**
     * 剩余有效期
     */
    var left_day: String? = null//有值为-1表示永不过期
    /**
     * 补充储值
     */
    var source: String? = null
    var use_amount: String? = null
    /**
     * 1为可用。0为不可用
     */
    var use_type: String? = null
    var used_amount: String? = null
}
