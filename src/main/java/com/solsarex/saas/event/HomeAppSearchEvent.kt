/*
 * Pairs a code, message and type with optional HomeAppSearchBean data, null by default.
 */
package com.solsarex.saas.event

data class HomeAppSearchEvent(var code: Int, var msg: String, var type: Int, var data: HomeAppSearchBean? = null)
