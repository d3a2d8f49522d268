/*
 * Binds owed trend rows. Each entity's date, owed amount and payback amount fill three text
 * columns, and rows alternate between a transparent and a light background by position parity.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.DataCenterOwedTrendEntity

class DataCenterOwedTrendAdapter(data: MutableList<DataCenterOwedTrendEntity>?) :
    BaseQuickAdapter<DataCenterOwedTrendEntity, BaseViewHolder>(R.layout.item_data_center_owed_trend, data) {
    override fun convert(holder: BaseViewHolder, item: DataCenterOwedTrendEntity) {
        // Row 0 is transparent, row 1 is shaded, row 2 is transparent again, and so on.
        if (holder.layoutPosition % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.transparent))
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F9FBFC))
        }
        holder
            .setText(R.id.tv_value_one, item.date)
            .setText(R.id.tv_value_two, item.owed_amount)
            .setText(R.id.tv_value_three, item.payback_amount)
    }
}
