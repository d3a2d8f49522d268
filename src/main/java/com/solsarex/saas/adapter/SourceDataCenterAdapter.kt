/*
 * Fills a paged list of per-date collection totals with load-more enabled, one date and one
 * formatted amount per row.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceDataCenterEntity
import com.solsarex.saas.util.NumberUtils

class SourceDataCenterAdapter(data: MutableList<SourceDataCenterEntity>) :
    BaseQuickAdapter<SourceDataCenterEntity, BaseViewHolder>(
        R.layout.item_source_data_center, data
    ), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SourceDataCenterEntity) {
        // Each bind sets both texts, so a recycled row never shows a previous date or amount.
        holder
            .setText(R.id.tv_date, item.date)
            .setText(R.id.tv_amount, NumberUtils.toStringDecimal(item.amount))
    }
}
