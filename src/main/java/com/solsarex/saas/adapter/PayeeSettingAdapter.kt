/*
 * Binds payee shop rows, with the shop name as title and the user name as subtitle, and holds no
 * other state or logic.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.PayeeShopEntity

class PayeeSettingAdapter(data: MutableList<PayeeShopEntity>?) : BaseQuickAdapter<PayeeShopEntity, BaseViewHolder>(R.layout.item_payee_setting, data) {
    override fun convert(helper: BaseViewHolder, item: PayeeShopEntity) {
        helper
                .setText(R.id.textTitle, item.name)
                .setText(R.id.textSubTitle, item.user_name)
    }
}
