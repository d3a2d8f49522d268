/*
 * Draws monthly water bill rows as one continuous card. Each row shows the month, the usage with a
 * cubic-metre unit and the cost with a yuan unit. Only the row at the end of the data gets rounded
 * bottom corners and no dashed divider.
 */
package com.solsarex.saas.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.RechargeBillDetailEntity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.view.roundview.RoundLinearLayout

class RechargeBillDetailAdapter(data: MutableList<RechargeBillDetailEntity>?) :
    BaseQuickAdapter<RechargeBillDetailEntity, BaseViewHolder>(
        R.layout.item_recharge_bill_detail,
        data
    ), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: RechargeBillDetailEntity) {
        holder.setText(R.id.tv_bill_month, item.month)
            .setText(R.id.tv_bill_num, item.dosage + "立方米")
            .setText(R.id.tv_price, item.waterRateSum + "元")

        val rlCead: RoundLinearLayout = holder.getView(R.id.rl_cead)
        val dashedLine: View = holder.getView(R.id.dashed_line)
        val radius: Int = DensityUtil.dip2px(context, 12f)
        // Subtracting one turns the layout position into a data index when one row sits above the
        // items. For example, with 5 items, layoutPosition 5 gives pos 4, which is the last index.
        val pos: Int = holder.layoutPosition - 1
        // All corners are reset first because recycled holders keep the radii of whatever row they
        // showed before, so a middle row could otherwise stay rounded.
        rlCead.getDelegate().cornerRadius_TL = 0
        rlCead.getDelegate().cornerRadius_TR = 0
        rlCead.getDelegate().cornerRadius_BL = 0
        rlCead.getDelegate().cornerRadius_BR = 0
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
