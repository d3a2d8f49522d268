/*
 * Applies the keyboard amount to the account row that the click listener opened at index i. It
 * stores the price, derives service_amount, refreshes the row, and then recounts in the same order
 * as the click listener's prefill.
 */
package com.solsarex.saas.view.dialog

import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.keyboard.KeyboardHelperAdvancePayment

class SalesBrevityCashierAccountPriceConfirmListener(val lambda: SalesBrevityCashierAccountPriceClickListener) : KeyboardHelperAdvancePayment.OnClickListener {
    override fun onConfirm(entered: String?) {
        (lambda.dialog.accountList[lambda.i]).price = entered

        // The fee uses the raw entered text, and a negative result is stored as "0".
        val fee = GoodUtil.getSaleAccountFee(entered, (lambda.dialog.accountList[lambda.i]).fee)
        (lambda.dialog.accountList[lambda.i]).service_amount = if (fee < 0) "0" else NumberUtils.toStringDecimal(fee)

        lambda.accountItem.setSaleFeeAmount(lambda.dialog.isOpenSaleFee, lambda.dialog.accountList[lambda.i])

        if (lambda.dialog.isOpenSaleFee) {
            lambda.dialog.countSalesFee()
        }
        lambda.dialog.countAllAmount()
    }
}
