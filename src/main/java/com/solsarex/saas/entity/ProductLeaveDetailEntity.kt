/*
 * Holds one outgoing-order record and its line items. Amounts, weights, the rounding settings and
 * the payment state are all nullable strings, so any arithmetic or formatting happens wherever
 * they are read.
 */
package com.solsarex.saas.entity

/**
 * 出货明细实体
 */

class ProductLeaveDetailEntity {
    var id: String? = null
    var sell_order_no: String? = null
    var precision: String? = null
    var weight_unit: String? = null
    var tdate: String? = null
    var total_pay_amount: String? = null
    var floor_amount: String? = null
    var source: String? = null
    var source_code: String? = null
    var rounding_method: String? = null
    var rounding_type: String? = null
    var pay_status: String? = null
    var total_amount: String? = null
    var pay_time: String? = null
    var pay_user_name: String? = null
    var create_time: String? = null
    var order_no: String? = null
    var account_name: String? = null
    var is_open_pay: String? = null
    var custom_id: String? = null
    var custom_phone: String? = null
    var custom_name: String? = null
    var total_weight_text: String? = null
    var qr_code: String? = null
    var sell_id: String? = null
    var total_package_text: String? = null

    /**
     * Holds the order's line items. It is null when the key is absent, so callers must check for
     * null before iterating.
     */
    var details: MutableList<SourceProductEntity>? = null




}
