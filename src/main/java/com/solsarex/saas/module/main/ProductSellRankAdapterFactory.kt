/*
 * Creates a new sell-rank adapter with no initial data each time it is invoked.
 */
package com.solsarex.saas.module.main

import com.solsarex.saas.adapter.DataCenterProductSellRankAdapter

internal object ProductSellRankAdapterFactory: (() -> DataCenterProductSellRankAdapter) {
    override operator fun invoke() = DataCenterProductSellRankAdapter(null)
}
