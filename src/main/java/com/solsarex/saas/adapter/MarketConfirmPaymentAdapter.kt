/*
 * Binds the fees awaiting payment confirmation, showing cost type, associated unit, bill date and
 * price. convert first writes the plain fields. It then either shows the amount alone when
 * discount is null or empty, or shows the discount summary, the struck-through original amount and
 * the discounted price.
 */
package com.solsarex.saas.adapter

import android.graphics.Paint
import android.text.TextPaint
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketPaymentEntity
import com.solsarex.saas.util.NumberUtil

/**
 * 市场确认缴费--费用列表
 */
class MarketConfirmPaymentAdapter(data: MutableList<MarketPaymentEntity>?) : BaseQuickAdapter<MarketPaymentEntity, BaseViewHolder>(R.layout.item_market_confirm_payment, data) {
    override fun convert(helper: BaseViewHolder, item: MarketPaymentEntity) {
        // The tv_price text set here is overwritten further down in both branches.
        helper.setText(R.id.tv_title, item.costTypeName)
                .setText(R.id.tv_price, "¥ " + item.amount)
                .setText(R.id.tv_person, item.associatedUnit)
                .setText(R.id.tv_date, item.billDate)

        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        val tvPreferential= helper.getView<TextView>(R.id.tv_preferential)
        val tvOriginAmount= helper.getView<TextView>(R.id.tv_origin_amount)
        // Returning early keeps the discount views hidden and skips the strike-through setup.
        if (item.discount.isNullOrEmpty()) {
            tvOriginAmount.visibility = View.GONE
            tvPreferential.visibility = View.GONE
            tvPrice.text = "¥" + NumberUtil.toString(item.amount,2)
            return
        }
        tvOriginAmount.visibility = View.VISIBLE
        tvPreferential.visibility = View.VISIBLE

        //普通优惠，折数 | 最高优惠
        var discount = NumberUtil.toStringDecimal(item.discount) + "折"
        // The best-offer cap is appended only when bestOffer converts to a non-zero number, which
        // gives text of the form "<discount>折 | 最高优惠<offer>元".
        if (NumberUtil.toDouble(item.bestOffer) != 0.0) {
            discount += " | 最高优惠" + NumberUtil.toStringDecimal(item.bestOffer) + "元"
        }
        tvPreferential.text = discount
        //绘制原金额, 添加删除线
        val mPaint: TextPaint = tvOriginAmount.paint
        // The flag is OR-ed in and never cleared, but this view is visible only on this branch.
        mPaint.flags = mPaint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        tvOriginAmount.text = "¥" + NumberUtil.toString(item.amount,2)
        tvPrice.text = "¥" + NumberUtil.toString(item.discountAfterAmount,2)
    }
}
