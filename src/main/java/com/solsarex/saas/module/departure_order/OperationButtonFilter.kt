package com.solsarex.saas.module.departure_order

import com.solsarex.saas.view.pop.OperationButtonData

// Matches the operation buttons with ids 4, 2, 0 and 5
object OperationButtonFilter : (OperationButtonData) -> Boolean {
    /**
     * Any other id yields false.
     */
    override fun invoke(it: OperationButtonData) =
            it.id == 4 || it.id == 2 ||
                    it.id == 0 || it.id == 5
}
