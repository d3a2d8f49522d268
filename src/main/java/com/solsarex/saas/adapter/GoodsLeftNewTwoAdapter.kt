/*
 * Styles a left-hand list in which the row at selectIndex is white, with a visible tag and bold
 * red text. Other rows have a pale background, a hidden tag and normal title-coloured text.
 * convert writes no text into title. setCurrentSelectIndex moves the selection and redraws all
 * rows.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * selectIndex is compared with holder.layoutPosition, so the value passed here already counts any
 * header rows.
 */
open class GoodsLeftNewTwoAdapter<T>(data: MutableList<T>, var selectIndex: Int) :
        BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_goods_left_new_two, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: T) {
        val tagView = holder.getView<RoundTextView>(R.id.view_tag)
        val titleView = holder.getView<TextView>(R.id.title)

        if (selectIndex == holder.layoutPosition) {
            holder.itemView.setBackgroundResource(R.color.color_white)
            tagView.visibility = View.VISIBLE
            titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            // Each value from the selected branch is reset because recycled views keep their last
            // state.
            holder.itemView.setBackgroundResource(R.color.color_F9FAFB)
            tagView.visibility = View.GONE
            titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
        }

    }

    /**
     * Turns a data index into a layout position, for example index 0 with two headers becomes 2,
     * then rebinds every row so the old selection clears.
     */
    fun setCurrentSelectIndex(selectIndex: Int) {
        this.selectIndex = selectIndex + headerLayoutCount
        notifyDataSetChanged()
    }

}
