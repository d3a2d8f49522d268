/*
 * Holds one history entry as a keyword and an id, both required non-null strings.
 */
package com.solsarex.saas.event

data class HomeAppSearchHistoryDetailBean(var keyword: String, var id: String)
