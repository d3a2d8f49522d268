/*
 * Supplies a SalesActionsAdapter built with a null argument on each call.
 */
package com.solsarex.saas.module.basic_version.sales

import com.solsarex.saas.adapter.SalesActionsAdapter

private object ActionsAdapterProvider : () -> SalesActionsAdapter {
    override fun invoke() = SalesActionsAdapter(null)
}
