package com.solsarex.saas.module.purchase

import android.view.View
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.view.keyboard.KeyBoardHelper_Floor_Amount

class FloorAmountClickListener(val activity: PurchaseOrderDetailActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // The dialog gets getTotalAmount(0.0) and the floor amount currently displayed, both as
        // text.
        KeyBoardHelper_Floor_Amount()
                .createDialog(activity)
                .setOnClickListener(FloorAmountConfirmListener(this))
                .setGoodAttr(activity.getTotalAmount(0.0).toString(), activity.findViewById<TextView>(R.id.tv_floor_amount).text.toString())
                .show()

    }
}
