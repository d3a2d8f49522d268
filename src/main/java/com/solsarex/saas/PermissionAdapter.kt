/*
 * Binds each permission description into a list row and styles the rows as one rounded card. The
 * first row gets rounded top corners. The last row gets rounded bottom corners, no divider and a
 * 12dp bottom margin. Middle rows stay square and keep their divider.
 */
package com.solsarex.saas

import android.view.View

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.event.PermissionDescription
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.view.roundview.RoundLinearLayout

class PermissionAdapter(data: MutableList<PermissionDescription>) :
    BaseQuickAdapter<PermissionDescription, BaseViewHolder>(R.layout.item_permission, data) {


    override fun convert(helper: BaseViewHolder, item: PermissionDescription) {
        helper.getView<TextView>(R.id.tv_name).text = item.app_name
        helper.getView<TextView>(R.id.tv_item_desc).text = item.actions
        val llParent = helper.getView<RoundLinearLayout>(R.id.ll_parent)
        val viewLine = helper.getView<View>(R.id.view_line)
        // One is subtracted from the layout position, so the first-row check matches layout
        // position 1 and the last-row check matches layout position data.size.
        val position = helper.layoutPosition - 1
        val spacing = DensityUtil.dip2px(context, 12f)
        val layoutParams = llParent.layoutParams as RecyclerView.LayoutParams
        // Corners are cleared first because recycled views keep the radii from an earlier row.
        llParent.delegate.cornerRadius_TL = 0
        llParent.delegate.cornerRadius_TR = 0
        llParent.delegate.cornerRadius_BL = 0
        llParent.delegate.cornerRadius_BR = 0
        if (position == 0) {
            llParent.delegate.cornerRadius_TL = spacing
            llParent.delegate.cornerRadius_TR = spacing
        }
        // With a single item both checks pass, so all four corners are rounded.
        if (position == data.size - 1) {
                llParent.delegate.cornerRadius_BL = spacing
                llParent.delegate.cornerRadius_BR = spacing
            viewLine.visibility = View.GONE
            layoutParams.bottomMargin = DensityUtil.dip2px(context, 12f)
        } else {
            viewLine.visibility = View.VISIBLE
            layoutParams.bottomMargin = 0
        }
        llParent.layoutParams = layoutParams
        llParent.delegate.setBgSelector()
    }
}
