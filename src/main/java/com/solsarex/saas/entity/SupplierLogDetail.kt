/*
 * Holds one supplier log entry as nullable strings, plus a mutable isChecked flag that starts
 * false.
 */
package com.solsarex.saas.entity

class SupplierLogDetail {
    var id: String? = null
    var payment_type: String? = null//类型
    var amount: String? = null//总金额
    var amount_payable: String? = null//应付账款
    var amount_paid: String? = null//已付账款
    var amount_topay: String? = null//未付账款
    @JvmField var deal_type_id: String? = null
    @JvmField var deal_id: String? = null
    var deal_order_no: String? = null//单号
    var tdate: String? = null//日期
    var atime: String? = null//时间
    var payment_type_name: String? = null//方式类型
    var deal_type_name: String? = null
    var state: String? = null
    var create_user_name: String? = null
    var discount_amount: String? = null//折让金额
    var prepare_pay_amount: String? = null//预收金额
    var batch_number: String? = null//批次号
    /**
     * Because the name starts with is, Java sees this property through isChecked() and
     * setChecked().
     */
    var isChecked: Boolean = false

    fun getDeal_type_id() = deal_type_id
    fun getDeal_id() = deal_id
}
