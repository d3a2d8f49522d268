/*
 * Supplies a fresh sell-items adapter, built with null, each time it is invoked.
 */
package com.solsarex.saas.module.summary.buy

import com.solsarex.saas.adapter.BuySummarySelfBatchProfitSellAdapter

internal object SellAdapterFactory : Function0<BuySummarySelfBatchProfitSellAdapter> {
    override fun invoke(): BuySummarySelfBatchProfitSellAdapter = BuySummarySelfBatchProfitSellAdapter(null)
}
