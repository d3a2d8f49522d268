/*
 * Styles rows of a left-hand list by comparing selectIndex with each row's layout position, and
 * takes background and title colour from styleType: 0, 1, 2 or any other value. convert writes no
 * text into title; the subclasses here set it after calling super. setCurrentSelectIndex moves the
 * selection and redraws. LoadMoreModule adds the library's load-more support to the list.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R

/**
 * selectIndex is a layout position. The constructor stores it as given, with no header offset,
 * while setCurrentSelectIndex adds headerLayoutCount.
 */
open class GoodsLeftNewAdapter<T>(data: MutableList<T>?, var selectIndex: Int, var styleType: Int) :
        BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_list_goods_left_new, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: T) {
        val parentLayout = holder.getView<RelativeLayout>(R.id.rl_parent)
        val highView = holder.getView<View>(R.id.view_tag)
        val tvName = holder.getView<TextView>(R.id.title)
        if (selectIndex == holder.layoutPosition) {
            // For the selected row, style 0 uses the white bottom-line drawable and style 1 a
            // solid f3 colour, both with color_30 text. Style 2 uses solid f3 with red text, and
            // any other value uses the transparent bottom-line drawable with red text.
            when (styleType) {
                0 -> {
                    parentLayout.setBackgroundResource(R.drawable.bg_white_line_bottom)
                    tvName.setTextColor(ContextCompat.getColor(context, R.color.color_30))
                }
                1 -> {
                    parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f3))
                    tvName.setTextColor(ContextCompat.getColor(context, R.color.color_30))
                }
                2 -> {
                    parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f3))
                    tvName.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                }
                else -> {
                    parentLayout.setBackgroundResource(R.drawable.bg_transparent_line_bottom)
                    tvName.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                }
            }
        } else {
            // Unselected rows in styles 1, 2 and others share the white bottom-line drawable. Only
            // style 0 uses the transparent one, which swaps white and transparent between selected
            // and unselected rows.
            when (styleType) {
                0 -> {
                    parentLayout.setBackgroundResource(R.drawable.bg_transparent_line_bottom)
                    tvName.setTextColor(ContextCompat.getColor(context, R.color.color_30))
                }
                1 -> {
                    parentLayout.setBackgroundResource(R.drawable.bg_white_line_bottom)
                    tvName.setTextColor(ContextCompat.getColor(context, R.color.color_30))
                }
                2 -> {
                    parentLayout.setBackgroundResource(R.drawable.bg_white_line_bottom)
                    tvName.setTextColor(ContextCompat.getColor(context, R.color.color_30))
                }
                else -> {
                    parentLayout.setBackgroundResource(R.drawable.bg_white_line_bottom)
                    tvName.setTextColor(ContextCompat.getColor(context, R.color.color_30))
                }
            }
        }
    }

    /**
     * Takes a data index and stores it as a layout position; for example, index 2 with one header
     * becomes 3. notifyDataSetChanged rebinds every row, so the previously selected row is
     * repainted as unselected.
     */
    fun setCurrentSelectIndex(selectIndex: Int) {
        this.selectIndex = selectIndex + headerLayoutCount
        notifyDataSetChanged()
    }

}
