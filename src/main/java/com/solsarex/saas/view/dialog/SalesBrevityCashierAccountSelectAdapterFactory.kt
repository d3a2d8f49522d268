/*
 * Supplies a fresh AccountSelectGridTwoAdapter, built with null, each time it is invoked as a
 * no-argument function object.
 */
package com.solsarex.saas.view.dialog

import com.solsarex.saas.adapter.AccountSelectGridTwoAdapter

object SalesBrevityCashierAccountSelectAdapterFactory : Function0<AccountSelectGridTwoAdapter> {
    override fun invoke(): AccountSelectGridTwoAdapter =
        AccountSelectGridTwoAdapter(null)
}
