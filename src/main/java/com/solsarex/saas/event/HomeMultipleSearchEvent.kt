/*
 * Pairs a code, message and type with optional HomeMultipleSearchBean data, null by default.
 */
package com.solsarex.saas.event

data class HomeMultipleSearchEvent(var code: Int, var msg: String, var type: Int, var data: HomeMultipleSearchBean? = null)
