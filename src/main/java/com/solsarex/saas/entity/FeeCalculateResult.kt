/*
 * Result of a fee calculation: per-batch costs, overall fee items, total amount and budget ids,
 * all nullable and starting null.
 */
package com.solsarex.saas.entity

import java.util.ArrayList

class FeeCalculateResult {
    // 货物id集合
    var batchCostVos: ArrayList<BatchFee>? = null

    // 总措施
    var totalCast: ArrayList<FeeItem>? = null

    // 总金额
    var totalAmount: String? = null

    var budgetIds:ArrayList<String>?=null

    var unitPrice: String?=null


}
