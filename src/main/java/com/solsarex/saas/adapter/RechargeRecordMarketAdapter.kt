/*
 * Renders recharge records as one card split into rows, each showing the date, amount, time and
 * type name. Corners and dashed dividers depend on the row's position. The first row rounds its
 * top corners, and the last row rounds its bottom corners and hides its divider.
 */
package com.solsarex.saas.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.RechargeRecordEntity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.view.roundview.RoundLinearLayout

class RechargeRecordMarketAdapter(data: MutableList<RechargeRecordEntity>?) : BaseQuickAdapter<RechargeRecordEntity, BaseViewHolder>(
    R.layout.item_recharge_record_market,data),LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: RechargeRecordEntity) {
        holder.setText(R.id.tv_date,item.date)
            .setText(R.id.tv_money,item.money)
            .setText(R.id.tv_desc_time,item.time)
            .setText(R.id.tv_state,item.typeName)

        val rlCead: RoundLinearLayout = holder.getView(R.id.rl_cead)
        val dashedLine: View = holder.getView(R.id.dashed_line)
        val radius: Int = DensityUtil.dip2px(context, 12f)
        // Used directly as a data index, which matches only when no rows sit above the items.
        val pos: Int = holder.layoutPosition
        // All four corners are reset first because recycled holders keep the previous row's radii.
        rlCead.getDelegate().cornerRadius_TL = 0
        rlCead.getDelegate().cornerRadius_TR = 0
        rlCead.getDelegate().cornerRadius_BL = 0
        rlCead.getDelegate().cornerRadius_BR = 0
        // The two checks are independent, so a one-item list (pos 0 and size-1 both 0) gets all
        // four corners rounded. With 3 items, pos 1 stays square and keeps its divider.
        if (pos == 0) {
            rlCead.getDelegate().cornerRadius_TL = radius
            rlCead.getDelegate().cornerRadius_TR = radius
        }
        if (pos == data.size-1) {
            rlCead.getDelegate().cornerRadius_BL = radius
            rlCead.getDelegate().cornerRadius_BR = radius
            dashedLine.visibility = View.GONE
        } else {
            dashedLine.visibility = View.VISIBLE
        }
        rlCead.getDelegate().setBgSelector()
    }
}
