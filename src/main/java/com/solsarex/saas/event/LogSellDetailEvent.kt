/*
 * Bundles a status code, message and type with optional sale-detail data.
 */
package com.solsarex.saas.event

data class LogSellDetailEvent(var code: Int, var msg: String, var type: Int, var data: LogSellDetailBean? = null)
