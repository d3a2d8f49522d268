/*
 * Shows one deposit account per row, copying bank name, holder name and account number straight
 * from the Account item without reformatting.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.wallet.Account

class DepositAdapter(data: MutableList<Account>) : BaseQuickAdapter<Account, BaseViewHolder>(R.layout.item_deposit_select,data) {
    override fun convert(helper: BaseViewHolder, item: Account) {
        helper.setText(R.id.tv_bank_name, item.bankName)
        helper.setText(R.id.tv_name, item.acctName)
        helper.setText(R.id.tv_card_number, item.acctNo)
    }
}
