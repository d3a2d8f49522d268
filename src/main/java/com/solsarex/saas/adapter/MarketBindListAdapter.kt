/*
 * Binds company and market binding messages, showing the market name and a status label whose
 * text, color and action areas all follow item.status.
 */
package com.solsarex.saas.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CompanyBindMarketListEntity

/**
 * 市场、公司绑定消息列表
 */
class MarketBindListAdapter(data: MutableList<CompanyBindMarketListEntity>?) : BaseQuickAdapter<CompanyBindMarketListEntity, BaseViewHolder>(R.layout.item_market_bind_list, data) {
    override fun convert(helper: BaseViewHolder, item: CompanyBindMarketListEntity) {
        val tvState = helper.getView<TextView>(R.id.tv_state)
        // layout_apply shows only for statuses "2" and "4", while the reject reason and the
        // re-apply button show only for "3". For example, status "1" hides all three.
        helper.setText(R.id.tv_name, item.market_name)
                .setGone(R.id.layout_apply, item.status != "2" && item.status != "4")
                .setGone(R.id.tv_reject_reason, item.status != "3")
                .setGone(R.id.tv_re_apply, item.status != "3")

        // Statuses "2" and "4" share the agreed label. An unknown status clears the text so a
        // recycled row shows no stale label.
        when (item.status) {
            "1" -> {
                tvState.text = "待审批"
                tvState.setTextColor(ContextCompat.getColor(context, R.color.color_FFAF1A))
            }
            "2", "4" -> {
                tvState.text = "已同意"
                tvState.setTextColor(ContextCompat.getColor(context, R.color.color_0CC276))
            }
            "3" -> {
                tvState.text = "已拒绝"
                tvState.setTextColor(ContextCompat.getColor(context, R.color.color_EB4646))
            }
            else -> {
                tvState.text = ""
            }
        }
    }
}
