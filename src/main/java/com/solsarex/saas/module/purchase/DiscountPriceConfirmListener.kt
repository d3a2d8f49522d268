/*
 * Takes a discount price confirmed on either of two keyboard helpers and applies it to whichever
 * detail screen the wrapped listener holds, checking the older screen first. The value is stored
 * on the activity, then share fees and totals are recalculated in that order.
 */
package com.solsarex.saas.module.purchase

import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.view.keyboard.KeyBoardHelperDiscountPrice
import com.solsarex.saas.view.keyboard.KeyBoardHelperDiscountPriceNew

class DiscountPriceConfirmListener(private val listener: DiscountPriceClickListener) : KeyBoardHelperDiscountPrice.OnClickListener,
        KeyBoardHelperDiscountPriceNew.OnClickListener {

    override fun onConfirm(discountPrice: String) {
        val detailActivity = listener.detailActivity
        val detailNewActivity = listener.detailNewActivity
        if (detailActivity != null) {
            detailActivity.discountPrice = discountPrice
            val tv_discounts_price = detailActivity.findViewById<TextView>(R.id.tv_discounts_price)
            // The label shows the raw string after a minus and yuan sign, e.g. "12.5" becomes "-¥
            // 12.5"; only this branch updates a label.
            tv_discounts_price.text = String.format("-¥ %s", discountPrice)
            detailActivity.countShareFee()
            detailActivity.count()
        } else if (detailNewActivity != null) {
            detailNewActivity.discountPrice = discountPrice
            //分摊费用
            detailNewActivity.countShareFee()
            //核算
            detailNewActivity.count()
        }
    }

}
