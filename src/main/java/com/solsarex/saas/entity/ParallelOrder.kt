/*
 * Holds a serializable order record: customer, warehouse, goods summary strings and the full order
 * kept as a JSON string. Either constructor leaves salesOrderJson non-null. The second copies its
 * arguments into fields, while parallelOrderName, warehouseId and incomplete keep their defaults.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class ParallelOrder : Serializable {
    var parallelOrderName: String? = null
    var salesOrderJson: String = ""
    var createTime: Long = 0

    /**
     * 未完成订单
     */
    var incomplete = false
    var customId: String? = null
    var customName: String? = null
    var warehouseId: String? = null
    var goodNames: String? = null
    var goodTotal: String? = null
    var product_number_new: Int = 0
    var goodQuantity: String? = null
    var goodWeight: String? = null

    constructor() {
        salesOrderJson = ""
    }

    constructor(
        customId: String?, customName: String?, createTime: Long, goodNames: String,
        goodTotal: String, product_number: Int, goodQuantity: String, goodWeight: String, salesOrderJson: String
    ) {
        this.salesOrderJson = ""
        this.createTime = createTime
        this.customId = customId
        this.customName = customName
        this.goodNames = goodNames
        this.goodTotal = goodTotal
        // The product_number argument is stored in product_number_new.
        this.product_number_new = product_number
        this.goodQuantity = goodQuantity
        this.goodWeight = goodWeight
        this.salesOrderJson = salesOrderJson
    }
}
