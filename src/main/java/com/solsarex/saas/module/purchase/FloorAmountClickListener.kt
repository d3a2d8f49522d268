package com.solsarex.saas.module.purchase

import android.view.View
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.view.keyboard.KeyBoardHelper_Floor_Amount

internal class FloorAmountClickListener(private val activity: PurchaseOrderActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val amount = KeyBoardHelper_Floor_Amount().createDialog(activity)
        // The dialog is seeded with getTotalAmount(0.0) as text and with the floor amount now
        // shown in tv_floor_amount.
        amount.setOnClickListener(object : KeyBoardHelper_Floor_Amount.OnClickListener {
            override fun onConfirm(s: String?, s1: String?) {
                // a lone "-" is shown as 0
                if ("-" == s) {
                    (activity.findViewById<View>(R.id.tv_floor_amount) as TextView).text = "0"
                } else {
                    (activity.findViewById<View>(R.id.tv_floor_amount) as TextView).text = s
                }
                // Recalculates after the shown floor amount is set, including when it was reset to
                // 0.
                activity.count()
            }
        }).setGoodAttr(activity.getTotalAmount(0.0).toString(),
                (activity.findViewById<View>(R.id.tv_floor_amount) as TextView).text.toString()).show()

    }
}
