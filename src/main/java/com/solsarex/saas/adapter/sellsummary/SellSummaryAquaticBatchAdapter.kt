/*
 * Binds each aquatic batch sales summary to a row showing the batch number, a single caption line,
 * the sale count, the total weight with its unit label, and the total amount. The caption joins
 * card number, plate number and owner, each passed through toTransform and separated by three
 * spaces. LoadMoreModule lets the list load further pages at its end.
 */
package com.solsarex.saas.adapter.sellsummary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AquaticBatchSummaryEntity
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.NumberUtils

class SellSummaryAquaticBatchAdapter(data: MutableList<AquaticBatchSummaryEntity>?) : BaseQuickAdapter<AquaticBatchSummaryEntity, BaseViewHolder>(R.layout.item_sell_summary_aquatic_batch, data), LoadMoreModule {


    override fun convert(helper: BaseViewHolder, item: AquaticBatchSummaryEntity) {
        helper.setText(R.id.tv_batch_no, item.batch_no)
        helper.setText(R.id.tv_info, StringBuilder().apply {
            append("卡号：").append(item.card_no.toTransform()).append("   ")
            append("车牌号：").append(item.car_number.toTransform()).append("   ")
            append("货主：").append(item.owner.toTransform())
        })
        helper.setText(R.id.tv_sell_count, item.count)
        // Weight and amount are formatted through NumberUtils.toStringDecimal, while the unit goes
        // into the label text rather than next to the number.
        helper.setText(R.id.tv_sell_weight, NumberUtils.toStringDecimal(item.total_weight))
        helper.setText(R.id.tv_sell_weight_unit, "销售重量(${item.weight_unit_str})")
        helper.setText(R.id.tv_sell_amount, NumberUtils.toStringDecimal(item.total_amount))
    }
}
