/*
 * Binds payment lines on a pay-confirm screen and forces each row's width to mWidth. Each row
 * shows either a plain amount, or a discounted amount with a struck-through original and a
 * discount label. The caller sets mWidth before rows are bound.
 */
package com.solsarex.saas.adapter

import android.graphics.Paint
import android.text.TextPaint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketPaymentEntity
import com.solsarex.saas.util.NumberUtil

class PayConfirmAdapter(data: MutableList<MarketPaymentEntity>)
    : BaseQuickAdapter<MarketPaymentEntity, BaseViewHolder>(R.layout.item_pay_confirm, data) {

    /**
     * Row width in pixels, applied to each row's layout params on every bind. A change only
     * reaches rows bound after it.
     */
    var mWidth = 0

    override fun convert(helper: BaseViewHolder, item: MarketPaymentEntity) {
        helper.setText(R.id.tv_name, item.costTypeName)
                .setText(R.id.tv_amount, "¥ " + item.amount)
                .setText(R.id.tv_market_fee_name, item.associatedUnit)
                .setText(R.id.tv_time, item.billDate)

        // The cast requires the root to be a direct RecyclerView child. The params are assigned
        // back so that the new width takes effect in layout.
        var layoutParams = helper.getView<LinearLayout>(R.id.layout_root).layoutParams as RecyclerView.LayoutParams
        layoutParams.width = mWidth
        helper.getView<LinearLayout>(R.id.layout_root).layoutParams = layoutParams

        // tv_amount already received "¥ " plus the raw amount above. Both branches below overwrite
        // it with a two-decimal value.
        val tvDiscountAmount = helper.getView<TextView>(R.id.tv_amount)
        val tvDiscount = helper.getView<TextView>(R.id.tv_discount)
        val tvOriginAmount = helper.getView<TextView>(R.id.tv_origin_amount)

        // A non-empty discount string selects the discounted display. A null or empty discount
        // falls to the plain branch.
        if (!item.discount.isNullOrEmpty()) {
            tvOriginAmount.visibility = View.VISIBLE
            tvDiscount.visibility = View.VISIBLE
            var discountText = "${NumberUtil.toStringDecimal(item.discount)}折"
            // When bestOffer parses to 0.0, the label is only the formatted discount followed by
            // 折. Otherwise the max-offer text in yuan is appended.
            tvDiscount.text = if (NumberUtil.toDouble(item.bestOffer) == 0.0) discountText else discountText + " | 最高优惠"+NumberUtil.toStringDecimal(item.bestOffer)+"元"

            val paint: TextPaint = tvOriginAmount.paint
            // The strike-through flag is OR-ed onto this view's paint. In the else branch the view
            // is hidden rather than having the flag cleared.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginAmount.text = "¥" + NumberUtil.toString(item.amount, 2)

            tvDiscountAmount.text = "¥" + (NumberUtil.toString(item.discountAfterAmount, 2))
        } else {
            tvOriginAmount.visibility = View.GONE
            tvDiscount.visibility = View.GONE
            tvDiscountAmount.text = "¥" + NumberUtil.toString(item.amount, 2)
        }

    }


}
