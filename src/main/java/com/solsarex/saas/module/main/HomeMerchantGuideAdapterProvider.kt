/*
 * Supplies a new HomeMerchantGuideAdapter, built with null data, on every invocation.
 */
package com.solsarex.saas.module.main

import com.solsarex.saas.adapter.HomeMerchantGuideAdapter

internal object HomeMerchantGuideAdapterProvider : () -> HomeMerchantGuideAdapter {
    override fun invoke() = HomeMerchantGuideAdapter(null)
}
