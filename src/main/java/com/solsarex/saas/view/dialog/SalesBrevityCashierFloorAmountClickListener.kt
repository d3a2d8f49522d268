/*
 * Opens the keyboard for the dialog's mFloorAmount, passing getOrderTotalAmount(true) and the
 * current value. On confirm, it stores the entered amount, applies setFloorAttr, refreshes the
 * receivable amount text, and recounts fees and totals.
 */
package com.solsarex.saas.view.dialog

import android.view.View
import android.widget.TextView
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.keyboard.KeyboardHelperAdvancePayment

class SalesBrevityCashierFloorAmountClickListener(val tvReceivableAmount: TextView, val dialog: SalesBrevityCashierDialog) : View.OnClickListener {
    override fun onClick(it: View) {
        val payment = KeyboardHelperAdvancePayment(dialog.activity as RxAppCompatActivity, 0, dialog.getOrderTotalAmount(true), NumberUtils.toStringDecimal(dialog.mFloorAmount))
        payment.setOnClickListener(object : KeyboardHelperAdvancePayment.OnClickListener {
            override fun onConfirm(amount: String?) {
                dialog.mFloorAmount = amount
                dialog.setFloorAttr()
                // This is read after mFloorAmount is stored, so the receivable text uses the new
                // value; it is shown without a currency symbol.
                tvReceivableAmount.setText(NumberUtils.toStringDecimal(dialog.getOrderTotalAmount()).formatMoneyText(isShowSymbol = false))
                dialog.countSalesFee()
                dialog.countAllAmount()
            }
        })
        payment.show()
    }
}
