/*
 * Wraps an optional list of search history entries, each holding a keyword and an id.
 */
package com.solsarex.saas.event

data class HomeAppSearchHistoryBean(var list: List<HomeAppSearchHistoryDetailBean>? = null)
