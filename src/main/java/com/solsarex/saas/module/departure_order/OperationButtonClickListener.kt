/*
 * Builds a new OperatingButtonPop on every tap and shows it at the bottom with zero offsets,
 * passing tv_operation as the parent view. Only after showing it does it wire item clicks to
 * OperationItemSelected and fill it with activity.operationData.
 */
package com.solsarex.saas.module.departure_order

import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.view.pop.OperatingButtonPop

class OperationButtonClickListener(val activity: DepartureOrderActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val operatingButtonPop =
                OperatingButtonPop(activity)
        operatingButtonPop.showAtLocation(
                activity.findViewById<TextView>(R.id.tv_operation), Gravity
                .BOTTOM, 0,
                0)
        operatingButtonPop.onClickItem =
                OperationItemSelected(this)
        operatingButtonPop.setData(activity.operationData)
    }
}
