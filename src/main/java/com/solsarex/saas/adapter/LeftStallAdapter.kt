/*
 * Binds each Region to a row of the left-hand list, writing its regionName and styling the row as
 * selected or plain. convert compares the holder's layout position with mSelectIndex. The matching
 * row gets a white background, a visible marker, bold text and a highlight color, and every other
 * row gets the plain style.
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
import com.solsarex.saas.entity.Region
import com.solsarex.saas.view.roundview.RoundTextView

class LeftStallAdapter(data: MutableList<Region>) : BaseQuickAdapter<Region, BaseViewHolder>(R.layout.item_stall_left, data) {

    /**
     * Layout position of the highlighted row, 0 by default. Rows only pick up a new value when
     * they are bound again.
     */
    var mSelectIndex = 0

    override fun convert(holder: BaseViewHolder, item: Region) {
        val vContent = holder.getView<LinearLayout>(R.id.view_content)
        val vSelect = holder.getView<RoundTextView>(R.id.view_select)
        val tvLeft = holder.getView<TextView>(R.id.tv_title)
        tvLeft.text = item.regionName
        if (holder.layoutPosition == mSelectIndex) {
            vContent.setBackgroundColor(Color.WHITE)
            vSelect.visibility = View.VISIBLE
            tvLeft.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvLeft.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            // Every property set in the selected branch is set again here, because recycled
            // holders would otherwise keep an earlier row's highlight.
            vContent.setBackgroundColor(Color.TRANSPARENT)
            vSelect.visibility = View.GONE
            tvLeft.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvLeft.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
        }
    }
}
