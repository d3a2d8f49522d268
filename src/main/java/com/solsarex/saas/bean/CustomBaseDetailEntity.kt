/*
 * Holds a customer's base details: identity and type, risk and owed settings, billing cycle, the
 * latest sell and receipt, and running totals. Every field is a nullable string that starts as
 * null, nested financialList included. Flags such as is_owed show "0" in the sample above, so
 * callers compare text, not booleans.
 */
package com.solsarex.saas.bean

/**
 * 客户基础信息详情
 */
class CustomBaseDetailEntity {

    /**
     * custom_id : 1
     * type_id : 1
     * warning_cycle_val : 0
     * risk_amount : 666.00
     * bill_cycle_val : 1
     * is_owed : 0
     * bill_cycle_unit : 0
     * is_shop_init_amount : 0
     */

    var custom_id: String? = null
    var type_id: String? = null
    var name: String? = null
    var warning_cycle_val: String? = null
    var risk_amount: String? = null
    var left_risk_amount: String? = null
    var is_owed: String? = null
    /**
     * bill_cycle_val and bill_cycle_unit are read as a pair; the sample gives value 1 with unit 0.
     */
    var bill_cycle_val: String? = null
    var bill_cycle_unit: String? = null
    var phone: String? = null
    var is_shop_init_amount: String? = null
    var is_can_debt: String? = null
    var is_phone_consistent: String? = null
    var is_limit_owed: String? = null
    var link_custom_id: String? = null
    var link_custom_type: String? = null
    var type_name: String? = null
    /**
     * sell_date_desc is stored beside sell_date; nothing here derives one from the other.
     */
    var sell_date_desc: String? = null
    var sell_date: String? = null
    var sell_id: String? = null
    var sell_amount: String? = null
    var receipt_amount: String? = null
    var receipt_id: String? = null
    var receipt_date: String? = null
    var receipt_date_desc: String? = null
    /**
     * Nested object holding its own count and a list of dated activity entries.
     */
    var financialList: CustomFinancialListEntity? = null // 最新动态
    var total_owed_amount: String? = null // 欠款金额
    var over_due_num: String? = null
    var total_owed_num: String? = null // 历史欠款
    var owed_num: String? = null
    var owed_amount: String? = null
    var total_received_num: String? = null
    var total_received_amount: String? = null
    var total_sell_amount: String? = null
    var left_pre_amount: String? = null
}
