/*
 * Stores the keyboard amount as the dialog's advance payment amount, without a zero check. It then
 * reapplies attributes, fees and totals in the same order as the prefill path.
 */
package com.solsarex.saas.view.dialog

import com.solsarex.saas.view.keyboard.KeyboardHelperAdvancePayment

class SalesBrevityCashierAdvancePaymentConfirmListener(val lambda: SalesBrevityCashierAdvancePaymentClickListener) : KeyboardHelperAdvancePayment.OnClickListener {
    override fun onConfirm(entered: String?) {
        lambda.dialog.advancePaymentAmount = entered
        lambda.dialog.setAdvancePaymentAttr()
        lambda.dialog.countSalesFee()
        lambda.dialog.countAllAmount()
    }
}
