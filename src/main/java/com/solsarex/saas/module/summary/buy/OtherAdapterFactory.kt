/*
 * Supplies a fresh other-items adapter, built with null, each time it is invoked.
 */
package com.solsarex.saas.module.summary.buy

import com.solsarex.saas.adapter.BuySummarySelfBatchProfitOtherAdapter

internal object OtherAdapterFactory : Function0<BuySummarySelfBatchProfitOtherAdapter> {
    override fun invoke(): BuySummarySelfBatchProfitOtherAdapter = BuySummarySelfBatchProfitOtherAdapter(null)
}
