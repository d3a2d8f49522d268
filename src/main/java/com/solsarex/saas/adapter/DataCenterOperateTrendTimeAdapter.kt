/*
 * Shows each string of the list as one row's text. Odd positions get a light fill and even
 * positions stay transparent, so the rows read as stripes.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R

class DataCenterOperateTrendTimeAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_data_center_operate_trend_time, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        if (holder.layoutPosition % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.transparent))
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F9FBFC))
        }
        // The string is set exactly as given, with no formatting or unit added.
        holder
            .setText(R.id.tv_value, item)
    }
}
