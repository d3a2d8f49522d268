/*
 * Summarizes one order as nullable strings: time, id, product count, name, image and total; as a
 * data class, its equality compares every field.
 */
package com.solsarex.saas.entity

data class CustomOrder(
    /**
     * 下单时间
     */
    var create_time: String?,
    var order_id: String?,
    /**
     * 货品数量
     */
    var product_count: String?,
    /**
     * 货品名称
     */
    var product_name: String?,
    /**
     * 货品图片
     */
    var image: String?,
    /**
     * 总金额
     */
    var total_amount: String?
)
