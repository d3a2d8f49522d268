/*
 * Binds the fee entries of an account log detail into rows of payment type, account name and
 * amount.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.account.AccountlLogShowDetail
import com.solsarex.saas.util.NumberUtil

class AccountLogFeeAdapter(data: MutableList<AccountlLogShowDetail.Account>) : BaseQuickAdapter<AccountlLogShowDetail.Account, BaseViewHolder>(R.layout.item_account_log_fee, data) {
    override fun convert(helper: BaseViewHolder, item: AccountlLogShowDetail.Account) {
        helper.getView<TextView>(R.id.tv_type).text = item.payment_type_name
        helper.getView<TextView>(R.id.tv_account_name).text = item.account_name
        // The amount goes through NumberUtil.toString, while the two name fields are shown as
        // received.
        helper.getView<TextView>(R.id.tv_amount).text = NumberUtil.toString(item.amount)
    }
}
