/*
 * Writes the confirmed date range string into the dialog's tvDate, and does nothing when tvDate is
 * null.
 */
package com.solsarex.saas.view.dialog

import com.solsarex.saas.util.dateSelect.DateRangeSelectDialog4

class SalesBrevityCashierDateRangeConfirmListener(val lambda: SalesBrevityCashierDateClickListener) : DateRangeSelectDialog4.Listener {
    override fun onConfirm(date: String) {
        val tvDate = lambda.dialog.tvDate
        tvDate?.setText(date)
    }
}
