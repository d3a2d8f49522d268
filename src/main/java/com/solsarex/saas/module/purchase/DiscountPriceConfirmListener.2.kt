package com.solsarex.saas.module.purchase

import com.solsarex.saas.view.keyboard.KeyBoardHelperDiscountPriceNew

class DiscountPriceConfirmListener(private val parent: DiscountPriceClickListener):
        KeyBoardHelperDiscountPriceNew.OnClickListener {
    override fun onConfirm(value: String) {
        // The discount is kept as the raw keyboard string. Fees are reshared before count(), so
        // the totals use the new discount.
        parent.activity.discountPrice = value
        //分摊费用
        parent.activity.countShareFee()
        //核算
        parent.activity.count()
    }
}
