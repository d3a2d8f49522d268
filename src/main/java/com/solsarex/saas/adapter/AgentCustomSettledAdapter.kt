/*
 * Binds each customer's sell and settle figures to a checkable row, with paging through
 * LoadMoreModule.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentCustomSettledEntity

/**
 * Describe :代卖预提计算的每一个顾客
 */

 class AgentCustomSettledAdapter(data: MutableList<AgentCustomSettledEntity>?) : BaseQuickAdapter<AgentCustomSettledEntity, BaseViewHolder>(R.layout.item_agent_custom_settled,data),LoadMoreModule{
     override fun convert(helper: BaseViewHolder, item: AgentCustomSettledEntity) {
         // The check image follows item.isChecked alone, so toggling selection means changing the
         // entity and rebinding the row.
         helper.getView<ImageView>(R.id.iv_choose).setImageResource(if (item.isChecked) R.mipmap.button_select_02 else R.mipmap.button_select_01)

         helper.setText(R.id.tv_custom_name,item.define_name)
         helper.setText(R.id.tv_sell_number,"销售数量：${item.sell_number}")
         // When is_all() returns "0", the temporary_* fields are shown; any other value shows the
         // final ones. The same choice applies to the amount, commission and rebate lines below.
         helper.setText(R.id.tv_settle_number,"结算数量：${if(item.is_all() == "0") item.temporary_settle_number else item.settle_number}")
         helper.setText(R.id.tv_sell_amount,"销售金额：¥ ${item.sell_amount}")
         helper.setText(R.id.tv_good_settle_amount,"结算金额：¥ ${if(item.is_all() == "0") item.temporary_settle_amount else item.settle_amount}")
         helper.setText(R.id.tv_agent_com,"代卖佣金：¥ ${if(item.is_all() == "0") item.temporary_owner_commission else item.owner_commission}")
         // The rebate line appears only when SystemSetting.isAgentRebate() is on.
         helper.setGone(R.id.tv_agent_rebate_amount,!SystemSetting.isAgentRebate())
         helper.setText(R.id.tv_agent_rebate_amount,"返佣费：¥ ${if(item.is_all() == "0") item.temporary_agent_rebate_amount else item.agent_rebate_amount}")
         // The divider is hidden only on the last row, for example position 4 of 5 items. It is
         // computed at bind time, so after more data is appended the former last row keeps its
         // hidden divider until it rebinds.
         helper.setGone(R.id.v_divide,helper.layoutPosition==data.size-1)

     }
}
