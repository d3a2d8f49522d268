/*
 * Shows the extra operations popup of the brevity sales screen and saves the order with the option
 * picked. Opening it turns the tv_more_label arrow up, and the popup's dismiss listener turns it
 * back down. Each option click runs checkData before saveOrder and then closes the popup.
 */
package com.solsarex.saas.module.sell.brevity

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.view.pop.SalesBrevityOperatePop
import com.solsarex.saas.view.roundview.RoundRelativeLayout

internal class MoreLabelClickListener(private val activity: SalesBrevityGoodListActivity) :
        View.OnClickListener {

    override fun onClick(v: View?) {
        val moreLabel = activity.findViewById<TextView>(R.id.tv_more_label)
        moreLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.mipmap.ic_arrow_up8, 0)

        // A new popup is built on each click and anchored to rl_more.
        val pop = SalesBrevityOperatePop(activity)
        val rlMore = activity.findViewById<RoundRelativeLayout>(R.id.rl_more)
        pop.show(rlMore)
        pop.setOnClickListener(object : SalesBrevityOperatePop.OnClickListener {
            override fun onClick(type: Int) {
                // Type 0 uses "10" and type 1 uses "3", both with false and no date argument; any
                // other type saves nothing but still closes the popup.
                when (type) {
                    0 -> {
                        if (activity.checkData(false, "10")) {
                            activity.saveOrder(false, "10")
                        }

                    }
                    1 -> {
                        if (activity.checkData(false, "3")) {
                            activity.saveOrder(false, "3")
                        }
                    }
                }
                // Dismissing here fires the dismiss listener below, which restores the down arrow.
                pop.dismiss()
            }

        })
        pop.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                moreLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.mipmap.ic_arrow_down8, 0)
            }
        })
    }
}
