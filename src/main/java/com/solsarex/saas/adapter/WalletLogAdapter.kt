/*
 * Renders wallet log entries with signed, coloured amounts and, when type is not 0, a status
 * label. The constructor's type is kept as a mutable property and read on every bind, so changing
 * it affects rows bound after the change.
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
import com.solsarex.saas.entity.WalletExpendEntity
import com.solsarex.saas.util.NumberUtils

class WalletLogAdapter(list: MutableList<WalletExpendEntity>,var type:Int) :BaseQuickAdapter<WalletExpendEntity,BaseViewHolder>(R.layout.item_wallet_log,list),LoadMoreModule {


    override fun convert(helper: BaseViewHolder, item: WalletExpendEntity) {
        // tv_com_name is hidden when type is 0 and order_type is "12", or whenever is_custom_order
        // is "1", whatever the type; && binds tighter than ||.
        helper.setText(R.id.tv_deal_type_name,item.scene)
                .setGone(R.id.tv_com_name,type==0 && item.order_type == "12" || ("1" == item.is_custom_order))
                .setText(R.id.tv_com_name,item.deal_user_name)
                .setText(R.id.tv_info,item.create_time)
        val tvMoney = helper.getView<TextView>(R.id.tv_money)//金额
        val tvState = helper.getView<TextView>(R.id.tv_state)//状态
        var amount: String
        var moneyColor: Int
        // The sign and colour rule matches WalletDetailAdapter: "+" gives a plus sign in
        // color_F40C0C, and any other amntcd gives a minus sign in color_0CC276.
        if(item.amntcd=="+"){
            amount="+"+NumberUtils.toStringDecimal(item.amount)
            moneyColor= ContextCompat.getColor(context, R.color.color_F40C0C)
        }else{
            amount="-"+NumberUtils.toStringDecimal(item.amount)
            moneyColor= ContextCompat.getColor(context, R.color.color_0CC276)
        }
        // Type 0 never shows a status; otherwise order_type "1" hides it, and every other order
        // type shows one of three status labels.
        if (type==0){
            tvState.visibility=View.GONE
        }else{
            if (item.order_type == "1") {
                tvState.visibility = View.GONE //订单类型1不显示状态
            } else {
                val statusColor: Int
                val statusBold: Typeface
                val statusStr: String
                // Status "1" shows 已到账 in normal weight, "2" shows 到账失败 in bold, and any other
                // value shows 待到账 in bold, each in its own colour.
                when (item.status) {
                    "1" -> {
                        statusColor = ContextCompat.getColor(context, R.color.color_6b7280)
                        statusBold = Typeface.defaultFromStyle(Typeface.NORMAL)
                        statusStr = "已到账"
                    }
                    "2" -> {
                        statusColor = ContextCompat.getColor(context, R.color.color_F40C0C)
                        statusBold = Typeface.defaultFromStyle(Typeface.BOLD)
                        statusStr = "到账失败"
                    }
                    else -> {
                        statusColor = ContextCompat.getColor(context, R.color.color_FFAF1A)
                        statusBold = Typeface.defaultFromStyle(Typeface.BOLD)
                        statusStr = "待到账"
                    }
                }
                // Visibility, text, colour and typeface are all set here because a recycled view
                // may still carry a bold or hidden state from another row.
                tvState.visibility = View.VISIBLE
                tvState.setText(statusStr)
                tvState.setTextColor(statusColor)
                tvState.setTypeface(statusBold)
            }
        }
        tvMoney.setTextColor(moneyColor)
        tvMoney.setText(amount)
    }

}
