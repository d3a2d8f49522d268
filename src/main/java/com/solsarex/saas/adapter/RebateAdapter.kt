package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.RebateEntity
import com.solsarex.saas.util.NumberUtils

class RebateAdapter(data: MutableList<RebateEntity>) : BaseQuickAdapter<RebateEntity, BaseViewHolder>(
    R.layout.item_wallet_record, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: RebateEntity) {
        // The amount is prefixed with "¥" after NumberUtils formatting; the other three views show
        // the entity strings unchanged.
        holder.setText(2131367034, "¥" + NumberUtils.toStringDecimal(item.rebate))
        holder.setText(2131366850, item.title)
        holder.setText(2131366476, item.remark)
        holder.setText(2131368362, item.successAt)
    }
}
