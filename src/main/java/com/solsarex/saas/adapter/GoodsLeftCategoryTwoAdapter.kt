/*
 * Shows categories and highlights the row whose cat_id equals selectId with a grey background, a
 * visible tag, bold text and the title colour. Other rows get a white background, a hidden tag and
 * normal text. Changing selectId repaints nothing until the caller makes the rows rebind.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.view.roundview.RoundTextView

class GoodsLeftCategoryTwoAdapter(data: MutableList<GoodsCategory>?) :
        BaseQuickAdapter<GoodsCategory, BaseViewHolder>(R.layout.item_goods_left_new_two, data) {

    var selectId: String? = null

    override fun convert(holder: BaseViewHolder, item: GoodsCategory) {
        val tagView = holder.getView<RoundTextView>(R.id.view_tag)
        val titleView = holder.getView<TextView>(R.id.title)
        titleView.text = item.name

        // Because == is used, a null selectId highlights only an item whose cat_id is also null.
        if (selectId == item.cat_id) {
            holder.itemView.setBackgroundResource(R.color.color_F3F4F6)
            tagView.visibility = View.VISIBLE
            titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
        } else {
            // Recycled row views keep whatever was set last, so each property from the selected
            // branch is set back here.
            holder.itemView.setBackgroundResource(R.color.color_white)
            tagView.visibility = View.GONE
            titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_374151))
        }
    }
}
