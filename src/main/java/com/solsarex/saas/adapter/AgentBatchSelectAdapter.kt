/*
 * Shows container batches as selectable rows. The row whose agent_sell_id matches agentSellId gets
 * color_F40C0C text and a visible check icon.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.Container

class AgentBatchSelectAdapter(data: MutableList<Container>) : BaseQuickAdapter<Container, BaseViewHolder>(R.layout.item_product_board_select, data) {
    /**
     * Compared with ==, so while it is null, any item whose agent_sell_id is also null is shown as
     * selected. Changing it needs a rebind to repaint the rows.
     */
    var agentSellId:String?=null
    /**
     * True gives rows a plain color_white background; false gives them the bg_white_line_bottom
     * drawable.
     */
    var isLog:Boolean = false

    override fun convert(helper: BaseViewHolder, item: Container) {
        val llView = helper.getView<LinearLayout>(R.id.ll_container_no)
        val tvBatchNo = helper.getView<TextView>(R.id.tv_batch_no)
        val ivChoose = helper.getView<ImageView>(R.id.iv_choose)
        tvBatchNo.text = item.container_no
        if (isLog){
            llView.setBackgroundResource(R.color.color_white)
        }else{
            llView.setBackgroundResource(R.drawable.bg_white_line_bottom)
        }
        //选中
        if (agentSellId == item.agent_sell_id) {
            tvBatchNo.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            ivChoose.visibility = View.VISIBLE
        } else {
            tvBatchNo.setTextColor(ContextCompat.getColor(context, R.color.color_30))
            ivChoose.visibility = View.GONE
        }
    }
}
