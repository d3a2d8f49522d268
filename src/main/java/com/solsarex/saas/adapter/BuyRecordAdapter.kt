/*
 * Fills each paged purchase record row with the service name, buyer, order time and formatted
 * total amount.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.BuyRecordEntity
import com.solsarex.saas.ext.formatMoneyText

/**
 * 购买记录Adapter
 */
 class BuyRecordAdapter(data:MutableList<BuyRecordEntity>) : BaseQuickAdapter<BuyRecordEntity, BaseViewHolder>(R.layout.item_buy_record,data),LoadMoreModule{
    /**
     * The total amount goes through the formatMoneyText extension with isBold set to false; the
     * other fields are shown as they arrive, with label prefixes.
     */
    override fun convert(helper: BaseViewHolder, item: BuyRecordEntity) {
        helper.setText(R.id.tv_content, item.service_name)
            .setText(R.id.tv_buyer, "购买人：${item.buyer}")
            .setText(R.id.tv_order_time, "下单时间：${item.create_time}")
            .setText(R.id.tv_price, item.total_amount.formatMoneyText(isBold = false));
    }
}
