package com.solsarex.saas.module.summary.buy

import com.solsarex.saas.adapter.BuySummarySelfBatchProfitBuyAdapter

/**
 * Singleton factory usable wherever a () -> BuySummarySelfBatchProfitBuyAdapter is expected;
 * passes an empty initial list.
 */
internal object BuySummarySelfBatchProfitBuyAdapterCreator : Function0<BuySummarySelfBatchProfitBuyAdapter> {
    override fun invoke(): BuySummarySelfBatchProfitBuyAdapter = BuySummarySelfBatchProfitBuyAdapter(ArrayList())
}
