/*
 * Renders the product sales ranking using the customer deal rank row layout: a two-digit rank, the
 * product name, the rate percentage, a value column and a progress bar filled to the rate.
 * productSellTypeId picks which total fills the value column. It is read only when a row binds, so
 * rows already shown keep the old value until the list is refreshed.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.DataCenterProductSellRankTopTenEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.RoundedHorizontalProgressBar

class DataCenterProductSellRankAdapter(data: MutableList<DataCenterProductSellRankTopTenEntity>?) :
    BaseQuickAdapter<DataCenterProductSellRankTopTenEntity, BaseViewHolder>(
        R.layout.item_data_center_customer_deal_rank,
        data
    ) {
    /**
     * These codes start at "0": "0" is amount, "1" is package count, "2" is weight with the
     * configured unit, "3" is profit and "4" is loss amount. Any other value, null included, shows
     * empty text. The default "1" therefore shows package counts, unlike the customer deal rank
     * adapter, where "1" means amount.
     */
    var productSellTypeId: String? = "1"
    override fun convert(holder: BaseViewHolder, item: DataCenterProductSellRankTopTenEntity) {
        val tvIndex = holder.getView<TextView>(R.id.tv_index)
        val tvValue = holder.getView<TextView>(R.id.tv_value)
        val bar = holder.getView<RoundedHorizontalProgressBar>(R.id.progress_bar)
        holder
            .setText(R.id.tv_name, item.product_name)
            .setText(R.id.tv_radio, item.rate + "%")
        if (holder.layoutPosition + 1 < 10) {
            tvIndex.text = "0" + (holder.layoutPosition + 1)
        } else {
            tvIndex.text = (holder.layoutPosition + 1).toString()
        }
        // The top three ranks get their own highlight colors
        var index = R.color.color_6B7280
        var color = R.color.color_3FC191
        when(holder.layoutPosition){
            0 -> {index = R.color.color_F75555
                color = R.color.color_F75555}
            1 -> {index = R.color.color_FB8451
                color = R.color.color_FB8451}
            2 ->{index = R.color.color_FFD168
                color = R.color.color_FFD168}

        }
        tvIndex.setTextColor(ContextCompat.getColor(context,index))
        tvValue.text = when (productSellTypeId) {
            "0" -> item.total_amount + "元"
            "1" -> item.total_package + "件"
            "2" -> item.total_weight + SystemSetting.getWeightUnit()
            "3" -> item.profit_amount + "元"
            "4" -> item.total_loss_amount + "元"
            else -> ""
        }
        bar.setProgress(NumberUtils.toInt(item.rate), color)
    }
}
