/*
 * Binds customer activity trend rows into a RecyclerView through BaseQuickAdapter, which inflates
 * item_data_center_customer_active_trend for each entry and calls convert to fill it. Each row
 * shows three customer counts from its entity, and the background alternates by position.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.DataCenterCustomActiveTrendEntity

class DataCenterCustomerActiveTrendAdapter(data: MutableList<DataCenterCustomActiveTrendEntity>?) :
    BaseQuickAdapter<DataCenterCustomActiveTrendEntity, BaseViewHolder>(
        R.layout.item_data_center_customer_active_trend,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: DataCenterCustomActiveTrendEntity) {
        // Even positions (0, 2, ...) stay transparent and odd positions take the light fill, so
        // the rows read as stripes.
        if (holder.layoutPosition % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.transparent))
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F9FBFC))
        }
        holder
            .setText(R.id.tv_value_two, item.deal_custom_num)
            .setText(R.id.tv_value_three, item.new_deal_custom_num)
            .setText(R.id.tv_value_four,item.total_deal_custom_num)

    }
}
