/*
 * Shows added account log entries, and shows each row's paid state and date only for some values
 * of type.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AccountLogAddEntity
import com.solsarex.saas.util.NumberUtils

class AccountLogAddAdapter(data: MutableList<AccountLogAddEntity>?) : BaseQuickAdapter<AccountLogAddEntity, BaseViewHolder>(R.layout.item_account_log_add, data) {

    /**
     * Read at each bind, so rows change only after they are bound again.
     */
    var type: String? = null

    override fun convert(helper: BaseViewHolder, item: AccountLogAddEntity) {
        // Only type "3", "4" or "5" shows the paid state and date; null or any other value hides
        // both. An is_pay of "1" reads 已支出, anything else 未支出.
        helper.setText(R.id.tv_name, item.payment_type_name)
                .setText(R.id.tv_account, item.account_name)
                .setGone(R.id.tv_is_pay, type != "3" && type != "4" && type != "5")
                .setText(R.id.tv_is_pay, if ("1" == item.is_pay) "已支出" else "未支出")
                .setText(R.id.tv_amount, NumberUtils.toString(item.amount))
                .setGone(R.id.tv_date, type != "3" && type != "4" && type != "5")
                .setText(R.id.tv_date, item.tdate)
    }
}
