/*
 * Binds each SettledRecordEntity into one row of item_settled_record: labelled date, operator,
 * amounts and note, with the settled amount rendered in red through HTML font markup. A rebate
 * line appears only when SystemSetting.isAgentRebate() is true.
 */
package com.solsarex.saas.module.log.agent

import android.text.Html
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.SettledRecordEntity
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.NumberUtils

class SettledRecordAdapter constructor(layoutId:Int = R.layout.item_settled_record) : BaseQuickAdapter<SettledRecordEntity,BaseViewHolder>(layoutId,null) {
    override fun convert(helper: BaseViewHolder, item: SettledRecordEntity) {

        helper.setText(R.id.tv_data,"结算日期: ${item.tdate}")
            ?.setText(R.id.tv_creator,"操作人: ${item.create_user_name}")
            ?.setText(R.id.tv_agent_amount,"代卖金额: ${item.sold_amount?:"0"}")
            ?.setText(R.id.tv_agent_commission,"代卖佣金: ${item.owner_commission?:"0"}")
            ?.setText(R.id.tv_other_amount,"垫付费用: ${item.other_amount?:"0"}")
            ?.setText(R.id.tv_adjust_amount,"调整金额: ${item.received_reduce?:"0"}")
            ?.setText(R.id.tv_settled_amount,Html.fromHtml("结算金额: <font color='#F40C0C'>${item.settled_amount?:"0"}</font>"))
            ?.setText(R.id.tv_note,"备注: "+toTransform(item.note))

        val tv_agent_rebate_amount : TextView = helper.getView(R.id.tv_agent_rebate_amount)
        // Both branches set visibility because row views are recycled, so a row hidden for one
        // item would otherwise stay hidden, or shown, for the next.
        if (SystemSetting.isAgentRebate()){
            tv_agent_rebate_amount.visibility = View.VISIBLE
            tv_agent_rebate_amount.text = "返佣费：" + NumberUtils.toStringDecimal(item.agent_rebate_amount)
        }else{
            tv_agent_rebate_amount.visibility = View.GONE
        }
    }
}
