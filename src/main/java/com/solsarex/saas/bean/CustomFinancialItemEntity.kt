/*
 * Holds one activity entry: a timestamp string and a description that may join several parts with
 * semicolons.
 */
package com.solsarex.saas.bean

/**
 * 客户最新动态
 */
class CustomFinancialItemEntity {

    /**
     * tdate : 2019-03-20 10:19:30
     * financial_log_desc : 销售单金额：10墨点;销售单金额：20墨点
     */

    var tdate: String? = null
    var financial_log_desc: String? = null
}
