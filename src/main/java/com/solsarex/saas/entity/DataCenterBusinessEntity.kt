/*
 * Mutable holder of sales, customer, profit and receivable figures, plus the start and end dates.
 * Each figure has a matching last_-prefixed property with the same suffix. Every property is a
 * nullable String that starts as null.
 */
package com.solsarex.saas.entity

class DataCenterBusinessEntity {

    /**
     * Counts are text like the amounts, so callers must parse them before doing arithmetic.
     */
    var selling_count: String? = null
    var selling_amount: String? = null

    /**
     * Nothing here computes this total or checks it against the new, old and other counts below.
     */
    var custom_count: String? = null
    var new_custom_count:String?=null
    var new_custom_amount:String?=null

    var old_custom_count:String?=null
    var old_custom_amount:String?=null

    var other_custom_count:String?=null
    var other_custom_amount:String?=null

    var profit_amount: String? = null
    /**
     * Rates are kept as text too, with no range enforced.
     */
    var profit_rate: String? = null

    /**
     * Each last_ property mirrors the property of the same name without the prefix.
     */
    var last_selling_count: String? = null
    var last_selling_amount: String? = null

    var last_custom_count: String? = null
    var last_new_custom_count:String?=null
    var last_new_custom_amount:String?=null

    var last_old_custom_count:String?=null
    var last_old_custom_amount:String?=null

    var last_other_custom_count:String?=null
    var last_other_custom_amount:String?=null

    var last_profit_amount: String? = null
    var last_profit_rate: String? = null


    /**
     * Both bounds are plain strings, and no format or order between them is checked.
     */
    var end_date: String? = null
    var start_date: String? = null

    // 应收
    var selling_receivable_amount: String? = null
    var selling_receivable_rate: String? = null
    var last_selling_receivable_amount: String? = null
    var last_selling_receivable_rate: String? = null
}
