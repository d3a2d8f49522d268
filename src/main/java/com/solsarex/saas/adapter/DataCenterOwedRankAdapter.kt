/*
 * Renders a ranked list of owed amounts and reuses the customer deal rank row layout. Each row
 * gets a two-digit rank, the entity name, its share percentage, the owed amount suffixed with 元
 * and a progress bar filled to the share. This adapter has no metric switch, so the value column
 * always shows the owed amount.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.DataCenterOwedRankListEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.RoundedHorizontalProgressBar

class DataCenterOwedRankAdapter(data: MutableList<DataCenterOwedRankListEntity>?) :
    BaseQuickAdapter<DataCenterOwedRankListEntity, BaseViewHolder>(R.layout.item_data_center_customer_deal_rank, data) {

    override fun convert(holder: BaseViewHolder, item: DataCenterOwedRankListEntity) {
        val tvIndex = holder.getView<TextView>(R.id.tv_index)
        val tvValue = holder.getView<TextView>(R.id.tv_value)
        val bar = holder.getView<RoundedHorizontalProgressBar>(R.id.progress_bar)
        holder
            .setText(R.id.tv_name, item.name)
            .setText(R.id.tv_radio, item.radio + "%")
        // Positions 0 to 8 get a leading zero ("01" to "09"). From position 9 on, the plain number
        // is used, for example "10".
        if (holder.layoutPosition + 1 < 10) {
            tvIndex.text = "0" + (holder.layoutPosition + 1)
        } else {
            tvIndex.text = (holder.layoutPosition + 1).toString()
        }
        // The top three ranks get their own highlight colors
        var index = R.color.color_6B7280
        var color = R.color.color_3FC191
        // Rows from position 3 on keep the defaults set just above: a neutral rank text color and
        // the color_3FC191 bar.
        when(holder.layoutPosition){
            0 -> {index = R.color.color_F75555
            color = R.color.color_F75555}
            1 -> {index = R.color.color_FB8451
            color = R.color.color_FB8451}
            2 ->{index = R.color.color_FFD168
                color = R.color.color_FFD168}
        }
        tvIndex.setTextColor(ContextCompat.getColor(context,index))
        tvValue.text = item.owed_amount + "元"
        bar.setProgress(NumberUtils.toInt(item.radio), color)
    }
}
