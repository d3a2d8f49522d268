/*
 * Node adapter for the profit summary list. It registers the head, detail and foot providers and
 * maps each node class to the view type those providers declare: 0, 1 and 2.
 */
package com.solsarex.saas.adapter.shop

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.solsarex.saas.event.shop.ShopProfitSummaryFootNoteEvent
import com.solsarex.saas.event.shop.ShopProfitSummaryHeadNoteEvent
import com.solsarex.saas.event.shop.ShopProfitSummaryNoteEvent

class ShopProfitSummaryNoteAdapter : BaseNodeAdapter() {
    init {
        // The head provider is added as full-span, so under a grid layout the header row spans the
        // full width.
        addFullSpanNodeProvider(ShopProfitSummaryHeadProvider())
        addNodeProvider(ShopProfitSummaryProvider())
        addNodeProvider(ShopProfitSummaryFootNoteAdapter())
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        // Any other node class yields -1, and no registered provider declares that type.
        return when (data[position]) {
            is ShopProfitSummaryHeadNoteEvent -> 0
            is ShopProfitSummaryNoteEvent -> 1
            is ShopProfitSummaryFootNoteEvent -> 2
            else -> -1
        }
    }
}
