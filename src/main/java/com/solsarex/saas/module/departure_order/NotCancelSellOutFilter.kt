/*
 * Predicate that keeps every operation button except the one whose id matches CANCEL_SELL_OUT.
 */
package com.solsarex.saas.module.departure_order

import com.solsarex.saas.view.pop.OperationButtonData

object NotCancelSellOutFilter : (OperationButtonData) -> Boolean {
    override fun invoke(it: OperationButtonData): Boolean {
        return it.id != OperationButtonData.CANCEL_SELL_OUT.id
    }
}
