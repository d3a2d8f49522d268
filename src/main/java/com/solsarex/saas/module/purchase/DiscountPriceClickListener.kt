package com.solsarex.saas.module.purchase

import android.view.View
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.keyboard.KeyBoardHelperDiscountPrice

internal class DiscountPriceClickListener(private val activity: PurchaseOrderActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val price = KeyBoardHelperDiscountPrice()
        // The keyboard dialog starts from the goods total without commission and the current
        // discount.
        price.createDialog(activity, 0,
                GoodUtil.getGoodsTotalPriceNoCommission(false, activity.getAllProductList()),
                activity.discountPrice).setOnClickListener(object : KeyBoardHelperDiscountPrice.OnClickListener {
            override fun onConfirm(discountPrice: String) {
                activity.discountPrice = discountPrice
                (activity.findViewById<View>(R.id.tv_discounts_price) as TextView)
                        .text = String.format("-¥ %s", discountPrice)
                // Runs only after discountPrice is stored, so the share fee and count
                // recalculations can read the confirmed value.
                activity.countShareFee()
                activity.count()
            }
        })
        price.show()
    }
}
