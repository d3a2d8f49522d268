/*
 * Singleton function that builds a new DataCenterCustomerActiveTrendAdapter with a null argument
 * on each call.
 */
package com.solsarex.saas.module.main

import com.solsarex.saas.adapter.DataCenterCustomerActiveTrendAdapter

internal object CustomerActiveTrendAdapterFactory : () -> DataCenterCustomerActiveTrendAdapter {
    override fun invoke(): DataCenterCustomerActiveTrendAdapter {
        return DataCenterCustomerActiveTrendAdapter(null)
    }
}
