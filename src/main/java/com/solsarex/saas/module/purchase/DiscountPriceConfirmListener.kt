package com.solsarex.saas.module.purchase

import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.view.keyboard.KeyBoardHelperDiscountPrice

class DiscountPriceConfirmListener(private val listener: DiscountPriceClickListener) : KeyBoardHelperDiscountPrice.OnClickListener {

    override fun onConfirm(discountPrice: String) {
        // Stored on the activity before the recalculations below, so they run after the confirmed
        // value is set.
        listener.activity.discountPrice = discountPrice
        val tv_discounts_price = listener.activity.findViewById<TextView>(R.id.tv_discounts_price)
        // Shown as a deduction, e.g. "12.5" displays "-¥ 12.5".
        tv_discounts_price.text = String.format("-¥ %s", discountPrice)
        listener.activity.countShareFee()
        listener.activity.count()
    }

}
