/*
 * Binds operating trend rows, showing the amount, customer count, sales count and profit of each
 * entity with alternating row shading. The profit column is hidden when the version type that
 * SpUtils reads from storage equals 5. The default is 1 when nothing is stored.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.entity.DataCenterOperateTrendEntity

class DataCenterOperateTrendAdapter(data: MutableList<DataCenterOperateTrendEntity>?) :
    BaseQuickAdapter<DataCenterOperateTrendEntity, BaseViewHolder>(R.layout.item_data_center_operate_trend, data) {

    override fun convert(holder: BaseViewHolder, item: DataCenterOperateTrendEntity) {
        if (holder.layoutPosition % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.transparent))
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F9FBFC))
        }
        holder
            .setText(R.id.tv_value_two, item.amount)
            .setText(R.id.tv_value_three, item.custom_num)
            .setText(R.id.tv_value_four,item.sell_count)
            .setGone(R.id.tv_value_five, 5 == SpUtils.getInt("sp_version_type", 1))
            .setText(R.id.tv_value_five,item.profit_amount)

    }
}
