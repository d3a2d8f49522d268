/*
 * Draws the category list on the left side and highlights the entry whose cat_id equals mSelectId.
 * mType chooses between two color schemes. In each scheme the selected row gets a bold label and a
 * visible RoundTextView marker, while the other rows get a transparent background, normal weight
 * and an invisible marker. Neither field redraws anything when it is set, so a caller that changes
 * mSelectId or mType must rebind the rows.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.view.roundview.RoundTextView

class LeftCategoryAdapter(data: MutableList<GoodsCategory>) : BaseQuickAdapter<GoodsCategory, BaseViewHolder>(R.layout.item_left_category, data) {
    var mSelectId: String? = null
    var mType = 0
    override fun convert(holder: BaseViewHolder, item: GoodsCategory) {
        val viewContent = holder.getView<LinearLayout>(R.id.view_content)
        val flagView = holder.getView<RoundTextView>(R.id.tv_title)
        val tvCategory = holder.getView<TextView>(R.id.tv_category)
        tvCategory.text = item.name
        // While mSelectId is null, only a row whose cat_id is also null is highlighted.
        if (item.cat_id == mSelectId) {
            if (mType == 0) {
                viewContent.setBackgroundColor(Color.WHITE)
                tvCategory.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            } else {
                viewContent.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
                tvCategory.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            }
            flagView.visibility = View.VISIBLE
            tvCategory.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            if (mType == 0) {
                viewContent.setBackgroundColor(Color.TRANSPARENT)
                tvCategory.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            } else {
                viewContent.setBackgroundColor(Color.TRANSPARENT)
                tvCategory.setTextColor(ContextCompat.getColor(context, R.color.color_374151))
            }
            // INVISIBLE rather than GONE keeps the marker's space, so the label does not shift
            // when the selection moves.
            flagView.visibility = View.INVISIBLE
            tvCategory.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
