package com.solsarex.saas.module.purchase

import android.view.View
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.keyboard.KeyBoardHelperDiscountPriceNew

class DiscountPriceClickListener(val activity: PurchaseOrderDetailNewActivity): View.OnClickListener {
    override fun onClick(v: View) {
        val helper = KeyBoardHelperDiscountPriceNew()
        // The keyboard gets the goods total without commission and the current discount as its
        // starting value.
        val dialog = helper.createDialog(
                activity,
                0,
                GoodUtil.getGoodsTotalPriceNoCommission(
                        false,
                        activity.allProductList
                ),
                activity.discountPrice
        )
        // On confirm, the new discount is written back to this listener's activity.
        dialog.setOnClickListener(DiscountPriceConfirmListener(this))
        helper.show()
    }
}
