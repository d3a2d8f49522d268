/*
 * Selectable left-hand list: the row whose layout position equals selectIndex gets a white
 * bottom-lined background, and every other row gets a transparent one. Subclasses bind their own
 * fields on top of this.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R

/**
 * 商品选择左侧适配器
 */
open class GoodsLeftAdapter<T>(data: List<T>, var selectIndex: Int) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_list_goods_left, data as MutableList<T>?){

    override fun convert(holder: BaseViewHolder, item: T) {
        // The comparison uses layoutPosition, which counts header rows, so selectIndex must
        // include the header offset.
        if(selectIndex == holder.layoutPosition){
            holder.itemView.setBackgroundResource(R.drawable.bg_white_line_bottom)
        }else{
            holder.itemView.setBackgroundResource(R.drawable.bg_transparent_line_bottom)
        }
    }

    fun setCurrentSelectIndex(selectIndex: Int) {
        // Adds headerLayoutCount so the stored index lines up with layoutPosition. For example,
        // data index 0 with one header is stored as 1.
        this.selectIndex = selectIndex + headerLayoutCount
        notifyDataSetChanged()
    }

}
