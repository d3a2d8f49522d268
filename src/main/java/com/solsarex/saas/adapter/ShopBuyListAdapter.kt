/*
 * Binds purchased-shop rows using string codes in expired: left_days shows only for "1" or "2",
 * the disabled badge shows only for "2", and tv_recycle shows only while isProbation is true.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CompanyShopListEntity

class ShopBuyListAdapter(list: MutableList<CompanyShopListEntity>?) : BaseQuickAdapter<CompanyShopListEntity, BaseViewHolder>(R.layout.item_shop_buy_list, list){
    var selectPosition = -1
    /**
     * This applies to every row at once, so the caller must refresh the list after changing it.
     */
    var isProbation = false

    override fun convert(helper: BaseViewHolder, item: CompanyShopListEntity) {
        helper.setText(R.id.tv_name, item.shop_name)
                .setText(R.id.tv_validity_time, item.valid_time)
                .setText(R.id.tv_expire_time, item.left_days)
                .setGone(R.id.tv_expire_time, !("1" == item.expired || "2" == item.expired))
                .setGone(R.id.rrl_disable_service_market, "2" != item.expired)
                .setGone(R.id.tv_recycle, !isProbation)
    }
}
