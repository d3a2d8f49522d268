/*
 * Opens a numeric keyboard dialog for the order discount, seeded with the goods total and the
 * current discount, and applies the confirmed value to the activity.
 */
package com.solsarex.saas.module.purchase

import android.view.View
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.keyboard.KeyBoardHelperDiscountPriceNew

class DiscountClickListener(private val activity: PurchaseOrderNewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        var kbhdpn: KeyBoardHelperDiscountPriceNew = KeyBoardHelperDiscountPriceNew()
        // The total is computed from getAllProductList() at click time, so it reflects the
        // products present when the dialog opens.
        kbhdpn.createDialog(activity, 0, GoodUtil.getGoodsTotalPriceNoCommission(false, activity.getAllProductList()), activity.discountPrice)
                .onClickListener = object : KeyBoardHelperDiscountPriceNew.OnClickListener {
                    override fun onConfirm(discountPrice: String) {
                        // The discount string is stored first; then countShareFee and count run in
                        // that order to refresh the derived amounts.
                        activity.discountPrice = discountPrice
                        activity.countShareFee()
                        activity.count()
                    }
                }
        kbhdpn.show()
    }
}
