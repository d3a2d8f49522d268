/*
 * Binds one shop row of the renewal order summary: the shop name, a period line built by joining
 * renew_count and date_text after a label, the valid-until date, and renew_amount formatted as
 * money.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.RenewalShopInfoEntity
import com.solsarex.saas.ext.formatMoneyText

/**
 * 功能：续费详情列表
 */
class RenewalShopInfoAdapter(list: MutableList<RenewalShopInfoEntity>) : BaseQuickAdapter<RenewalShopInfoEntity, BaseViewHolder>(R.layout.item_renewal_confirm_order, list) {
    override fun convert(helper: BaseViewHolder, item: RenewalShopInfoEntity) {
        // For example, renew_count "2" and date_text "年" give "续费周期：2年".
        helper.setText(R.id.tv_shop_name, item.shop_name)
                .setText(R.id.tv_renew_count, "续费周期：" + item.renew_count + item.date_text)
                .setText(R.id.tv_valid_end_time, "有效期至 ${item.valid_end_time}")
                .setText(R.id.tv_amount, item.renew_amount.formatMoneyText())
    }
}
