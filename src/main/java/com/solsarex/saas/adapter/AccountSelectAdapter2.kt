/*
 * Lists accounts and shows a check mark on the one whose account_id equals selectId.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.account.Account

class AccountSelectAdapter2(data: MutableList<Account>) :
    BaseQuickAdapter<Account, BaseViewHolder>(R.layout.item_account_select, data) {

    /**
     * Null or empty shows no check mark on any row, even on an account whose account_id is also
     * null.
     */
    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: Account) {
        helper
            // 账户名称
            .setText(R.id.tv_account_name, item.name)
            .setGone(R.id.img_select, selectId.isNullOrEmpty() || selectId != item.account_id)
    }

}
