/*
 * Fills each wallet-record row with an IncomeEntity's amount (formatted by NumberUtils.toString,
 * after a yuan sign), title, remark and date; BaseQuickAdapter calls convert once per bound row,
 * and the adapter keeps no other state.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.IncomeEntity
import com.solsarex.saas.util.NumberUtils

class IncomeAdapter(data: MutableList<IncomeEntity>) : BaseQuickAdapter<IncomeEntity, BaseViewHolder>(R.layout.item_wallet_record, data) {

    override fun convert(holder: BaseViewHolder, item: IncomeEntity) {
        holder.setText(R.id.tv_amount, "¥${NumberUtils.toString(item.amount)}")
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_remark, item.remark)
        holder.setText(R.id.tv_time, item.date)
    }
}
