/*
 * Shows product categories as grid tiles. The tile whose cat_id equals categoryId gets a
 * color_FFEEEE background with bold color_F40C0C text, and all others get color_F3F4F6 with normal
 * color_line_title text.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.view.roundview.RoundTextView

class ProductTypeFilterGirdAdapter(data: MutableList<GoodsCategory>?) : BaseQuickAdapter<GoodsCategory,BaseViewHolder>(R.layout.item_gird_category_sell_add, data){

    /**
     * Null means no tile is highlighted; set it and rebind the list to move the highlight.
     */
    var categoryId: String? = null
    override fun convert(helper: BaseViewHolder, item: GoodsCategory) {
        val tvName = helper.getView<RoundTextView>(R.id.tv_name)
        tvName.text = item.name
        if (categoryId != null && categoryId==item.cat_id) {
            // Both branches set background, text colour and typeface, so a recycled tile never
            // keeps the previous item's highlight.
            tvName.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_FFEEEE),
                    ContextCompat.getColor(context, R.color.transparent))
            tvName.setTextColor(context.resources.getColor(R.color.color_F40C0C))
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvName.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6),
                    ContextCompat.getColor(context, R.color.transparent))
            tvName.setTextColor(context.resources.getColor(R.color.color_line_title))
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
