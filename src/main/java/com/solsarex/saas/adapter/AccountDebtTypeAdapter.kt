/*
 * Lists the payment-type breakdown of an AccountDebt as numbered lines, each with a type name and
 * an amount in 元.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AccountDebt

class AccountDebtTypeAdapter(data: MutableList<AccountDebt.Child>) : BaseQuickAdapter<AccountDebt.Child, BaseViewHolder>(R.layout.item_account_debt_type, data) {
    override fun convert(helper: BaseViewHolder, item: AccountDebt.Child) {
        val tvIndex = helper.getView<TextView>(R.id.tv_index)
        val tvName = helper.getView<TextView>(R.id.tv_type)
        val tvAmount = helper.getView<TextView>(R.id.tv_money)
        val adapterPosition = helper.adapterPosition
        // The number comes from the holder's adapter position, so position 0 shows "1." and the
        // numbering follows the order of the data list.
        tvIndex.text = (adapterPosition + 1).toString() + "."
        tvName.text = item.payment_type_name
        tvAmount.text = item.amount + "元"
    }
}
