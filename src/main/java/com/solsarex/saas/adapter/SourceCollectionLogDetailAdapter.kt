/*
 * Renders paged collection log entries as one rounded card. Each row's corner radii depend on its
 * place in the list, and then the time, a plus-prefixed amount and the account name are set.
 */
package com.solsarex.saas.adapter

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceCollectionLogEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundLinearLayout

class SourceCollectionLogDetailAdapter(data: MutableList<SourceCollectionLogEntity>?) :
    BaseQuickAdapter<SourceCollectionLogEntity, BaseViewHolder>(
        R.layout.item_source_collection_log_detail, data
    ), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SourceCollectionLogEntity) {

        var roundView = holder.getView<RoundLinearLayout>(R.id.ll_round)

        // A lone row sets the overall radius to 12dp and clears the four per-corner radii, leaving
        // RoundLinearLayout to decide how they combine.
        if (data.size == 1) {
            roundView.delegate.cornerRadius = SizeUtils.dp2px(12F)
            roundView.delegate.cornerRadius_TL = 0
            roundView.delegate.cornerRadius_TR = 0
            roundView.delegate.cornerRadius_BL = 0
            roundView.delegate.cornerRadius_BR = 0
        } else if (data.size > 1) {
            // The first row rounds only its top corners, the last row only its bottom corners, and
            // middle rows none. Each branch sets all four corners because views are recycled
            // across positions. With four items, position 0 gets top corners, position 3 gets
            // bottom corners, and positions 1 and 2 stay square.
            if (holder.layoutPosition == 0) {
                roundView.delegate.cornerRadius_TL = SizeUtils.dp2px(12F)
                roundView.delegate.cornerRadius_TR = SizeUtils.dp2px(12F)
                roundView.delegate.cornerRadius_BL = 0
                roundView.delegate.cornerRadius_BR = 0
            } else if (holder.layoutPosition == data.size - 1) {
                roundView.delegate.cornerRadius_TL = 0
                roundView.delegate.cornerRadius_TR = 0
                roundView.delegate.cornerRadius_BL = SizeUtils.dp2px(12F)
                roundView.delegate.cornerRadius_BR = SizeUtils.dp2px(12F)
            } else {
                roundView.delegate.cornerRadius = 0
                roundView.delegate.cornerRadius_TL = 0
                roundView.delegate.cornerRadius_TR = 0
                roundView.delegate.cornerRadius_BL = 0
                roundView.delegate.cornerRadius_BR = 0
            }
        }
        // Called after every branch so the view is laid out again with its new radii.
        roundView.requestLayout()

        // The formatted amount is prefixed with "+", and the last row hides its divider.
        holder.setText(R.id.tv_time, item.pay_time)
            .setText(R.id.tv_amount, "+" + NumberUtils.toStringDecimal(item.amount))
            .setText(R.id.tv_account_name, item.account_name)
            .setGone(
                R.id.divider_line,
                holder.layoutPosition == data.size - 1
            )
    }
}
