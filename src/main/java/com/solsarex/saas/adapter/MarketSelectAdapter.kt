/*
 * Puts each entity's name into the single text view of a one-line item layout, with paging support
 * from LoadMoreModule.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketSelectEntity

class MarketSelectAdapter(data: MutableList<MarketSelectEntity>) : BaseQuickAdapter<MarketSelectEntity, BaseViewHolder>(R.layout.item_list_text1, data),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MarketSelectEntity) {
        helper.setText(R.id.tv_name, item.name)
    }
}
