/*
 * Adds a nested Statistics block and a keyword to a ListData of Custom entries. Gson
 * SerializedName annotations map JSON keys to different Kotlin names. A property can therefore be
 * renamed without changing the JSON, but each annotation string must match its JSON key.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import com.solsarex.saas.event.custom.Custom

class CustomerAmountsData : ListData<Custom>() {

    /**
     * Filled from the JSON key stat, not from statistics.
     */
    @SerializedName("stat")
    var statistics: Statistics? = null
    /**
     * Starts empty rather than null and has no annotation, so it maps to a JSON key named keyword.
     */
    var keyword: String = ""

    class Statistics {

        /**
         * The four today_ fields have no annotation, so their JSON keys equal the property names.
         */
        var today_receipt_count: String? = null
        var today_receipt_amount: String? = null
        var today_total_amount_owed: String? = null
        var today_total_owed_count: String? = null
        /**
         * owedAmount reads total_amount_owed, while totalOwedCount below reads total_owed_count;
         * the two are easy to confuse.
         */
        @SerializedName("total_amount_owed")
        var owedAmount: String? = null
        @SerializedName("custom_owed_count")
        var owedCount: String? = null
        @SerializedName("total_owed_count")
        var totalOwedCount: String? = null
        @SerializedName("custom_count")
        var totalCount: String? = null
        /**
         * 客户余额预警
         */
        @SerializedName("custom_warning_count")
        var warnCount: String? = null
        /**
         * 逾期提醒
         */
        @SerializedName("custom_overdue_count")
        var totalOverdueCount: String? = null
        /**
         * 客户余额到期提醒
         */
        @SerializedName("custom_due_count")
        var totalDueCount: String? = null
    }

}
