/*
 * Holds one purchase record as flat nullable String fields plus two lists, with no logic of its
 * own.
 */
package com.solsarex.saas.entity

class BuyRecordDetailEntity {

    var id: String? = null
    var company_type: String? = null
    var service_type: String? = null
    var order_type: String? = null
    var shop_number: String? = null
    var extra_user_number: String? = null
    /**
     * Amounts and counts are Strings, so callers must parse them and handle null before any sum.
     */
    var extra_user_amount: String? = null
    var total_amount: String? = null
    var discount_amount: String? = null
    var paid_amount: String? = null
    var user_id: String? = null
    var create_time: String? = null
    var company_shop_text: String? = null
    var service_name: String? = null
    var buyer: String? = null
    var state: String? = null
    var pay_type: String? = null
    var pay_time: String? = null
    var serviceInfo: List<String>? = null
    var orderDetail: List<OrderDetail>?= null

}
