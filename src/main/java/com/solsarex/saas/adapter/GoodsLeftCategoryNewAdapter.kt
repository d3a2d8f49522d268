/*
 * Puts category names into rows whose colours GoodsLeftNewAdapter picks from selectIndex and
 * styleType.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.GoodsCategory

class GoodsLeftCategoryNewAdapter(data: MutableList<GoodsCategory>?, selectIndex: Int, styleType: Int) :
        GoodsLeftNewAdapter<GoodsCategory>(data, selectIndex, styleType) {

    override fun convert(holder: BaseViewHolder, item: GoodsCategory) {
        super.convert(holder, item)
        val tvName = holder.itemView.findViewById<TextView>(R.id.title)
        tvName.text = item.name
    }

    /**
     * With empty data, each read builds a new GoodsCategory; otherwise it returns
     * data[selectIndex].
     */
    val currentItem: GoodsCategory
        get() = if (data.isEmpty()) {
            GoodsCategory()
        } else data[selectIndex]
}
