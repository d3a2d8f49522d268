/*
 * Binds a detail row (view type 1) of the profit summary list by writing the node's name and
 * amount into tv_name and tv_amount.
 */
package com.solsarex.saas.adapter.shop

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.shop.ShopProfitSummaryNoteEvent

class ShopProfitSummaryProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_shop_profit_detail

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        // The cast relies on getItemType sending only ShopProfitSummaryNoteEvent nodes to type 1;
        // any other node would throw ClassCastException.
        val entity = data as ShopProfitSummaryNoteEvent
        helper.setText(R.id.tv_name, entity.name).setText(R.id.tv_amount, entity.amount)
    }
}
