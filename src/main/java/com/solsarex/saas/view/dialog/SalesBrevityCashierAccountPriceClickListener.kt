/*
 * Handles a tap on one account's amount in the cashier dialog. If the account at index i has no
 * amount yet, it is first filled with what is still owed, and its fee and the dialog totals are
 * recounted. Then the numeric keyboard opens on the current amount, and
 * SalesBrevityCashierAccountPriceConfirmListener writes the entered value back through the same
 * fee and total steps.
 */
package com.solsarex.saas.view.dialog

import android.view.View
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.keyboard.KeyboardHelperAdvancePayment
import com.solsarex.saas.view.tableitem.MultipleAccountItem3

class SalesBrevityCashierAccountPriceClickListener(val dialog: SalesBrevityCashierDialog, val i: Int, val accountItem: MultipleAccountItem3) : View.OnClickListener {
    override fun onClick(it: View) {
        // Only a zero amount is prefilled; a nonzero amount is left alone and just shown on the
        // keyboard.
        if (NumberUtils.toDouble((dialog.accountList[i]).price) == 0.0) {
            // 减掉已收金额剩下的欠款
            val debt = (dialog.getOrderTotalAmount() - dialog.getReceivedAmount())

            // 如果欠款大于 0
            if (NumberUtils.toDouble(debt) > 0) {
                (dialog.accountList[i]).price = NumberUtils.toStringDecimal(debt)

                // A negative fee is stored as "0" in service_amount.
                val fee = GoodUtil.getSaleAccountFee((dialog.accountList[i]).price, (dialog.accountList[i]).fee)
                (dialog.accountList[i]).service_amount = if (fee < 0) "0" else NumberUtils.toStringDecimal(fee)

                accountItem.setSaleFeeAmount(dialog.isOpenSaleFee, dialog.accountList[i])

                if (dialog.isOpenSaleFee) {
                    dialog.countSalesFee()
                }
                // Runs after the price is changed so the totals include the new amount;
                // countSalesFee runs only when isOpenSaleFee is set.
                dialog.countAllAmount()
            }
        }
        // The keyboard opens on both paths, whether or not a prefill happened.
        val payment = KeyboardHelperAdvancePayment(dialog.activity as RxAppCompatActivity, 3, 0.0, NumberUtils.toStringDecimal((dialog.accountList[i]).price))
        payment.setOnClickListener(SalesBrevityCashierAccountPriceConfirmListener(this))
        payment.show()
    }
}
