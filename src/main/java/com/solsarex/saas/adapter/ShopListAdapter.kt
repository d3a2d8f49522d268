/*
 * Lists shops by name and marks the one whose shop_id equals selectId in red with a single-select
 * icon. Every other row gets dark text and no icon. LoadMoreModule adds the library's load-more
 * paging to this adapter.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Shop

class ShopListAdapter(data: MutableList<Shop>?) : BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.item_list_text, data), LoadMoreModule {

    /**
     * Compared with == on each bind, so a null here matches a shop whose shop_id is null; the list
     * must be rebound for a new value to show.
     */
    var selectId:String?=null

    override fun convert(helper: BaseViewHolder, item: Shop) {
        val tv_text=helper.getView<TextView>(R.id.name)
        val tv_stock=helper.getView<TextView>(R.id.tv_stock)
        tv_text.text=item.name
        // Both branches set the color and the drawable, because a recycled row may still show the
        // previous shop's highlight.
        if (selectId==item.shop_id){
            tv_text.setTextColor(ContextCompat.getColor(context,R.color.color_F40C0C))
            tv_stock.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_single_select,0)
        }else{
            tv_text.setTextColor(ContextCompat.getColor(context,R.color.color_text_dark))
            tv_stock.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
        }
    }
}
