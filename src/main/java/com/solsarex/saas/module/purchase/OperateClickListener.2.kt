package com.solsarex.saas.module.purchase

import android.view.View
import android.widget.LinearLayout

import com.solsarex.saas.R
import com.solsarex.saas.view.pop.PurchaseOperatePop

class OperateClickListener(val activity: PurchaseOrderDetailActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val pop = PurchaseOperatePop(activity)
        // The listed actions come from getActions, and a picked action goes to
        // OperateItemListener.
        pop.setActions(activity.getActions())
        pop.show(activity.findViewById<LinearLayout>(R.id.ll_bottom))
        pop.setOnClickListener(OperateItemListener(this))
    }
}
