/*
 * Draws a category list in which the row at position mSelectIndex gets a white background, a
 * visible marker view and bold red text. Every other row gets a transparent background, a hidden
 * marker and normal-weight text in the title color.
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
import com.solsarex.saas.entity.ProductCategory
import com.solsarex.saas.view.roundview.RoundTextView

class ProductLeftAdapter(data: MutableList<ProductCategory>) : BaseQuickAdapter<ProductCategory, BaseViewHolder>(R.layout.item_stall_left, data) {
    /**
     * Defaults to the first row. Only convert applies the styling, so after changing this the
     * caller must rebind both the old and the new row.
     */
    var mSelectIndex: Int = 0

    override fun convert(holder: BaseViewHolder, item: ProductCategory) {
        val mLlContentView = holder.getView<LinearLayout>(R.id.view_content)
        val mRtvOrderMoneyIcon = holder.getView<RoundTextView>(R.id.rtv_order_money_icon)
        val mTvName = holder.getView<TextView>(R.id.tv_name)
        mTvName.text = item.name
        // Both branches set every styled property, so a recycled row never keeps the look of the
        // row it showed before.
        if (holder.layoutPosition == mSelectIndex) {
            mLlContentView.setBackgroundColor(Color.WHITE)
            mRtvOrderMoneyIcon.visibility = View.VISIBLE
            mTvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            mTvName.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            mLlContentView.setBackgroundColor(Color.TRANSPARENT)
            mRtvOrderMoneyIcon.visibility = View.GONE
            mTvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            mTvName.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
        }
    }
}
