/*
 * Shows containers and highlights the row whose container_no equals selectId with a grey
 * background, a visible tag, bold text and the title colour. Every other row is white, with the
 * tag hidden and normal text. Assigning selectId changes nothing on screen until the caller makes
 * the rows rebind.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.Container
import com.solsarex.saas.view.roundview.RoundTextView

class GoodsLeftContainerTwoAdapter(data: MutableList<Container>?) :
        BaseQuickAdapter<Container, BaseViewHolder>(R.layout.item_goods_left_new_two, data) {

    var selectId: String? = null

    override fun convert(holder: BaseViewHolder, item: Container) {
        val tagView = holder.getView<RoundTextView>(R.id.view_tag)
        val titleView = holder.getView<TextView>(R.id.title)
        titleView.text = item.name

        // With == a null selectId matches only an item whose container_no is also null.
        if (selectId == item.container_no) {
            holder.itemView.setBackgroundResource(R.color.color_F3F4F6)
            tagView.visibility = View.VISIBLE
            titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
        } else {
            // Every property from the selected branch is restored here, because a recycled row
            // would otherwise keep an earlier selected look.
            holder.itemView.setBackgroundResource(R.color.color_white)
            tagView.visibility = View.GONE
            titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_374151))
        }
    }
}
