/*
 * Fills category names into the row drawn by GoodsLeftAdapter, hides left_line on every row and
 * marks the row at selectIndex bold.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.DefinedCat

class GoodsLeftCategoryAdapter(data: MutableList<DefinedCat>, selectIndex: Int) :
        GoodsLeftAdapter<DefinedCat>(data, selectIndex) {

    override fun convert(holder: BaseViewHolder, item: DefinedCat) {
        super.convert(holder, item)
        holder.setVisible(R.id.left_line, false)
        val tvName = holder.getView<TextView>(R.id.title)
        val tp = tvName.paint
        // The paint flag is set on every bind, true or false, so a recycled row loses fake bold
        // once it is no longer selected.
        tp.isFakeBoldText = selectIndex == holder.layoutPosition
        tvName.text = item.name
    }

    /**
     * With empty data, each read returns a new DefinedCat; otherwise it returns the item at
     * selectIndex.
     */
    val currentItem: DefinedCat
        get() = if (data.isEmpty()) {
            DefinedCat()
        } else data[selectIndex]
}
