/*
 * Shows owner names in a left-hand selection list, where the row whose owner_id equals ownerId
 * gets a visible left line, a different background and bold text.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.OwnerInfo

class OwnerAgentBatchListSelectLeftAdapter(data: MutableList<OwnerInfo>?) : BaseQuickAdapter<OwnerInfo, BaseViewHolder>
    (R.layout.item_owner_agent_batch_list_select_left, data) {

    /**
     * Read only while rows bind, so after changing it the caller must refresh the adapter for the
     * highlight to move; null matches only items whose owner_id is also null.
     */
    var ownerId: String? = null

    override fun convert(holder: BaseViewHolder, item: OwnerInfo) {
        val titleView = holder.getView<TextView>(R.id.tv_name)
        val leftLine = holder.getView<View>(R.id.left_line)
        if (ownerId == item.owner_id) {
            holder.itemView.setBackgroundResource(R.drawable.bg_white_line_bottom)
            leftLine.visibility = View.VISIBLE
            titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_transparent_line_bottom)
            leftLine.visibility = View.INVISIBLE
            titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        titleView.text = item.name

    }

}
