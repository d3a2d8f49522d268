/*
 * Opens a date range picker seeded with the text now in tvDate. If tvDate is null, the seed
 * becomes the string "null". The chosen range is written back by
 * SalesBrevityCashierDateRangeConfirmListener.
 */
package com.solsarex.saas.view.dialog

import android.view.View
import com.solsarex.saas.util.dateSelect.DateRangeSelectDialog4

class SalesBrevityCashierDateClickListener(val dialog: SalesBrevityCashierDialog) : View.OnClickListener {
    override fun onClick(it: View) {
        DateRangeSelectDialog4(dialog.activity, dialog.tvDate?.getText().toString(), SalesBrevityCashierDateRangeConfirmListener(this)).show()
    }
}
