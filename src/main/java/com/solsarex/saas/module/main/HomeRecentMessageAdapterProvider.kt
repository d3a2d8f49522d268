/*
 * Supplies a new HomeRecentMessageAdapter, built with null data, on every invocation.
 */
package com.solsarex.saas.module.main

import com.solsarex.saas.adapter.HomeRecentMessageAdapter

internal object HomeRecentMessageAdapterProvider : () -> HomeRecentMessageAdapter {
    override fun invoke() = HomeRecentMessageAdapter(null)
}
