/*
 * Predicate that keeps only operation buttons whose id is 4, 2 or 0.
 */
package com.solsarex.saas.module.departure_order

import com.solsarex.saas.view.pop.OperationButtonData

object StatusFilter:(OperationButtonData) -> Boolean {
    override fun invoke(it: OperationButtonData): Boolean {
        return it.id == 4
                || it.id == 2
                || it.id == 0
    }
}
