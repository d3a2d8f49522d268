/*
 * Binds each SellAgentOwner record to a sell-agent row showing owner, product, batch number,
 * quantity with weight, business date and a colored status label. The share fee, the total cost
 * and the joint icon appear only when is_agent_and_self is "1", and the settled flag only when
 * is_settled is "1". The status text comes from getStatusName. "0" gets one color, "3" another,
 * and every other value a third.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.agentsell.AgentGetEvent
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

class AgentGetHomeAdapter(data: MutableList<AgentGetEvent.SellAgentOwner>?) : BaseQuickAdapter<AgentGetEvent.SellAgentOwner, BaseViewHolder>(R.layout.item_lv_sell_agent_owner_home, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: AgentGetEvent.SellAgentOwner) {
        helper.setText(R.id.tv_client_name, item.owner_name)
        helper.setText(R.id.tv_good_name, item.product_name)
                .setText(R.id.tv_good_no, "批次号：" + item.container_no)
                .setText(R.id.tv_number, "数量：" + item.total_package + "件" + UnitUtils.getWeightWithUnit(item.total_weight) + UnitUtils2.getWeightUnit())
                .setText(R.id.tv_sell_date, "业务日期：" + item.tdate)
                .setGone(R.id.img_joint, item.is_agent_and_self != "1")
                .setGone(R.id.tv_total_share_fee, item.is_agent_and_self != "1")
                .setGone(R.id.tv_total_cost_amount, item.is_agent_and_self != "1")
                .setText(R.id.tv_total_share_fee, "分摊费用：" + NumberUtils.toStringDecimal(item.share_fee) + "元")
                .setText(R.id.tv_total_cost_amount, "合计成本：" + NumberUtils.toStringDecimal(item.total_cost_amount) + "元")
                .setGone(R.id.tv_settle_flag, item.is_settled != "1")

        // 状态显示
        val tvState = helper.getView<TextView>(R.id.tv_status)
        // The constant comes first in each comparison, so a null state falls through to the last
        // branch without an exception.
        if ("0" == item.state) {
            tvState.text = getStatusName(item.state)
            tvState.setTextColor(ContextCompat.getColor(context, R.color.color_0CC276))
        } else if ("3" == item.state) {
            tvState.text = getStatusName(item.state)
            tvState.setTextColor(ContextCompat.getColor(context, R.color.color_FFAF1A))
        } else {
            tvState.text = getStatusName(item.state)
            tvState.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
        }
    }

    /**
     * "4", "7" and "8" get their own names but share the default color in convert. Any other code,
     * or null, shows "未知". The result is never null.
     */
    private fun getStatusName(state: String?): String? {
        when (state) {
            "0" -> return "已代卖"
            "3" -> return "草稿"
            "4" -> return "待确认"
            "7" -> return "已撤销"
            "8" -> return "撤销待审核"
            else -> return "未知"
        }
    }
}
