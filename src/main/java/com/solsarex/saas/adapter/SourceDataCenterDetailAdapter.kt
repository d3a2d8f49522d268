/*
 * Lists account detail entries with the customer name, an amount formatted without a currency
 * symbol, the date and a receipt status tag.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceCollectionLogEntity
import com.solsarex.saas.ext.formatMoneyText

/**
 * 账户详情
 */
class SourceDataCenterDetailAdapter(data: MutableList<SourceCollectionLogEntity>) :
    BaseQuickAdapter<SourceCollectionLogEntity, BaseViewHolder>(
        R.layout.item_source_data_center_detail, data
    ), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SourceCollectionLogEntity) {

        // The status tag shows only when pay_type is "0". Its text is receipt_status_text, and its
        // color is color_F40C0C when receipt_status is "0" and color_6b7280 otherwise. Text and
        // color are set even when the tag is hidden, so a rebound row never keeps an old status.
        holder.setText(R.id.tv_name, item.custom_name)
            .setText(R.id.tv_amount, item.amount.formatMoneyText(showSymbol = false))
            .setText(R.id.tv_date, item.tdate)
            .setGone(R.id.tv_toash, item.pay_type != "0")
            .setText(R.id.tv_toash, item.receipt_status_text)
            .setTextColor(
                R.id.tv_toash, ContextCompat.getColor(
                    context,
                    if (item.receipt_status == "0") R.color.color_F40C0C else R.color.color_6b7280
                )
            )
    }
}
