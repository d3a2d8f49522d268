/*
 * Shows a discount keyboard for whichever purchase order screen built the listener. The keyboard
 * is seeded with the goods total without commission and with the screen's current discount. On the
 * new-order screen, confirmation is handled inline: the discount is stored, shown and the order
 * recounted. For the two detail screens, confirmation goes to DiscountPriceConfirmListener, which
 * is built with this listener and can read its public detail fields.
 */
package com.solsarex.saas.module.purchase

import android.view.View
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.keyboard.KeyBoardHelperDiscountPrice
import com.solsarex.saas.view.keyboard.KeyBoardHelperDiscountPriceNew

/**
 * Opens the discount keyboard of a purchase order screen; the constructor used tells which of the
 * three screens it serves.
 */
class DiscountPriceClickListener private constructor(private val orderActivity: PurchaseOrderActivity?,
                                                     val detailActivity: PurchaseOrderDetailActivity?,
                                                     val detailNewActivity: PurchaseOrderDetailNewActivity?) : View.OnClickListener {

    constructor(activity: PurchaseOrderActivity) : this(activity, null, null)
    constructor(activity: PurchaseOrderDetailActivity) : this(null, activity, null)
    constructor(activity: PurchaseOrderDetailNewActivity) : this(null, null, activity)

    override fun onClick(view: View) {
        // Local copies let the null checks smart-cast, and each constructor sets exactly one
        // field, so only one branch ever runs.
        val orderActivity = orderActivity
        val detailActivity = detailActivity
        val detailNewActivity = detailNewActivity
        if (orderActivity != null) {
            val activity = orderActivity
            val price = KeyBoardHelperDiscountPrice()
            price.createDialog(activity, 0,
                    GoodUtil.getGoodsTotalPriceNoCommission(false, activity.getAllProductList()),
                    activity.discountPrice ?: "").onClickListener = object : KeyBoardHelperDiscountPrice.OnClickListener {
                // discountPrice is stored before countShareFee and count run, so any read of it
                // inside them sees the new value; the label then shows, for example, "-¥ 12.5" for
                // "12.5".
                override fun onConfirm(discountPrice: String) {
                    activity.discountPrice = discountPrice
                    (activity.findViewById<View>(R.id.tv_discounts_price) as TextView)
                            .text = String.format("-¥ %s", discountPrice)
                    activity.countShareFee()
                    activity.count()
                }
            }
            price.show()
        } else if (detailActivity != null) {
            val activity = detailActivity
            val price = KeyBoardHelperDiscountPrice()
            price.createDialog(activity,
                            0,
                            GoodUtil.getGoodsTotalPriceNoCommission(false, activity.getAllProductList()),
                            activity.discountPrice ?: "")
                            .onClickListener = DiscountPriceConfirmListener(this)
            price.show()
        } else if (detailNewActivity != null) {
            val activity = detailNewActivity
            val helper = KeyBoardHelperDiscountPriceNew()
            val dialog = helper.createDialog(
                    activity,
                    0,
                    GoodUtil.getGoodsTotalPriceNoCommission(
                            false,
                            activity.getAllProductList()
                    ),
                    activity.discountPrice
            )
            // The listener is set on the dialog returned by createDialog, while show is called on
            // the helper itself.
            dialog.onClickListener = DiscountPriceConfirmListener(this)
            helper.show()
        }
    }
}
