/*
 * Handles a tap on the advance payment amount. When that amount is zero, it is prefilled with the
 * smaller of the remaining debt and the advance payment balance. The dialog's advance payment
 * attributes, fees and totals are then recounted. The keyboard opens with the balance and the
 * current amount, and SalesBrevityCashierAdvancePaymentConfirmListener stores what is entered.
 */
package com.solsarex.saas.view.dialog

import android.view.View
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.keyboard.KeyboardHelperAdvancePayment

class SalesBrevityCashierAdvancePaymentClickListener(val dialog: SalesBrevityCashierDialog) : View.OnClickListener {
    override fun onClick(it: View) {
        if (NumberUtils.toDouble(dialog.advancePaymentAmount) == 0.0) {
            // 减掉已收金额剩下的欠款
            val debt = dialog.getOrderTotalAmount() - dialog.getReceivedAmount()

            // 如果欠款大于预收款余额
            if (debt > NumberUtils.toDouble(dialog.advancePaymentBalance)) {
                // Example: a debt of 80 with a balance of 50 gives 50, and a debt of 30 gives 30.
                // Equal values take the else branch with the same result.
                dialog.advancePaymentAmount = NumberUtils.toStringDecimal(dialog.advancePaymentBalance)
            } else {
                dialog.advancePaymentAmount = NumberUtils.toStringDecimal(debt)
            }
            dialog.setAdvancePaymentAttr()
            dialog.countSalesFee()
            dialog.countAllAmount()
        }
        val payment = KeyboardHelperAdvancePayment(dialog.activity as RxAppCompatActivity, 1, NumberUtils.toDouble(dialog.advancePaymentBalance), dialog.advancePaymentAmount)
        payment.setOnClickListener(SalesBrevityCashierAdvancePaymentConfirmListener(this))
        payment.show()
    }
}
