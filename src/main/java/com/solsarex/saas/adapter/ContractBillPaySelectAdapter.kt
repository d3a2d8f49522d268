/*
 * Binds contract bills for payment selection, showing amount, bill date, payment deadline, a check
 * icon and a coloured status tag. The adapter only reads isChecked, so the caller must flip the
 * flag and refresh the row to toggle a selection. LoadMoreModule supplies paging at the end of the
 * list.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketContractBillEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundTextView

class ContractBillPaySelectAdapter(data: MutableList<MarketContractBillEntity>?) :
    BaseQuickAdapter<MarketContractBillEntity, BaseViewHolder>(
        R.layout.item_market_contract_bill_pay_select,
        data
    ), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MarketContractBillEntity) {
        helper.setText(R.id.tv_money, "¥${item.payableAmount}")
            .setText(R.id.tv_bill_date, item.billDate)
            .setText(R.id.tv_pay_deadline_date, "缴费截止日期：${item.costDeadlineDate}")
        val ivCheck = helper.getView<ImageView>(R.id.iv_checked)
        val tvStatus = helper.getView<RoundTextView>(R.id.tv_status)
        // The check icon mirrors item.isChecked on every bind, so a recycled row never keeps a
        // stale mark.
        ivCheck.setImageResource(if (item.isChecked) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)
        if(item.state=="0"){
            if(NumberUtils.toDouble(item.overdueDays)>0){//逾期
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_ff8409))
                tvStatus.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_fff8f2))
                tvStatus.text="逾期${item.overdueDays}天"
            }else{
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_e96838))
                tvStatus.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_fff2f2))
                tvStatus.text=item.stateName
            }
        }else if(item.state=="1"){
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_e96838))
            tvStatus.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_fff2f2))
            tvStatus.text=item.stateName
        }else{
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_88))
            tvStatus.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_f0))
            tvStatus.text=item.stateName
        }
    }
}
