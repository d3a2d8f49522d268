/*
 * Fills one row of the product detail table. convert stripes odd rows and fills the second column
 * according to type. It builds the quantity cell from the product kind, shows a return flag and
 * "/" instead of the price for returned rows, and then writes the amount and order number.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SalesStatisticsProductDetailEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil

/**
 * 商品销售统计-商品详情adapter
 *
 * @param type 1为按单据明细;2为按客户明细
 */
class SalesStatisticsProductDetailAdapter(data:MutableList<SalesStatisticsProductDetailEntity>?) : BaseQuickAdapter<SalesStatisticsProductDetailEntity, BaseViewHolder>(R.layout.item_sales_statistics_product_detail, data) {
    /**
     * Read on every bind. A value of 1 shows custom_name in the second column, and any other value
     * shows define_name. Rows already on screen keep the old column until they are bound again.
     */
    var type = 1

    override fun convert(holder: BaseViewHolder, item: SalesStatisticsProductDetailEntity) {
        holder.apply {
            //设置色条
            if (layoutPosition % 2 == 0) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F9FBFC))
            }

            // The quantity branches follow the same order as in the product list, but the package
            // unit is taken from unit_name here. Only a have_return of exactly "1" shows the flag
            // and puts "/" in the price cell. Any other value, null included, hides the flag and
            // shows the formatted price.
            setText(R.id.tv_value_two, if (type == 1) item.custom_name else item.define_name)
                    .setText(R.id.tv_value_three, if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {//定量多包装
                        "${NumberUtils.toStringDecimal(item.packageValue)}${item.unit_name}"
                    } else if (TransformUtil.isBulk(item.is_fixed)) {//散货
                        "${NumberUtils.toStringDecimal(item.weight)}${item.weight_unit_name}"
                    } else if (TransformUtil.isFixed(item.is_fixed)) {//定量
                        "${NumberUtils.toStringDecimal(item.packageValue)}${item.unit_name}"
                    } else {//称重
                        "${NumberUtils.toStringDecimal(item.packageValue)}${item.unit_name}\n${NumberUtils.toStringDecimal(item.weight)}${item.weight_unit_name}"
                    })
                    .setGone(R.id.tv_return_flag, item.have_return != "1")
                    .setText(R.id.tv_value_four, if (item.have_return == "1") "/" else NumberUtils.toStringDecimal(item.price))
                    .setText(R.id.tv_value_five, NumberUtils.toStringDecimal(item.amount))
                    .setText(R.id.tv_value_six, item.order_no)
        }
    }
}
