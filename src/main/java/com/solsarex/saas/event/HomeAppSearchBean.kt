/*
 * Holds an optional list of AppsEvent.Model.App entries and a count stored as text.
 */
package com.solsarex.saas.event

data class HomeAppSearchBean(var list: List<AppsEvent.Model.App>? = null, var count: String? = null)
