/*
 * Makes visible the stock list, totals, departure amount, operator, driver, car number, phone,
 * remark and bottom message sections of the departure form. It then appends the stock given at
 * construction to activity.selStockList, which OperationItemSelected saves as products.
 */
package com.solsarex.saas.module.departure_order

import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.solsarex.saas.R
import com.solsarex.saas.entity.Stock_New
import com.solsarex.saas.widget.WrapSwipeMenuListView

class StockSelectionResultHandler(val selected: ArrayList<Stock_New>,
                                  val activity: DepartureOrderActivity) : (ArrayList<Stock_New>) -> Unit {
    /**
     * The list passed to invoke is not read; the entries added always come from the constructor's
     * selected list.
     */
    override fun invoke(it: ArrayList<Stock_New>) {
        activity.findViewById<LinearLayout>(R.id.ll_merchandise_list_desc).visibility =
                View.VISIBLE
        activity.findViewById<WrapSwipeMenuListView>(R.id.rcy_sel_stock).visibility =
                View.VISIBLE

        activity.findViewById<LinearLayout>(R.id.ll_total).visibility =
                View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.ll_departure_amount).visibility =
                View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.ll_operator).visibility =
                View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.ll_driver).visibility =
                View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.ll_car_number).visibility =
                View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.ll_phone_number).visibility =
                View.VISIBLE

        activity.findViewById<LinearLayout>(R.id.ll_remark).visibility =
                View.VISIBLE

        activity.findViewById<ConstraintLayout>(R.id.cl_bottom_msg).visibility =
                View.VISIBLE
        // addAll appends without clearing, so a second call adds the same entries again. The
        // sections become visible even when selected is empty.
        activity.selStockList.addAll(selected)
    }
}
