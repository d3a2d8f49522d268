/*
 * Binds rebate records into wallet record rows, and LoadMoreModule lets the list append further
 * pages as the user scrolls.
 */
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
        // The rebate is shown as NumberUtils.toStringDecimal formats it, with a yuan sign in
        // front; the title, remark and time are copied as given.
        holder.setText(R.id.tv_money, "¥" + NumberUtils.toStringDecimal(item.rebate))
        holder.setText(R.id.tv_item_title, item.title)
        holder.setText(R.id.tv_desc, item.remark)
        holder.setText(R.id.tv_time, item.successAt)
    }
}
