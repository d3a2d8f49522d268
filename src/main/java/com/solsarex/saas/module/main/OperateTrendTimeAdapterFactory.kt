/*
 * Singleton function that builds a new DataCenterOperateTrendTimeAdapter with a null argument on
 * each call.
 */
package com.solsarex.saas.module.main

import com.solsarex.saas.adapter.DataCenterOperateTrendTimeAdapter

internal object OperateTrendTimeAdapterFactory : () -> DataCenterOperateTrendTimeAdapter {
    override fun invoke(): DataCenterOperateTrendTimeAdapter {
        return DataCenterOperateTrendTimeAdapter(null)
    }
}
