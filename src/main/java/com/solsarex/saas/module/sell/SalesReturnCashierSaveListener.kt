/*
 * Turns the checkout dialog's save click into a return order: the activity builds the parameters
 * from the dialog's values, and its presenter submits them.
 */
package com.solsarex.saas.module.sell

import com.solsarex.saas.view.dialog.SalesReturnCashierDialog

internal class SalesReturnCashierSaveListener(private val outer: SalesReturnCashierClickListener) : SalesReturnCashierDialog.OnViewClickListener {
    override fun onClick(state: String?, customId: String?, returnDate: String?, returnAmount: String?, accountId: String?) {
        outer.activity.presenter.saveReturnOrder(outer.activity.buildParams(state, customId, returnDate, returnAmount, accountId))
    }

}
