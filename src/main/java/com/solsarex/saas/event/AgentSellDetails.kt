/*
 * Serializable sell summary with totals, display texts and a list of AgentProduct entries, each of
 * which nests its own detail rows.
 */
package com.solsarex.saas.event

import java.io.Serializable

class AgentSellDetails : Serializable {
    var count: String? = null
    var img_url: String? = null
    /**
     * The renamed getter keeps the JVM name is_fixed free for the function at the bottom, which
     * returns the same value; is_show_remark below follows the same pattern.
     */
    @get:JvmName("getIs_fixed")
    var is_fixed: String? = null
    @get:JvmName("getIs_show_remark")
    var is_show_remark: String? = null
    var list: List<AgentProduct>? = null
    var package_unit_name: String? = null
    var sell_amount: String? = null
    var settle_amount: String? = null
    var settle_avg_price: String? = null
    var settle_price: String? = null
    var summary: String? = null
    var title: String? = null
    var total_package: String? = null
    var total_settle_text: String? = null
    var total_text: String? = null
    var total_weight: String? = null
    var url: String? = null
    var weight_unit_name: String? = null

    fun is_fixed() = is_fixed
    fun is_show_remark() = is_show_remark
}
