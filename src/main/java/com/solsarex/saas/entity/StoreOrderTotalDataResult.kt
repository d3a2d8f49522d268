/*
 * Holds order totals per order status as nullable strings, one field per status, each defaulting
 * to null.
 */
package com.solsarex.saas.entity

/**
 * The defaults let this be built with no arguments, and because the counts are strings they must
 * be parsed before any arithmetic.
 */
data class StoreOrderTotalDataResult (
    /** 待付款 */
    var total_unpay:String? = null,
    /** 待备货 */
    var total_wait_send:String? = null,
    /** 待签收 */
    var total_wait_take:String? = null,
    /** 待配送 */
    var total_send:String? = null,
    /** 已完结 */
    var total_finish: String? = null,
    /** 已取消 */
    var total_cancel: String? = null,
    /** 待接单 */
    var total_wait: String? = null
)
