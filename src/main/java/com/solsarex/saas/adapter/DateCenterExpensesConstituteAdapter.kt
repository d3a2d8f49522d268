/*
 * Fills each row of the data-center income and expense breakdown list with the entry's name,
 * amount and percentage. Rows alternate between a transparent and a tinted background by position.
 * A colour swatch is picked from the entry's name. The base adapter calls convert once per bound
 * row, and no state is kept between rows.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.InOutExpensesChildEntity
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 数据中心-收支构成适配器
 */
class DateCenterExpensesConstituteAdapter(data: MutableList<InOutExpensesChildEntity>?) : BaseQuickAdapter<InOutExpensesChildEntity, BaseViewHolder>(
    R.layout.item_date_center_expenses_constitute, data
) {
    override fun convert(
        holder: BaseViewHolder,
        item: InOutExpensesChildEntity
    ) {
        // The percent sign is appended here, so a rate of "12.5" shows as "12.5%".
        holder.setText(R.id.tv_capital_type_name, item.name)
                .setText(R.id.tv_capital_type_amount, item.amount)
                .setText(R.id.tv_capital_type_proportion, item.rate + "%")

        //设置底色
        val view = holder.getView<RoundTextView>(R.id.tv_color_bg)

        // Both branches set the background because row views are recycled, and setting only one
        // would leave the other colour on a reused view. Even positions (0, 2, 4, …) stay
        // transparent and odd positions get color_F9FBFC.
        if (holder.layoutPosition % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F9FBFC))
        }
        // The swatch is matched on the exact display name. Any name not listed, including a null
        // name, falls to else and gets color_F75555, the same colour as 销售实收 and 采购支出. Several
        // names share a colour, for example 代卖结算 and 采购退货 both use color_3FC191.
        when (item.name) {
            "代卖结算" -> view.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_3FC191)
            "采购退货" -> view.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_3FC191)
            "销售实收" -> view.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_F75555)
            "赊销还款" -> view.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_FB8451)
            "采购支出" -> view.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_F75555)
            "采购付款" -> view.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_FFD168)
            "退筐押金" -> view.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_5588FD)
            "胶筐押金" -> view.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_FFD168)
            "销售退款" -> view.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_FB8451)
            "折扣金额" -> view.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_FFD168)
            "其它收入" -> view.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_5588FD)
            "其它支出" -> view.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_BA68DC)
            else -> view.rvBackgroundColor = ContextCompat.getColor(context, R.color.color_F75555)
        }
    }
}
