/*
 * Shows filter options and marks the row whose id equals selectId with a visible red tag, bold red
 * text and a background that stands apart from the rest. With styleType 0 the selected row is
 * white among grey rows; any other value makes it grey among white rows. The rows just above and
 * below selectPosition get rounded top or next drawables so that they curve around the selected
 * row. selectId drives the highlight and selectPosition drives the rounding, and the two are set
 * separately, so the caller must keep them on the same row.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.view.roundview.RoundTextView

class GoodsLeftCommonAdapter(data: MutableList<CommonFilterSelectEntity>?, styleType: Int = 0) :
        BaseQuickAdapter<CommonFilterSelectEntity, BaseViewHolder>(R.layout.item_goods_left_new_two, data) {

    /**
     * Changing selectId, styleType or selectPosition repaints nothing; rows pick up the new values
     * only when they are bound again.
     */
    var selectId: String? = null
    var styleType = styleType

    /**
     * This is compared with holder.layoutPosition, so header rows count. With the default -1 no
     * row sits above it, but row 0 equals -1 + 1 and gets the next drawable.
     */
    var selectPosition = -1

    override fun convert(holder: BaseViewHolder, item: CommonFilterSelectEntity) {
        val tagView = holder.getView<RoundTextView>(R.id.view_tag)
        val titleView = holder.getView<TextView>(R.id.title)
        titleView.text = item.name
        // The tag colour is set on every bind, even though only the selected row shows the tag.
        tagView.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        if (selectId == item.id) {
            when (styleType) {
                0 -> {
                    holder.itemView.setBackgroundResource(R.color.color_white)
                }
                else -> {
                    holder.itemView.setBackgroundResource(R.color.color_F3F4F6)
                }
            }
            tagView.visibility = View.VISIBLE
            titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            // Rows right above and below the selected one get rounded backgrounds
            if (holder.layoutPosition == selectPosition - 1) {
                when (styleType) {
                    0 -> {
                        holder.itemView.setBackgroundResource(R.drawable.shape_good_left_top_bg)
                    }
                    else -> {
                        holder.itemView.setBackgroundResource(R.drawable.shape_good_left_top_two_bg)
                    }
                }
            } else if (holder.layoutPosition == selectPosition + 1) {
                when (styleType) {
                    0 -> {
                        holder.itemView.setBackgroundResource(R.drawable.shape_good_left_next_bg)
                    }
                    else -> {
                        holder.itemView.setBackgroundResource(R.drawable.shape_good_left_next_two_bg)
                    }
                }
            } else {
                when (styleType) {
                    0 -> {
                        holder.itemView.setBackgroundResource(R.color.color_F3F4F6)
                    }
                    else -> {
                        holder.itemView.setBackgroundResource(R.color.color_white)
                    }
                }
            }

            // These resets are needed because a recycled view may last have been bound as the
            // selected row.
            tagView.visibility = View.GONE
            titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
        }
    }
}
