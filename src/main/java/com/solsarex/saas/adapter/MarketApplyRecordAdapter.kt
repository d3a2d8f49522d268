/*
 * Binds settlement-application records into a paged list that shows the applied market, the
 * applicant, the application time and a colored status badge. convert fills the text fields first
 * and then picks the badge label and colors from status. Implementing LoadMoreModule lets the list
 * use the library's load-more paging.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketApplyRecordEntity
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 入驻申请记录
 */
class MarketApplyRecordAdapter(data: MutableList<MarketApplyRecordEntity>?) : BaseQuickAdapter<MarketApplyRecordEntity, BaseViewHolder>(R.layout.item_market_apply_record, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: MarketApplyRecordEntity) {
        val rtvState = helper.getView<RoundTextView>(R.id.tv_state)
        // tv_phone is hidden whenever zmd_phone is null or empty; nothing in this method writes
        // its text.
        helper.setText(R.id.tv_name, item.apply_market_name)
                .setText(R.id.tv_apply_name, "申请人：" + item.apply_user_name)
                .setText(R.id.tv_order_placement_time, "申请时间：" + item.create_time)
                .setGone(R.id.tv_phone, item.zmd_phone.isNullOrEmpty())

        // Status "1" shows a pending-review badge, "2" shows approved and "3" shows rejected, each
        // with its own background and text color. No branch matches any other value.
        when (item.status) {
            "1" -> {
                rtvState.text = "待审核"
                rtvState.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_fff4eb))
                rtvState.setTextColor(ContextCompat.getColor(context, R.color.color_ff6600))
            }
            "2" -> {
                rtvState.text = "审核通过"
                rtvState.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_ebfffc))
                rtvState.setTextColor(ContextCompat.getColor(context, R.color.color_26))
            }
            "3" -> {
                rtvState.text = "审核失败"
                rtvState.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_fff3f3))
                rtvState.setTextColor(ContextCompat.getColor(context, R.color.color_f83333))
            }
        }
    }
}
