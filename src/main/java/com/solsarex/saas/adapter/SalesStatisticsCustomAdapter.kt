/*
 * Fills one row of the per-customer sales statistics table. convert gives odd layout positions a
 * striped background and leaves even ones transparent. It then builds the quantity cell from the
 * package count and the weight, and writes the amount, sale count, average price and sales share
 * into the remaining cells.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SalesStatisticsCustomEntity
import com.solsarex.saas.util.NumberUtils

/**
 * 客户销售统计
 */
class SalesStatisticsCustomAdapter(data:MutableList<SalesStatisticsCustomEntity>?) : BaseQuickAdapter<SalesStatisticsCustomEntity, BaseViewHolder>(R.layout.item_sales_statistics_custom, data) {

    override fun convert(holder: BaseViewHolder, item: SalesStatisticsCustomEntity) {
        holder.apply {
            //设置色条
            if (layoutPosition % 2 == 0) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F9FBFC))
            }

            // Each part is added only when its numeric value is not zero, and the line break is
            // added only when both parts are present. For example, packageValue 3 with weight 0
            // gives only the package text, while 3 with 12.5 gives two lines.
            val weightSb = StringBuilder()
            //组合包装数量
            if(NumberUtils.toDouble(item.packageValue) != 0.0){
                weightSb.append(NumberUtils.toStringDecimal(item.packageValue)).append(item.package_unit_name)
            }
            //组合重量
            if(NumberUtils.toDouble(item.weight) != 0.0){
                if (weightSb.isNotEmpty()) {
                    weightSb.append("\n")
                }
                weightSb.append(NumberUtils.toStringDecimal(item.weight)).append(item.weight_unit_name)
            }

            // When both parts are zero the builder stays empty, and the cell shows "0" instead of
            // staying blank.
            setText(R.id.tv_value_two, if (weightSb.isEmpty()) "0" else weightSb.toString())
                    .setText(R.id.tv_value_three, NumberUtils.toStringDecimal(item.amount))
                    .setText(R.id.tv_value_four, item.sell_count)
                    .setText(R.id.tv_value_five, NumberUtils.toStringDecimal(item.avg_price))
                    .setText(R.id.tv_value_six, "${item.sell_rate}%")
        }
    }
}
