/*
 * Holds one dated row of customer figures for sales, owed amounts and paybacks, each as a nullable
 * string.
 */
package com.solsarex.saas.bean

/**
 * 客户详情分析
 */
class CustomAnalysis {
     var date: String? = null
     var sell_amount: String? = null
     var sell_count: String? = null
    var owed_amount: String? = null
    var owed_count: String? = null
    var payback_amount: String? = null
    var payback_num: String? = null
}
