/*
 * Lists Category entries by name, colouring the entry at checkPosition red and all others in the
 * default text colour.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.Category

/** @Description 销售汇总查看分类数据 */
class SellSummarySortAdapter(
    data: MutableList<Category>?
) : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_sell_summary_sort, data) {

    ///选中的分类下标
    var checkPosition: Int = 0


    override fun convert(holder: BaseViewHolder, item: Category) {
        val tvCategory: TextView = holder.getView(R.id.tv_name)
        tvCategory.text = item.name

        // Compares against the holder's layout position, so the default 0 highlights the first
        // row; after changing checkPosition, the affected rows must be rebound to recolour.
        if(checkPosition== holder.layoutPosition){
            tvCategory.setTextColor(ContextCompat.getColor(context,R.color.color_F40C0C))
        }else{
            tvCategory.setTextColor(ContextCompat.getColor(context,R.color.color_30))
        }
    }

}
