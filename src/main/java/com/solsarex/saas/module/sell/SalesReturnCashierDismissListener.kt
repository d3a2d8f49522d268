/*
 * Clears the activity's reference to the return checkout dialog once that dialog is dismissed.
 */
package com.solsarex.saas.module.sell

import android.content.DialogInterface

internal class SalesReturnCashierDismissListener(private val outer: SalesReturnCashierClickListener) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        outer.activity.salesReturnCashierDialog = null
    }
}
