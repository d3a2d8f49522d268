/*
 * Opens the sales return checkout dialog from the activity's products, boxes, customer id and
 * shown customer name, and keeps the dialog in the activity until it is dismissed.
 */
package com.solsarex.saas.module.sell

import android.view.View
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.view.dialog.SalesReturnCashierDialog

internal class SalesReturnCashierClickListener(internal val activity: SalesReturnGoodListActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The save and dismiss listeners receive this listener so they can reach the activity.
        activity.salesReturnCashierDialog = SalesReturnCashierDialog(activity, activity.productList, activity.boxList, activity.customId, activity.findViewById<TextView>(R.id.tv_custom_name).text.toString(), SalesReturnCashierSaveListener(this@SalesReturnCashierClickListener))
        activity.salesReturnCashierDialog?.setOnDismissListener(SalesReturnCashierDismissListener(this@SalesReturnCashierClickListener))
        activity.salesReturnCashierDialog?.show()
    }
}
