/*
 * Pairs a code, message and type with optional HomeAppSearchHistoryBean data, null by default.
 */
package com.solsarex.saas.event

data class HomeAppSearchHistoryEvent(var code: Int, var msg: String, var type: Int, var data: HomeAppSearchHistoryBean? = null)
