/*
 * Represents one order as a list row: seller and card, shop, warehouse, product name, package and
 * weight totals, selling and received amounts, a payment-progress code (1 to 3) and a void code (0
 * or 1). Every value is a nullable string.
 */
package com.solsarex.saas.entity

class AquaticOrderEntity {
    var order_id: String? = null
    var order_no: String? = null
    var custom_name: String? = null
    var seller_name: String? = null
    var seller_card_no: String? = null
    var shop_name: String? = null
    var warehouse_name: String? = null
    var seller_card_name: String? = null
    var tdate: String? = null
    var product_name: String? = null
    var total_package: String? = null
    var total_weight: String? = null
    var selling_amount: String? = null
    var received_amount: String? = null
    /**
     * 1项货款未完成
     * 2货款完成，欠服务费
     * 3 .应收付金额为0 ，即 货款和服务费支付完成
     */
    var received_state: String? = null
    var trace_no: String? = null
    var share_num: String? = null
    /**
     * 0：正常   1：作废
     */
    var state: String? = null
}
