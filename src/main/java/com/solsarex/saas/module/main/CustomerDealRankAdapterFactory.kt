/*
 * Singleton function that builds a new DataCenterCustomerDealRankAdapter with a null argument on
 * each call.
 */
package com.solsarex.saas.module.main

import com.solsarex.saas.adapter.DataCenterCustomerDealRankAdapter

internal object CustomerDealRankAdapterFactory : () -> DataCenterCustomerDealRankAdapter {
    override fun invoke(): DataCenterCustomerDealRankAdapter {
        return DataCenterCustomerDealRankAdapter(null)
    }
}
