/*
 * Binds the user's markets into a paged list, showing each market's name and a contact line.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketMyEntity

/**
 * 我的市场
 */
class MarketMyAdapter(data: MutableList<MarketMyEntity>?) : BaseQuickAdapter<MarketMyEntity, BaseViewHolder>(R.layout.item_market_my, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: MarketMyEntity) {
        // phone.orEmpty() keeps a null phone from appearing in the contact line, and tv_phone is
        // hidden when phone is null or empty.
        helper.setText(R.id.tv_name, item.market)
                .setText(R.id.tv_manager, "联系人：" + item.principals + "  " + item.phone.orEmpty())
                .setGone(R.id.tv_phone, item.phone.isNullOrEmpty())
    }
}
