/*
 * Builds a fresh overflow menu on each click, chooses which entries show from the activity's flags
 * and order state, and anchors it at tv_more.
 */
package com.solsarex.saas.module.purchase

import android.view.View
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.view.pop.PurchaseMenuSelectPop

class MoreClickListener(val activity: PurchaseOrderDetailNewActivity): View.OnClickListener{
    override fun onClick(v: View) {
        val menuPop = PurchaseMenuSelectPop(activity)
        // The second flag is true only when the order is neither being modified nor changeable.
        menuPop.setPurchaseOrder(true,!activity.isModify && !activity
                .isCanChange,activity.isCanChange)
        // A null orderDetail compares false, so the allot entry stays hidden until the order is
        // loaded.
        menuPop.setCreateAllotShow(activity.orderDetail?.state == "0" && activity.orderDetail?.is_finish != "1")
        menuPop.setOnClickListener(MoreMenuSelectListener(this))
        menuPop.show(activity.findViewById<TextView>(R.id.tv_more))
    }

}
