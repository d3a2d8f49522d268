/*
 * Pairs a count string with a mutable list of activity entries; count is stored separately and is
 * not computed from the list.
 */
package com.solsarex.saas.bean

class CustomFinancialListEntity {

    /**
     * count : 2
     * list : [{"tdate":"2019-03-20 10:19:30","financial_log_desc":"销售单金额：10墨点;销售单金额：20墨点"},{"tdate":"2019-03-20 10:19:30","financial_log_desc":"销售单金额：10墨点"}]
     */

    var count: String? = null
    var list: MutableList<CustomFinancialItemEntity>? = null
}
