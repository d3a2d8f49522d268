/*
 * Toggles the cashier dialog's amount detail between folded and unfolded. It swaps the arrow icon
 * on tvDetail and shows or hides the product total, box and other fee rows. dialog.isFold is
 * flipped only after the views change, so the branch taken reflects the state before this tap.
 */
package com.solsarex.saas.view.dialog

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.util.NumberUtils
import kotlin.jvm.internal.Ref

class SalesBrevityCashierAmountDetailFoldClickListener(val tvDetail: TextView, val rlProductTotalAmount: RelativeLayout, val rlBox: RelativeLayout, val isBoxHasValue: Ref.BooleanRef, val rlOtherFee: RelativeLayout, val dialog: SalesBrevityCashierDialog) : View.OnClickListener {
    override fun onClick(it: View) {
        if (dialog.isFold) {
            tvDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up6, 0)
            // 展开
            rlProductTotalAmount.setVisibility(View.VISIBLE)
            // The box row shows only when the box option is on and isBoxHasValue is true.
            // isBoxHasValue is a shared reference the caller can change.
            rlBox.setVisibility(if (dialog.isOpenPlasticBox && isBoxHasValue.element) View.VISIBLE else View.GONE)
            // Other fees show only when extra charges are on and the otherList amounts sum to
            // nonzero. For example, amounts 5 and -5 sum to 0 and hide the row, and an empty list
            // also hides it.
            rlOtherFee.setVisibility(if (!dialog.isOpenExtraCharge) View.GONE else if (dialog.otherList.sumOf { NumberUtils.toDouble(it.amount) } == 0.0) View.GONE else View.VISIBLE)
        } else {
            tvDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down6, 0)
            // 折叠
            rlProductTotalAmount.setVisibility(View.GONE)
            rlBox.setVisibility(View.GONE)
            rlOtherFee.setVisibility(View.GONE)
        }
        dialog.isFold = !dialog.isFold
    }
}
