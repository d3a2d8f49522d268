/*
 * Binds AccountDebt records to rows showing the deal user name, business date, note, amount and a
 * coloured status pill. The type string drives two separate choices. A revoked record (type "4")
 * greys out the text and softens the amount colour. The pill's background, text colour and label
 * are picked from types 1 to 3.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AccountDebt
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.view.roundview.RoundTextView

class AccountDebtAdapter(data: MutableList<AccountDebt>) : BaseQuickAdapter<AccountDebt, BaseViewHolder>(R.layout.item_basic_account_debt, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: AccountDebt) {
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvTDate = helper.getView<TextView>(R.id.tv_tdate)
        val tvNote = helper.getView<TextView>(R.id.tv_note)
        val tvAmount = helper.getView<TextView>(R.id.tv_amount)
        // Only "4" takes the muted colours. Every other value, null included, gets the normal dark
        // text and the strong red amount. Both branches set all four views, so recycled rows are
        // fully reset.
        if ("4" == item.type) {//已撤销
            tvName.setTextColor(context.resources.getColor(R.color.color_9CA3AF))
            tvTDate.setTextColor(context.resources.getColor(R.color.color_9CA3AF))
            tvNote.setTextColor(context.resources.getColor(R.color.color_9CA3AF))
            tvAmount.setTextColor(context.resources.getColor(R.color.color_F98585))
        } else {
            tvName.setTextColor(context.resources.getColor(R.color.color_111928))
            tvTDate.setTextColor(context.resources.getColor(R.color.color_6b7280))
            tvNote.setTextColor(context.resources.getColor(R.color.color_6b7280))
            tvAmount.setTextColor(context.resources.getColor(R.color.color_F40C0C))
        }

        tvName.text = item.deal_user_name
        // Date and note are prefixed with the labels 业务日期 and 备注. Through the string template, a
        // null field shows as the text "null".
        helper.getView<TextView>(R.id.tv_tdate).text = "业务日期: ${item.tdate}"
        helper.getView<TextView>(R.id.tv_note).text = "备注: ${item.note}"
        helper.getView<TextView>(R.id.tv_amount).text = item.amount.formatMoneyText(isShowUnit = false)

        val tvState = helper.getView<RoundTextView>(R.id.tv_type)
        //1-已核销 2-部分核销 3-未核销 4-已撤销
        if ("1" == item.type) {
            tvState.setRvBackgroundColor(Color.parseColor("#E6FFF5"))
            tvState.setTextColor(Color.parseColor("#0CC276"))
            tvState.text = "已核销"
        } else if ("2" == item.type) {
            tvState.setRvBackgroundColor(Color.parseColor("#FFF8EB"))
            tvState.setTextColor(Color.parseColor("#FFAF1A"))
            tvState.text = "部分核销"
        } else if ("3" == item.type) {
            tvState.setRvBackgroundColor(Color.parseColor("#FFF5F5"))
            tvState.setTextColor(Color.parseColor("#EB4646"))
            tvState.text = "未核销"
        } else {
            tvState.setRvBackgroundColor(Color.parseColor("#F3F4F6"))
            tvState.setTextColor(Color.parseColor("#9CA3AF"))
            tvState.text = "已撤销"
        }
    }
}
