/*
 * Lists shops in a renewal order summary. Each row shows the shop name, the renewal period text
 * after a fixed label, and renew_amount formatted by formatMoneyText, while the renew count view
 * is always hidden.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CompanyShopParams
import com.solsarex.saas.ext.formatMoneyText

class RenewalConfirmOrderAdapter(list: MutableList<CompanyShopParams>?) : BaseQuickAdapter<CompanyShopParams, BaseViewHolder>(
    R.layout.item_renewal_confirm_order,list) {
    override fun convert(helper: BaseViewHolder, item: CompanyShopParams) {
        helper.setText(R.id.tv_shop_name,item.shop_name).setGone(R.id.tv_renew_count,true)
            .setText(R.id.tv_valid_end_time,"续费周期：${item.renew_text}")
            .setText(R.id.tv_amount,item.renew_amount.formatMoneyText())
    }

}
