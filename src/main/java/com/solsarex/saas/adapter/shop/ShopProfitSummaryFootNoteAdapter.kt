/*
 * Supplies the footer row (view type 2) of the profit summary node list by inflating
 * item_shop_profit_foot; convert binds nothing, so the layout is static.
 */
package com.solsarex.saas.adapter.shop

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R

class ShopProfitSummaryFootNoteAdapter : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.item_shop_profit_foot

    override fun convert(helper: BaseViewHolder, data: BaseNode) {}
}
