/*
 * Shows the floor amount confirmed on the keyboard in the activity's floor amount label, then
 * recalculates the totals.
 */
package com.solsarex.saas.module.purchase

import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.view.keyboard.KeyBoardHelper_Floor_Amount

class FloorAmountConfirmListener(private val listener: FloorAmountClickListener) : KeyBoardHelper_Floor_Amount.OnClickListener {

    override fun onConfirm(code: String?, string: String?) {
        // A lone "-" is shown as "0"; any other code is written unchanged.
        if ("-" == code) {
            val tv_floor_amount = listener.activity.findViewById<TextView>(R.id.tv_floor_amount)
            tv_floor_amount.text = "0"
        } else {
            val tv_floor_amount = listener.activity.findViewById<TextView>(R.id.tv_floor_amount)
            tv_floor_amount.text = code
        }
        listener.activity.count()
    }
}
