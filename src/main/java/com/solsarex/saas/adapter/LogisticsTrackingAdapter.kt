/*
 * Binds tracking entries to a vertical timeline in which each row shows the entry's content and
 * create_time, a status icon and a connector line. The icon and the line depend only on the row's
 * layout position within data. The entry's isShow flag decides whether the row appears at normal
 * size or is collapsed.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.PathTrackListEntity

/**
 * 物流跟踪
 */
class LogisticsTrackingAdapter(data: MutableList<PathTrackListEntity>?) :
    BaseQuickAdapter<PathTrackListEntity, BaseViewHolder>(R.layout.item_logistics_tracking, data) {
    override fun convert(holder: BaseViewHolder, item: PathTrackListEntity) {
        val ivStatusFlag = holder.getView<ImageView>(R.id.iv_status_flag)
        val viewLine = holder.getView<View>(R.id.view_line)
        holder.setText(R.id.tv_state, item.content)
            .setText(R.id.tv_date, item.create_time)

        // Only the first row gets the selected-style icon, and every later row gets the unselected
        // one.
        if (holder.layoutPosition == 0) {
            ivStatusFlag.setImageResource(R.mipmap.ic_progress_select_new_flag)
        } else {
            ivStatusFlag.setImageResource(R.mipmap.ic_progress_un_select_new_flag)
        }
        // The connector is hidden on the last row only; with three entries, only position 2 has no
        // line.
        viewLine.visibility = if (holder.layoutPosition == data.size - 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
        val itemView = holder.itemView
            val params = itemView.layoutParams as RecyclerView.LayoutParams

            //这里控制显示或隐藏
            if (item.isShow) {
                // Collapsed rows get zero width and height as well as GONE visibility, so they
                // take no room in the list.
                holder.itemView.visibility = View.VISIBLE
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT
                params.width = RecyclerView.LayoutParams.MATCH_PARENT
            } else {
                holder.itemView.visibility = View.GONE
                params.height = 0
                params.width = 0
            }
    }
}
