/*
 * Binds one row per name in the sales summary of a consignment record. `commissionType` "1" hides
 * the commission unit-price row and shows commission and settlement amount. Any other value, null
 * included, shows unit price, commission and settlement. Each amount is joined to a unit suffix as
 * text, with no formatting of its own.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AquaticBatchDetailSummaryEntity

/**
 * 类描述：代卖单记录钓友适配器
 */
class AgentLogDetailFisherAdapter(data: MutableList<AquaticBatchDetailSummaryEntity>?) :
    BaseQuickAdapter<AquaticBatchDetailSummaryEntity, BaseViewHolder>(
        R.layout.item_lv_agent_log_detail_fisher,
        data
    ) {
    /**
     * 佣金类型
     * 1:模式一
     * 2:模式二(默认模式)
     */
    var commissionType: String? = null
    /**
     * The labels are rewritten on every bind because a recycled row may last have shown the other
     * commission mode.
     */
    override fun convert(holder: BaseViewHolder, item: AquaticBatchDetailSummaryEntity) {
        // 显示隐藏佣金单价和佣金
        holder.setGone(R.id.rl_commission_unit_price, "1" == commissionType)
        if ("1" == commissionType) {
            holder.setText(R.id.tv_label_4, "代卖佣金")
                .setText(R.id.tv_sell_commission, item.owner_commission + "元")
                .setText(R.id.tv_label_6, "结算金额")
                .setText(R.id.tv_selling_commission, item.settle_amount + "元")
        } else {
            holder.setText(R.id.tv_label_4, "代卖佣金单价")
                .setText(R.id.tv_sell_commission, item.owner_commission_price + "元/斤")
                .setText(R.id.tv_label_5, "代卖佣金")
                .setText(R.id.tv_commission_unit_price, item.owner_commission + "元")
                .setText(R.id.tv_label_6, "结算金额")
                .setText(R.id.tv_selling_commission, item.settle_amount + "元")
        }
        holder.setText(R.id.tv_sales_volumes, item.number + "件" + item.net_weight + "斤")
            .setText(R.id.tv_average_selling_price, item.price + "元")
            .setText(R.id.tv_sales_amount, item.amount + "元")
            .setText(R.id.tv_name, item.name)
        // Hides the divider on the last row. With 5 rows, positions 0 to 3 keep it and position 4
        // hides it.
        holder.setGone(R.id.bottom_diver, holder.layoutPosition >= itemCount - 1)
    }
}
