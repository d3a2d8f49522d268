/*
 * Shows the floor-amount keyboard, seeded with the screen's total amount and the current
 * tv_floor_amount text. The new-order screen handles confirmation inline, writing the value to
 * tv_floor_amount and recounting. The detail screen hands confirmation to
 * FloorAmountConfirmListener, which reaches the screen through the activity property.
 */
package com.solsarex.saas.module.purchase

import android.view.View
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.view.keyboard.KeyBoardHelper_Floor_Amount

/**
 * Opens the floor (rounding-off) keyboard of a purchase order screen; the constructor used tells
 * which screen it serves.
 */
class FloorAmountClickListener private constructor(private val orderActivity: PurchaseOrderActivity?,
                                                   private val detailActivity: PurchaseOrderDetailActivity?) : View.OnClickListener {

    constructor(activity: PurchaseOrderActivity) : this(activity, null)
    constructor(activity: PurchaseOrderDetailActivity) : this(null, activity)

    /** The detail screen that FloorAmountConfirmListener writes to. */
    val activity: PurchaseOrderDetailActivity
        get() = detailActivity!!

    override fun onClick(view: View) {
        val orderActivity = orderActivity
        if (orderActivity != null) {
            val activity = orderActivity
            val amount = KeyBoardHelper_Floor_Amount().createDialog(activity)
            // setOnClickListener returns the helper, so setGoodAttr and show chain onto it;
            // setGoodAttr receives the total from getTotalAmount(0.0) as a string.
            amount.setOnClickListener(object : KeyBoardHelper_Floor_Amount.OnClickListener {
                // Only s is used; s1 is ignored.
                override fun onConfirm(s: String?, s1: String?) {
                    // a lone "-" is shown as 0
                    if ("-" == s) {
                        (activity.findViewById<View>(R.id.tv_floor_amount) as TextView).text = "0"
                    } else {
                        (activity.findViewById<View>(R.id.tv_floor_amount) as TextView).text = s
                    }
                    // The recount runs after the label has been updated.
                    activity.count()
                }
            }).setGoodAttr(activity.getTotalAmount(0.0).toString(),
                    (activity.findViewById<View>(R.id.tv_floor_amount) as TextView).text.toString()).show()
        } else {
            // The activity getter is only reached here, where orderActivity is null, so the detail
            // constructor was used and its !! holds.
            KeyBoardHelper_Floor_Amount()
                    .createDialog(activity)
                    .setOnClickListener(FloorAmountConfirmListener(this))
                    .setGoodAttr(activity.getTotalAmount(0.0).toString(), activity.findViewById<TextView>(R.id.tv_floor_amount).text.toString())
                    .show()
        }
    }
}
