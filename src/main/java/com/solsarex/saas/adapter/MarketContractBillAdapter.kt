/*
 * Binds contract ledger bills into a numbered, paged list that shows the payable amount, bill
 * date, payment deadline and a colored state badge. The row number comes from the layout position.
 * The badge's text and colors come from state and, for unpaid bills, also from overdueDays.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketContractBillEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 市场台账
 */
class MarketContractBillAdapter(data: MutableList<MarketContractBillEntity>?) : BaseQuickAdapter<MarketContractBillEntity, BaseViewHolder>(R.layout.item_market_contract_bill, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MarketContractBillEntity) {
        val tvState = helper.getView<RoundTextView>(R.id.tv_state)
        // Numbering starts at 1, so the row at layout position 0 shows "1".
        helper.setText(R.id.tv_position, (helper.layoutPosition + 1).toString())
                .setText(R.id.tv_price, "¥"+ item.payableAmount)
                .setText(R.id.tv_bill_date, item.billDate)
                .setText(R.id.tv_deadline, "缴费截止日期：" + item.costDeadlineDate)

        // An unpaid bill whose overdueDays is "5" converts to 5.0, which is above 0, so it shows
        // "逾期5天" in the overdue colors. With 0 or less, the badge uses stateName and the unpaid
        // colors.
        if (item.state == "0") { //待缴费 在逾期还是已逾期
            if (NumberUtils.toDouble(item.overdueDays) > 0) {//逾期天数大于0为已逾期
                tvState.setTextColor(ContextCompat.getColor(context, R.color.color_ff8409))
                tvState.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_fff8f2))
                tvState.text = "逾期" + item.overdueDays + "天"
            } else {
                tvState.setTextColor(ContextCompat.getColor(context, R.color.color_e96838))
                tvState.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_fff2f2))
                tvState.text = item.stateName
            }
        } else if (item.state == "1") {
            tvState.setTextColor(ContextCompat.getColor(context, R.color.color_e96838))
            tvState.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_fff2f2))
            tvState.text = item.stateName
        } else {
            tvState.setTextColor(ContextCompat.getColor(context, R.color.color_88))
            tvState.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_f0))
            tvState.text = item.stateName
        }
    }
}
