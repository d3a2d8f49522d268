/*
 * Creates a new ProductBrevityFixedSelectAdapter, passing null, on every call of this function
 * object.
 */
package com.solsarex.saas.module.basic_version.product

import com.solsarex.saas.adapter.ProductBrevityFixedSelectAdapter

object FixedSelectAdapterInitializer : () -> ProductBrevityFixedSelectAdapter {
    override fun invoke(): ProductBrevityFixedSelectAdapter {
        return ProductBrevityFixedSelectAdapter(null)
    }
}
