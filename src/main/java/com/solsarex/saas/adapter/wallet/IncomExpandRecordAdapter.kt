/*
 * Binds one wallet income and expense record row, with paging through LoadMoreModule. convert
 * formats the amount with a sign and a color. It then decides from bizType, tradeStatus, isRefund
 * and bizStatus which of the pending and refund tags show. Next it picks a status label and color
 * for each bizType group. Finally it fills in the time, title and remark. Every visibility is
 * reset at the start of each bind.
 */
package com.solsarex.saas.adapter.wallet

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.wallet.IncomeExpandRecord
import com.solsarex.saas.util.NumberUtils

class IncomExpandRecordAdapter(data: MutableList<IncomeExpandRecord>) :
    BaseQuickAdapter<IncomeExpandRecord, BaseViewHolder>(R.layout.item_income_expand_record, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: IncomeExpandRecord) {
        val tvAmount = holder.getView<TextView>(R.id.tv_amount)
        if(NumberUtils.toDouble(item.amount) > 0) {
            tvAmount.setTextColor(Color.parseColor("#ef2505"))
            tvAmount.text = "+" + NumberUtils.toString(item.amount, 2)
        } else {
            tvAmount.setTextColor(Color.parseColor("#2f2f2f"))
            tvAmount.text = NumberUtils.toString(item.amount, 2)
        }

        val tvIsPending = holder.getView<View>(R.id.tv_is_pending)
        val tvIsRefund = holder.getView<View>(R.id.tv_is_refund)
        // Both tags are hidden first, so any bizType other than 1 or 2 shows neither.
        tvIsPending.visibility = View.GONE
        tvIsRefund.visibility = View.GONE
        // bizType 1 and 2 use the same rule. The pending tag shows only when tradeStatus is "1",
        // isRefund is 0 and bizStatus is "4". The refund tag shows when isRefund is 1.
        if(item.bizType == 1) {
            tvIsPending.visibility = if(item.tradeStatus == "1" && item.isRefund == 0 && item.bizStatus == "4") View.VISIBLE else View.GONE
            tvIsRefund.visibility = if(item.isRefund == 1) View.VISIBLE else View.GONE
        } else if(item.bizType == 2) {
            tvIsPending.visibility = if(item.tradeStatus == "1" && item.isRefund == 0 && item.bizStatus == "4") View.VISIBLE else View.GONE
            tvIsRefund.visibility = if(item.isRefund == 1) View.VISIBLE else View.GONE
        }
        val tvStatus = holder.getView<TextView>(R.id.tv_status)
        // Hidden by default, so a bizType not matched below, such as 5, leaves the status hidden.
        tvStatus.visibility = View.GONE
        if(item.bizType == 1 || item.bizType == 2) {
            // Only bizStatus "3", "4" or "-2" shows the status; any other value keeps it hidden,
            // and no branch below sets its text.
            tvStatus.visibility = if(item.bizStatus == "3" || item.bizStatus == "4" || item.bizStatus == "-2") View.VISIBLE else View.GONE
            if(item.bizStatus == "3") {
                // The wording depends on bizType: 1 gets the receive form and 2 the pay form.
                // Orange marks the waiting state, and grey marks the completed and closed states.
                tvStatus.text = if(item.bizType == 1) "待收款" else "待付款"
                tvStatus.setTextColor(Color.parseColor("#ff8800"))
            } else if(item.bizStatus == "4") {
                tvStatus.text = if(item.bizType == 1) "已收款" else "已付款"
                tvStatus.setTextColor(Color.parseColor("#888888"))
            } else if(item.bizStatus == "-2") {
                tvStatus.text = "交易关闭"
                tvStatus.setTextColor(Color.parseColor("#888888"))
            }
        } else if(item.bizType == 7) {
            // bizType 7 always shows the status. "1" is orange and "2" is grey. Every other
            // bizStatus, null included, falls through to the red failure label.
            tvStatus.visibility = View.VISIBLE
            if(item.bizStatus == "1") {
                tvStatus.text = "处理中"
                tvStatus.setTextColor(Color.parseColor("#ff8800"))
            } else if(item.bizStatus == "2") {
                tvStatus.text = "退款成功"
                tvStatus.setTextColor(Color.parseColor("#888888"))
            } else {
                tvStatus.text = "退款失败"
                tvStatus.setTextColor(Color.parseColor("#ef2505"))
            }
        } else if(item.bizType == 3 || item.bizType == 4) {
            // bizType 3 and 4 follow the same three-way rule as 7. Only the success and failure
            // texts differ, with out wording for 3 and in wording for 4.
            tvStatus.visibility = View.VISIBLE
            if(item.bizStatus == "1") {
                tvStatus.text = "处理中"
                tvStatus.setTextColor(Color.parseColor("#ff8800"))
            } else if(item.bizStatus == "2") {
                tvStatus.text = if(item.bizType == 3) "转出成功" else "转入成功"
                tvStatus.setTextColor(Color.parseColor("#888888"))
            } else {
                tvStatus.text = if(item.bizType == 3) "转出失败" else "转入失败"
                tvStatus.setTextColor(Color.parseColor("#ef2505"))
            }
        }

        // The text fields are set last and do not depend on type or status.
        holder.getView<TextView>(R.id.tv_create_time).text = item.createTime
        holder.getView<TextView>(R.id.tv_title).text = item.bizName
        holder.getView<TextView>(R.id.tv_remark).text = item.content
    }
}
