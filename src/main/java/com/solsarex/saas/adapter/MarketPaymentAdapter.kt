/*
 * Binds each payment row to its view: the cost type name, the amount with two decimals and a "元"
 * suffix, an optional unit label, an optional overdue label, the bill date and a selection icon.
 * LoadMoreModule adds paging support to the list.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketPaymentEntity
import com.solsarex.saas.util.NumberUtils

/**
 * 缴费
 */
class MarketPaymentAdapter(data: MutableList<MarketPaymentEntity>?) : BaseQuickAdapter<MarketPaymentEntity, BaseViewHolder>(R.layout.item_market_payment, data),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MarketPaymentEntity) {
        // The unit and overdue labels are hidden when their text is null or empty. The select icon
        // follows is_check(), so a selection change must update the item and then rebind the row.
        helper.setText(R.id.tv_name, item.costTypeName)
            .setText(R.id.tv_consumed, NumberUtils.toString(item.amount, 2)+"元")
            .setGone(R.id.tv_unit_name, item.associatedUnit.isNullOrEmpty())
            .setText(R.id.tv_unit_name, item.associatedUnit)
            .setGone(R.id.tv_overdue_flag, item.overdue.isNullOrEmpty())
            .setText(R.id.tv_overdue_flag, item.overdue)
            .setText(R.id.tv_time, item.billDate)
            .setImageResource(R.id.iv_select, if(item.is_check()) R.mipmap.button_select_02 else R.mipmap.button_select_01)
    }
}
