/*
 * Renders a ranked customer deal list where each row shows a two-digit rank, a name, a share
 * percentage, a value and a progress bar filled to that share. The caller sets
 * customerDealDataTypeId to choose which total fills the value column. The field is read only
 * during binding, so rows already on screen keep the old metric until the list is refreshed, for
 * example with notifyDataSetChanged.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.DataCenterCustomDealRankListEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.RoundedHorizontalProgressBar

class DataCenterCustomerDealRankAdapter(data: MutableList<DataCenterCustomDealRankListEntity>?) :
    BaseQuickAdapter<DataCenterCustomDealRankListEntity, BaseViewHolder>(
        R.layout.item_data_center_customer_deal_rank,
        data
    ) {
    /**
     * Selects the metric: "1" is amount, "2" is package count, "3" is weight with the configured
     * unit and "4" is profit. Any other value, null included, leaves the value text empty.
     */
    var customerDealDataTypeId: String? = "1"
    override fun convert(holder: BaseViewHolder, item: DataCenterCustomDealRankListEntity) {
        val tvIndex = holder.getView<TextView>(R.id.tv_index)
        val tvValue = holder.getView<TextView>(R.id.tv_value)
        val bar = holder.getView<RoundedHorizontalProgressBar>(R.id.progress_bar)
        holder
            .setText(R.id.tv_name, item.name)
            .setText(R.id.tv_radio, item.radio + "%")
        // Ranks below 10 get a leading zero, so position 0 shows "01" and position 9 shows "10".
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
        tvValue.text = when (customerDealDataTypeId) {
            "1" -> item.total_amount + "元"
            "2" -> item.total_package + "件"
            "3" -> item.total_weight + SystemSetting.getWeightUnit()
            "4" -> item.total_profit + "元"
            else -> ""
        }
        // The bar fill comes from the same radio string that is shown as text, converted by
        // NumberUtils.toInt and drawn in the rank color chosen above.
        bar.setProgress(NumberUtils.toInt(item.radio), color)
    }
}
