/*
 * Shows batches in a list and highlights the row whose batch_number equals selectId with a grey
 * background, a visible tag, bold text and the title colour. All other rows are white, with the
 * tag hidden and normal text. Setting selectId does not redraw anything, so a row shows the new
 * value only when the caller makes it rebind.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.BatchInfo
import com.solsarex.saas.view.roundview.RoundTextView

class GoodsLeftBatchTwoAdapter(data: MutableList<BatchInfo>?) :
        BaseQuickAdapter<BatchInfo, BaseViewHolder>(R.layout.item_goods_left_new_two, data) {

    var selectId: String? = null

    override fun convert(holder: BaseViewHolder, item: BatchInfo) {
        val tagView = holder.getView<RoundTextView>(R.id.view_tag)
        val titleView = holder.getView<TextView>(R.id.title)
        titleView.text = item.name

        // This uses Kotlin ==, so a null selectId matches only an item whose batch_number is also
        // null.
        if (selectId == item.batch_number) {
            holder.itemView.setBackgroundResource(R.color.color_F3F4F6)
            tagView.visibility = View.VISIBLE
            titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
        } else {
            // Each property set in the selected branch is reset here. Row views are recycled, and
            // without this a reused row would keep an earlier row's selected look.
            holder.itemView.setBackgroundResource(R.color.color_white)
            tagView.visibility = View.GONE
            titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_374151))
        }
    }
}
