package com.solsarex.saas.module.purchase

import android.view.View

import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.keyboard.KeyBoardHelperDiscountPrice

class DiscountPriceClickListener(val activity: PurchaseOrderDetailActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val price = KeyBoardHelperDiscountPrice()
        // Each click opens a new dialog. It gets the goods total without commission and the
        // current discount, and confirming goes to DiscountPriceConfirmListener.
        price.createDialog(activity,
                        0,
                        GoodUtil.getGoodsTotalPriceNoCommission(false, activity.allProductList),
                        activity.discountPrice)
                        .setOnClickListener(DiscountPriceConfirmListener(this))
        price.show()
    }
}
