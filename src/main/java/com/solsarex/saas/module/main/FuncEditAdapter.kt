/*
 * Binds a list of apps into the cells of an editable app grid, and treats the last position as a
 * fixed add-apps cell rather than an app. App cells show their icon, name and delete controls. A
 * long press on an app cell's top area passes the view holder to the registered DragListener so
 * the host can start a drag. The listener is optional; with none set, long presses are still
 * consumed but nothing happens.
 */
package com.solsarex.saas.module.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.AppList
import com.solsarex.saas.event.AppsEvent

class FuncEditAdapter(data: MutableList<AppsEvent.Model.App>)
    : BaseQuickAdapter<AppsEvent.Model.App, BaseViewHolder>(R.layout.item_gv_app_home, data) {

    private var mDragListener: DragListener? = null

    fun setDragListener(listener: DragListener) {
        mDragListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: AppsEvent.Model.App) {

        val ivIcon = helper.getView<ImageView>(R.id.iv_app_home_icon)
        val ivDelete = helper.getView<ImageView>(R.id.iv_app_home_delete)
        val viewDelete = helper.getView<View>(R.id.view_delete)
        val viewTop = helper.getView<View>(R.id.fl_top)

        // The last item of data is drawn as the add cell, whatever it holds: with 4 items,
        // positions 0 to 2 show apps and position 3 shows the add cell.
        if (helper.layoutPosition != data.size - 1) {
            val _id = Integer.valueOf(item.app_id)
            ivIcon.setImageResource(AppList.App.getApp(_id).drawableResource)
            helper.getView<TextView>(R.id.tv_home_app_title).text = item.name

            // Returning true consumes the long press, so no click is delivered after it.
            viewTop.setOnLongClickListener {
                mDragListener?.onDrag(helper)
                true
            }

            ivDelete.visibility = View.VISIBLE
            viewDelete.visibility = View.VISIBLE

        } else {
            // Views are recycled, so the delete controls are hidden explicitly here; otherwise a
            // holder reused from an app cell would keep showing them.
            ivDelete.visibility = View.GONE
            viewDelete.visibility = View.GONE
            ivIcon.setImageResource(R.mipmap.ic_app_edit_flag)
            helper.getView<TextView>(R.id.tv_home_app_title).text = "添加应用"
        }
    }

    interface DragListener {
        fun onDrag(holder: RecyclerView.ViewHolder)
    }
}
