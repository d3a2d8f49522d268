/*
 * Fills one row of the business trend table, putting the date, the formatted sales amount, the
 * customer count and the sale count into four cells in that order.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.DataCenterOperateTrendEntity
import com.solsarex.saas.util.NumberUtils

/**
 * 经营趋势
 */
class SalesStatisticsOperateTrendAdapter(data:MutableList<DataCenterOperateTrendEntity>?) : BaseQuickAdapter<DataCenterOperateTrendEntity, BaseViewHolder>(R.layout.item_sales_statistics_operate_trend, data) {

    override fun convert(holder: BaseViewHolder, item: DataCenterOperateTrendEntity) {
        holder.apply {
            //设置色条
            if (layoutPosition % 2 == 0) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F9FBFC))
            }
            setText(R.id.tv_value_one, item.tdate)
                    .setText(R.id.tv_value_two, NumberUtils.toStringDecimal(item.amount))
                    .setText(R.id.tv_value_three, item.custom_num)
                    .setText(R.id.tv_value_four, item.sell_count)
        }
    }
}
