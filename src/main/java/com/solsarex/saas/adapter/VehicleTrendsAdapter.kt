/*
 * Draws a vertical timeline of DynamicVos events, each showing its message, its create time
 * followed by the operator text, and a status flag.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.DynamicVos

class VehicleTrendsAdapter(data:MutableList<DynamicVos>?) :BaseQuickAdapter<DynamicVos,BaseViewHolder>(R.layout.item_vehicle_trends,data) {
    override fun convert(holder: BaseViewHolder, item: DynamicVos) {
        val ivFlag = holder.getView<ImageView>(R.id.iv_status_flag)
        // The connector line is hidden only on the last position, and ll_desc is hidden on every
        // row.
        holder.setText(R.id.tv_state,item.msg)
                .setText(R.id.tv_time,item.createTime+" "+item.operatorMsg)
                .setGone(R.id.bottom_line, holder.layoutPosition == data.size-1)
                .setGone(R.id.ll_desc,true)

        // Only the item at position 0 gets the selected flag; all later rows get the unselected
        // one.
        if (holder.layoutPosition == 0) {
            ivFlag.setImageResource(R.mipmap.ic_progress_select_new_flag)
        } else{
            ivFlag.setImageResource(R.mipmap.ic_progress_un_select_new_flag)
        }
    }
}
