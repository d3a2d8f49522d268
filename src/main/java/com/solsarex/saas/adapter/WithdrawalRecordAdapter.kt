/*
 * Renders a wallet withdrawal record as the bank name with a shortened account number, the amount,
 * the creation time and a status label. A single when picks the label's text, color and weight
 * from the status code, and all three are applied to the state view together.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.WalletWithdrawRecordEntity
import com.solsarex.saas.util.NumberUtils

class WithdrawalRecordAdapter(data: MutableList<WalletWithdrawRecordEntity>) : BaseQuickAdapter<WalletWithdrawRecordEntity, BaseViewHolder>(R.layout.item_wallet_log, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: WalletWithdrawRecordEntity) {
        // Only the last four digits of the account number are shown
        val acctNo=if((item.acct_no?.length?:0)>3) {
            item.acct_no?.substring(item.acct_no!!.length-4, item.acct_no!!.length)
        }else{item.acct_no}
        helper.setText(R.id.tv_deal_type_name, item.nbk_name + "(" + acctNo + ")")
                .setTextColor(R.id.tv_deal_money, ContextCompat.getColor(context, R.color.color_line_title))
                .setText(R.id.tv_deal_money, NumberUtils.toStringDecimal(item.draw_amt))
        val tvType = helper.getView<TextView>(R.id.tv_state)
        val tvTime = helper.getView<TextView>(R.id.tv_info)
        var color: Int
        var label: String
        val style: Int
        tvTime.textSize = 13f
        tvTime.text = item.create_time
        // "2" is a failed transfer in bold, "1" is arrived in normal weight, and any other code,
        // including null, is pending in bold. style is a val that each branch assigns exactly
        // once.
        when (item.status) {
            "2" -> {
                color = ContextCompat.getColor(context, R.color.color_F40C0C)
                style = Typeface.BOLD
                label = "到账失败"
            }
            "1" -> {
                color = ContextCompat.getColor(context, R.color.color_6b7280)
                style = Typeface.NORMAL
                label = "已到账"
            }
            else -> {
                color = ContextCompat.getColor(context, R.color.color_FFAF1A)
                style = Typeface.BOLD
                label = "待到账"
            }
        }
        // The label is forced visible on every bind, whatever the layout's default is.
        tvType.visibility = View.VISIBLE
        tvType.text = label
        tvType.setTextColor(color)
        tvType.typeface = Typeface.defaultFromStyle(style)
    }
}
