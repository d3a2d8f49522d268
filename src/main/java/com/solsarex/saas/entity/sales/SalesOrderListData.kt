package com.solsarex.saas.entity.sales

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SalesOrder

/**
 * One page of sale orders with the totals of the whole query: sales amount, amount received and
 * the number of orders.
 */
class SalesOrderListData : ListData<SalesOrder>() {
    var total_amount: String? = null
    var total_received_amount: String? = null
    var number: String? = null
}
