/*
 * Fills the left name column that sits beside the product detail table, using the same odd-row
 * striping. The type field decides whether the name switches to a normal typeface or the return
 * flag is shown.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SalesStatisticsProductLeftEntity

/**
 * 商品销售统计-左边名称adapter
 *
 * @param type 1为按单据明细;2为按客户明细
 */
class SalesStatisticsProductLeftAdapter(data:MutableList<SalesStatisticsProductLeftEntity>?) : BaseQuickAdapter<SalesStatisticsProductLeftEntity, BaseViewHolder>(R.layout.item_sales_statistics_product_left, data) {
    /**
     * Read on every bind. A value of 2 only changes the typeface, and any other value handles the
     * return flag.
     */
    var type = 1;

    override fun convert(holder: BaseViewHolder, item: SalesStatisticsProductLeftEntity) {
        holder.apply {
            //设置色条
            if (layoutPosition % 2 == 0) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F9FBFC))
            }

            getView<TextView>(R.id.tv_value_one).apply {
                text = item.name
                //type=2，则设置字体样式
                if(type == 2){
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }else{//type=1，则有退字样
                    // This setGone call goes to the view holder, not the TextView. It hides the
                    // flag for any have_return other than "1". When type is 2, this branch does
                    // not run, so the flag keeps whatever visibility the layout or an earlier bind
                    // left.
                    setGone(R.id.tv_return_flag, item.have_return != "1")
                }
            }
        }
    }
}
