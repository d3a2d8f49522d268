/*
 * Fills one row of the product sales statistics table. convert stripes odd rows and chooses how
 * the quantity cell reads from the product kind in is_fixed, using TransformUtil. It then writes
 * the average price, amount and sales share.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SalesStatisticsProductEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil

/**
 * 商品销售统计列表adapter
 */
class SalesStatisticsProductAdapter(data:MutableList<SalesStatisticsProductEntity>?) : BaseQuickAdapter<SalesStatisticsProductEntity, BaseViewHolder>(R.layout.item_sales_statistics_product, data) {

    override fun convert(holder: BaseViewHolder, item: SalesStatisticsProductEntity) {
        holder.apply {
            //设置色条
            if(layoutPosition % 2 == 0){
                itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent))
            }else{
                itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.color_F9FBFC))
            }
            // The checks run in order and the first match wins. Fixed multi-unit and fixed
            // products show the package count with package_unit_name, and bulk products show only
            // the weight with weight_unit_name. Every other kind shows the package count, a line
            // break and then the weight. For example, a weighed item with packageValue 2 and
            // weight 10.5 shows both values on two lines.
            setText(R.id.tv_value_two, if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {//定量多包装
                "${NumberUtils.toStringDecimal(item.packageValue)}${item.package_unit_name}"
            } else if (TransformUtil.isBulk(item.is_fixed)) {//散货
                "${NumberUtils.toStringDecimal(item.weight)}${item.weight_unit_name}"
            } else if (TransformUtil.isFixed(item.is_fixed)) {//定量
                "${NumberUtils.toStringDecimal(item.packageValue)}${item.package_unit_name}"
            } else {//称重
                "${NumberUtils.toStringDecimal(item.packageValue)}${item.package_unit_name}\n${NumberUtils.toStringDecimal(item.weight)}${item.weight_unit_name}"
            })
                    .setText(R.id.tv_value_three, NumberUtils.toStringDecimal(item.avg_price))
                    .setText(R.id.tv_value_four, NumberUtils.toStringDecimal(item.amount))
                    .setText(R.id.tv_value_five, "${item.sell_rate}%")
        }
    }
}
